package javax.comm;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Java Communications API's CommPort: the port's streams read and write its device
 * file, opened for writing without truncating it, as a device is.
 */
public class CommPort
{
    protected String name;

    protected CommPort(String name)
    {
        this.name = name;
    }

    public InputStream getInputStream() throws IOException
    {
        return new FileInputStream(name);
    }

    public OutputStream getOutputStream() throws IOException
    {
        return new FileOutputStream(name, true);
    }
}
