/*
 * Tests the application's drawing on an applet started through AppletStart, with settings copied
 * into a temporary folder so that KeepLog is true. Static fields of CubeLife are set once for the
 * class, and the log files are deleted afterwards. One test draws a cube, moves it and compares
 * pixels with clearing off and on; the other draws frames until the frame log appears, then raises
 * writeLog for one more frame.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The application's drawing, with KeepLog=true: the logs go to the working folder, as in main. */
class CubeDrawGLTest
{
    /**
     * Static, so a single folder serves the whole class, and BeforeAll can use it.
     */
    @TempDir
    static Path settingsDir;

    private CubeLife cubeLife;
    private Cube cube;

    @BeforeAll
    static void keepALog() throws Exception
    {
        Path settings = settingsDir.resolve("CubeLife.ini");
        // Only the exact text "KeepLog=false" in the working folder's CubeLife.ini is replaced;
        // any other spelling leaves the copy as it was.
        Files.writeString(settings, Files.readString(Path.of("CubeLife.ini")).replace("KeepLog=false", "KeepLog=true"));
        CubeLife.ini = new IniFile(settings.toUri().toURL());
        CubeLife.isApplication = true;
        CubeLife.userDir = System.getProperty("user.dir") + File.separator;
    }

    @AfterAll
    static void removeTheLogs()
    {
        new File(CubeLife.userDir + "frameLogTemp.txt").delete();
        new File(CubeLife.userDir + "drawlog.txt").delete();
    }

    private void startWithACubeAt(float x)
    {
        cubeLife = AppletStart.start();
        // Depth -10 and a motion of (0, 0, 1): the cube turns about the view's axis at spin 1,
        // placed directly in slot 0 without a heartbeat.
        cube = new Cube(cubeLife.cubeWorld.allCubeCoordinates, new Vector3D(x, 0, -10), new Vector3D(0, 0, 1), cubeLife.cubeWorld, 1);
        cubeLife.cubeWorld.cubes[0] = cube;
    }

    private BufferedImage picture()
    {
        BufferedImage picture = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        cubeLife.cubeDrawGL.paint(picture.getGraphics());
        return picture;
    }

    @Test
    void withClearBufferOffEarlierFramesStay()
    {
        startWithACubeAt(-4);
        cubeLife.cubeDrawGL.display();
        BufferedImage first = picture();
        // The bottom-right corner is taken as the background, since the cube sits left of centre,
        // at x -4.
        int background = first.getRGB(799, 599);
        int x = 0, y = 0;
        // Scans the left half, x 0 to 399, row by row for the first pixel the cube covers.
        while (first.getRGB(x, y) == background)
        {
            x = (x + 1) % 400;
            y += (x == 0) ? 1 : 0;
        }
        // Moving the cube to x 4 means the next frame no longer covers the pixel found.
        cube.motionModel.position = new Vector3D(4, 0, -10);

        cubeLife.clearBufferItem.setState(false);
        cubeLife.cubeDrawGL.display();
        // With clearing off, the old frame's pixel survives the new frame.
        assertEquals(first.getRGB(x, y), picture().getRGB(x, y));

        cubeLife.clearBufferItem.setState(true);
        cubeLife.cubeDrawGL.display();
        // With clearing on, the same pixel is back to the background.
        assertEquals(background, picture().getRGB(x, y));
    }

    @Test
    void theFrameLogGrowsInChunksAndWriteLogWritesTheRest() throws Exception
    {
        startWithACubeAt(0);
        cubeLife.cubeDrawGL.display();
        cubeLife.clearBufferItem.setState(false);
        File frameLog = new File(CubeLife.userDir + "frameLogTemp.txt");
        // Draws up to 200 frames and stops at the first one after which the file is no longer
        // empty.
        for (int frame = 0; frame < 200 && frameLog.length() == 0; frame++)
        {
            cubeLife.cubeDrawGL.display();
        }
        // The first write is already over 10240 bytes, so frames are held back and written in
        // chunks, not one by one.
        assertTrue(frameLog.length() > 10240);
        assertTrue(Files.readString(frameLog.toPath()).startsWith("NEW_FRAME|10|"));

        cubeLife.cubeDrawGL.display();
        cubeLife.cubeDrawGL.writeLog = true;
        // One frame after the flag is raised is enough to write drawlog.txt and lower the flag.
        cubeLife.cubeDrawGL.display();

        assertFalse(cubeLife.cubeDrawGL.writeLog);
        assertTrue(Files.readString(Path.of(CubeLife.userDir + "drawlog.txt")).contains("NEW_FRAME|10|"));
    }
}
