/*
 * Checks how a cube turns and moves: in place and more slowly once grown, with its axes as matrix
 * columns, spiralling out of view once past its lifespan, plus a backward half turn.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MotionModelTest
{
    private CubeLife cubeLife = AppletStart.start();

    /** A cube of order 2 at (1, 2, -10), turning about z with a motion of length 2. */
    private Cube cube()
    {
        // Stored in slot 0 so that canvas frames move it and its deletion shows as a null slot.
        Cube cube = new Cube(cubeLife.cubeWorld.allCubeCoordinates, 2, 1, new Vector3D(1, 2, -10), new Vector3D(1, 0, 0),
                new Vector3D(0, 1, 0), new Vector3D(0, 0, 2), cubeLife.cubeWorld, 1);
        cubeLife.cubeWorld.cubes[0] = cube;
        return cube;
    }

    private static float degreesTurnedInAFrame(MotionModel model)
    {
        Vector3D before = model.orientationForward;
        model.updatePosition();
        return Vector3D.angleBetween(before, model.orientationForward);
    }

    @Test
    void aHeldCubeTurnsInPlaceAndMoreSlowlyOnceGrown()
    {
        Cube cube = cube();
        Vector3D position = cube.motionModel.position;

        float atOrder2 = degreesTurnedInAFrame(cube.motionModel);
        cube.vertexData.grow();
        float atOrder3 = degreesTurnedInAFrame(cube.motionModel);

        assertEquals(6, atOrder2, 0.01);
        assertEquals(4, atOrder3, 0.01);
        assertEquals(position.toStream(), cube.motionModel.position.toStream());
        // the matrix's columns are the side, up and forward axes
        assertEquals(cube.motionModel.orientationForward.x, cube.motionModel.orientationMatrix[8]);
        assertEquals(cube.motionModel.orientationSide.y, cube.motionModel.orientationMatrix[1]);
    }

    @Test
    void aCubePastItsLifespanSpiralsOffAndIsDeleted()
    {
        Cube cube = cube();
        // Let go 2000 ms ago with a 1000 ms lifespan, so it is already 1000 ms overdue.
        cube.letGoTime = System.currentTimeMillis() - 2000;
        cube.lifespan = 1000;

        float furthest = 0;
        // Stops after 500 frames or as soon as slot 0 is emptied.
        for (int frame = 0; frame < 500 && cubeLife.cubeWorld.cubes[0] != null; frame++)
        {
            cubeLife.cubeDrawGL.display();
            furthest = Math.max(furthest, Vector3D.subtract(cube.motionModel.position, new Vector3D(1, 2, -10)).magnitude());
        }

        assertTrue(cube.motionModel instanceof SpiralOffMotionModel);
        assertNull(cubeLife.cubeWorld.cubes[0]);
        // the view's edge is 10 / 1.5 across at depth 10
        assertTrue(furthest > 10 / 1.5f - 1, "left the view: " + furthest);
    }

    @Test
    void aHalfTurnBackwardsPointsTheOtherWay()
    {
        // (1, 0, 0) turned -180 degrees about z should end at (-1, 0, 0).
        Vector3D turned = Vector3D.arbitraryRotate(new Vector3D(1, 0, 0), -180, new Vector3D(0, 0, 1));

        assertEquals(-1, turned.x, 0.01);
    }
}
