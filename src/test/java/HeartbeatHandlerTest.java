/*
 * Feeds heart-rate readings and mouse events to a fresh applet and checks its cubes. A nonzero
 * reading with nothing selected bears an order-2 cube and selects it, a second one grows it, and a
 * zero reading lets it go with a 20000 lifespan. A later beat bears a child near its parent, a
 * full world bears nothing, and a held mouse button beats at most once per 800 ms.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class HeartbeatHandlerTest
{
    /**
     * JUnit makes a new test instance for each test, so each test starts its own applet.
     */
    private CubeLife cubeLife = AppletStart.start();
    private Cube[] cubes = cubeLife.cubeWorld.cubes;

    @Test
    void beatsBearGrowAndLetGoCubes()
    {
        CubeLife.heartbeatHandler.reading(72);
        int first = cubeLife.selectedCube;
        Cube born = cubes[first];
        assertEquals(2, born.order);

        // Zeroed so the later check counts only the flashes that this second beat causes.
        cubeLife.cubeDrawGL.numberOfSelectionFlashes = 0;
        CubeLife.heartbeatHandler.reading(72);
        assertEquals(first, cubeLife.selectedCube);
        assertEquals(3, born.order);
        assertTrue(born.vertexData.growing);
        assertEquals(2, cubeLife.cubeDrawGL.numberOfSelectionFlashes);

        // Taken before the zero reading, so the let-go time must be at or after it.
        long before = System.currentTimeMillis();
        CubeLife.heartbeatHandler.reading(0);
        assertEquals(-1, cubeLife.selectedCube);
        assertEquals(20000, born.lifespan);
        assertTrue(born.letGoTime >= before);

        CubeLife.heartbeatHandler.reading(72);
        Cube child = cubes[cubeLife.selectedCube];
        assertNotSame(born, child);
        assertEquals(3, child.order);
        // The 0.001 margin allows float rounding on a distance of at most 3.
        assertTrue(Vector3D.subtract(child.motionModel.position, born.motionModel.position).magnitude() <= 3.001);
        assertEquals(born.motionModel.orientationForward.toStream(), child.motionModel.orientationForward.toStream());
    }

    @Test
    void aFullWorldBearsNothing()
    {
        CubeLife.heartbeatHandler.reading(72);
        Cube held = cubes[cubeLife.selectedCube];
        CubeLife.heartbeatHandler.reading(0);
        // Every slot now holds the held cube, so no slot is left for a new one.
        Arrays.fill(cubes, held);

        CubeLife.heartbeatHandler.reading(72);

        assertEquals(-1, cubeLife.selectedCube);
        assertTrue(Arrays.stream(cubes).allMatch(c -> c == held));
    }

    @Test
    void theHeldMouseButtonIsTheAppletsHeartbeat() throws InterruptedException
    {
        CubeDrawGL canvas = cubeLife.cubeDrawGL;
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
        canvas.display();
        int held = cubeLife.selectedCube;
        assertEquals(2, cubes[held].order);

        canvas.display();
        assertEquals(2, cubes[held].order, "no second beat within 800 ms");
        // Waiting 800 ms lets the next frame count as a new beat.
        Thread.sleep(800);
        canvas.display();
        assertEquals(3, cubes[held].order);

        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
        canvas.display();
        assertEquals(-1, cubeLife.selectedCube);
        assertEquals(20000, cubes[held].lifespan);
    }
}
