package javax.comm;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stand-in for the Java Communications API's CommPortIdentifier (the registry serves its POM, not its
 * jar). Serial ports are device files: each existing path in the system property javax.comm.ports (a
 * path-separator list) is one serial port, named by its path. A port, once opened, is this program's
 * until it exits, and opening it again throws PortInUseException.
 */
public class CommPortIdentifier
{
    public static final int PORT_SERIAL = 1;

    private static Vector opened = new Vector();

    private String name;

    private CommPortIdentifier(String name)
    {
        this.name = name;
    }

    public static Enumeration getPortIdentifiers()
    {
        Vector ports = new Vector();
        StringTokenizer st = new StringTokenizer(System.getProperty("javax.comm.ports", ""), File.pathSeparator);
        while (st.hasMoreTokens())
        {
            String path = st.nextToken();
            if (new File(path).exists())
            {
                ports.addElement(new CommPortIdentifier(path));
            }
        }
        return ports.elements();
    }

    public String getName()
    {
        return name;
    }

    public int getPortType()
    {
        return PORT_SERIAL;
    }

    public CommPort open(String owner, int timeout) throws PortInUseException
    {
        if (opened.contains(name))
        {
            throw new PortInUseException();
        }
        opened.addElement(name);
        return new SerialPort(name);
    }
}
