/*
 * Runs the whole application through main, with the serial port played by a file holding the
 * readings 72 and 0, and settings whose PortName names that file. Console output is captured while
 * main runs, so the startup messages can be checked. The test then checks the frame's menu and
 * components, and polls until the beat has given birth to a cube and the 0 has let it go.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Menu;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CubeLifeTest
{
    /**
     * The application's start, with the ULI monitor played by a file that the javax.comm stand-in
     * serves as the port named in the settings: a beat, then a hand off.
     */
    @Test
    void applicationStartsAndTheMonitorDrivesTheCubes(@TempDir Path dir) throws Exception
    {
        Path port = dir.resolve("uli");
        Files.writeString(port, "72\n0\n");
        // Names the file as the port the comm library offers.
        System.setProperty("javax.comm.ports", port.toString());
        Path settings = dir.resolve("CubeLife.ini");
        // Only the exact text "PortName=/tmp/uli" in the shipped settings is replaced.
        Files.writeString(settings, Files.readString(Path.of("CubeLife.ini")).replace("PortName=/tmp/uli", "PortName=" + port));
        CubeLife.ini = new IniFile(settings.toUri().toURL());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush, so the messages are in the buffer by the time the checks read it.
        System.setOut(new PrintStream(out, true));
        try
        {
            CubeLife.main(new String[0]);
            // the port is now the program's, so a second monitor finds it in use and does without
            new ULIComms(CubeLife.heartbeatHandler);
        }
        finally
        {
            // Restored in finally, so a failure in main does not leave the console redirected for
            // later tests.
            System.setOut(console);
        }

        Frame frame = Frame.getFrames()[0];
        assertEquals("CubeLife", frame.getTitle());
        Menu options = frame.getMenuBar().getMenu(0);
        assertEquals("Options", options.getLabel());
        assertTrue(((CheckboxMenuItem) options.getItem(0)).getState());
        assertEquals("Write log", options.getItem(1).getLabel());
        CubeLife cubeLife = (CubeLife) frame.getComponent(0);
        assertSame(options.getItem(0), cubeLife.clearBufferItem);
        assertSame(cubeLife.cubeDrawGL, cubeLife.getComponent(0));
        assertNotNull(CubeLife.heartbeatHandler);
        assertTrue(out.toString().contains("Coordinates loaded"));
        assertTrue(out.toString().contains("Heartbeat Monitor Initialised."));
        assertTrue(out.toString().contains("The serial port is in use by something else."));

        Cube born = null;
        // Readings arrive on the serial thread, so the test polls up to 100 times 50 ms, 5
        // seconds, until slot 0 is filled and no cube is held.
        for (int wait = 0; wait < 100 && (born == null || cubeLife.selectedCube != -1); wait++)
        {
            Thread.sleep(50);
            // Slot 0, because the world starts empty and a birth takes the first free slot.
            born = cubeLife.cubeWorld.cubes[0];
        }
        assertNotNull(born, "the beat gives birth to a cube");
        assertEquals(-1, cubeLife.selectedCube, "the hand off lets it go");
        // The lifespan given at let-go comes from Lifespan in the settings, so 20000 must match
        // the shipped file.
        assertEquals(20000, born.lifespan);
    }
}
