import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Plays a browser's part for the CubeLife applet, and no more: an AppletStub whose document base is
 * the working folder, a Frame, init() and start(). CubeLife.isApplication stays false, so there is
 * no menu bar and no serial port, and the held mouse button is the heartbeat.
 *
 * From the repo root, after the build: java -cp target/classes examples/AppletHost.java
 */
public class AppletHost implements AppletStub
{
    public static void main(String[] args)
    {
        CubeLife applet = new CubeLife();
        applet.setStub(new AppletHost());
        Frame frame = new Frame("CubeLife");
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        frame.add(applet);
        frame.setSize(800, 600);
        frame.setVisible(true);
        applet.init();
        applet.start();
    }

    public URL getDocumentBase()
    {
        try
        {
            return new File(System.getProperty("user.dir")).toURI().toURL();
        }
        catch (MalformedURLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public URL getCodeBase()
    {
        return getDocumentBase();
    }

    public String getParameter(String name)
    {
        return null;
    }

    public AppletContext getAppletContext()
    {
        return null;
    }

    public boolean isActive()
    {
        return true;
    }

    public void appletResize(int width, int height)
    {
    }
}
