/*
 * Hosts the cube animation as an applet, or as an application when started through main, which
 * first marks the program as an application, then builds a frame with an Options menu and calls
 * init and start on the applet. init loads the shared settings once, then builds the world, the GL
 * canvas that fills the applet, and the heartbeat handler. In application mode it also hands that
 * handler to a ULIComms. The order matters: CubeWorld and HeartbeatHandler read the settings when
 * they are built, and the handler adds its mouse listener to the canvas, so both need what comes
 * before them.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * CubeLife: cubes born, grown and let go by a visitor's heartbeat. Runs as an applet, or as an
 * application through main, which reads the heartbeat from a ULI monitor on a serial port.
 */
public class CubeLife extends Applet
{
    /**
     * Static and loaded only when still null, so a caller can set it before init and that copy is
     * used instead of the file.
     */
    public static IniFile ini;
    /** The working folder, ending in the file separator; set by main only. */
    public static String userDir;
    /**
     * main sets this before init, and init only starts the serial monitor when it is true.
     */
    public static boolean isApplication = false;
    public static HeartbeatHandler heartbeatHandler;

    /**
     * Starts checked and exists even without a menu bar, so in applet mode its state stays true;
     * the drawing follows its state from frame to frame.
     */
    public CheckboxMenuItem clearBufferItem = new CheckboxMenuItem("Clear buffer", true);
    /** Index in cubeWorld.cubes of the cube the hand holds, -1 for none. */
    public int selectedCube = -1;
    public CubeWorld cubeWorld;
    public CubeDrawGL cubeDrawGL;

    public static void main(String args[])
    {
        isApplication = true;
        // Ends in the separator, so a file name can be appended directly, as in userDir +
        // "drawlog.txt".
        userDir = System.getProperty("user.dir") + File.separator;

        final CubeLife applet = new CubeLife();
        applet.setStub(new CubeAppletStub(args, applet));

        Frame frame = new Frame("CubeLife");
        MenuBar menuBar = new MenuBar();
        Menu options = new Menu("Options");
        options.add(applet.clearBufferItem);
        MenuItem writeLogItem = new MenuItem("Write log");
        writeLogItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Only raises the flag; the canvas writes the log on a later frame.
                applet.cubeDrawGL.writeLog = true;
            }
        });
        options.add(writeLogItem);
        menuBar.add(options);
        frame.setMenuBar(menuBar);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        frame.add(applet, BorderLayout.CENTER);
        frame.setSize(800, 600);
        frame.setVisible(true);

        // The frame is shown first so that the applet has been laid out, and getSize() in init
        // gives the real size for the canvas.
        applet.init();
        applet.start();
    }

    public void init()
    {
        // Skipped when the settings were already set, from an earlier instance or by a caller.
        if (ini == null)
        {
            try
            {
                ini = new IniFile(new URL(getDocumentBase(), "CubeLife.ini"));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // A missing or unreadable file stops init before anything is built.
                return;
            }
        }
        TrigTables.init();

        // CubeWorld sizes its cube slots from MaxCubes in the settings, so ini must be loaded by
        // now.
        cubeWorld = new CubeWorld(this, getDocumentBase());
        setLayout(new BorderLayout());
        cubeDrawGL = new CubeDrawGL(getSize().width, getSize().height, cubeWorld, this);
        add(cubeDrawGL, BorderLayout.CENTER);
        validate();

        // Built after the canvas, because its constructor adds its mouse listener to cubeDrawGL.
        heartbeatHandler = new HeartbeatHandler(this);
        if (isApplication)
        {
            new ULIComms(heartbeatHandler);
        }
    }

    public void start()
    {
        cubeDrawGL.start();
    }

    public void stop()
    {
        cubeDrawGL.stop();
    }

    /**
     * Rejects an index out of range or a free slot, so -1, the "no cube held" value, gives false.
     */
    public boolean cubeExists(int i)
    {
        return i >= 0 && i < cubeWorld.cubes.length && cubeWorld.cubes[i] != null;
    }
}
