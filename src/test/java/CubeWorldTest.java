import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CubeWorldTest
{
    private CubeLife cubeLife = AppletStart.start();

    @Test
    void loadsEveryShippedOrder()
    {
        AllCubeCoordinates all = cubeLife.cubeWorld.allCubeCoordinates;

        assertEquals(4, all.maxOrder);
        assertEquals(2, all.howManyPermutationsOfOrder(2));
        for (int order = 1; order <= 4; order++)
        {
            Vector3D[] loop = all.getCoords(order, 1);
            assertEquals(8 * order, loop.length);
            // unit steps along the edges of a cube of side order, closing back to the start
            for (int i = 0; i < loop.length; i++)
            {
                assertEquals(1, Vector3D.subtract(loop[(i + 1) % loop.length], loop[i]).magnitude(), 1e-6);
                assertEquals(order / 2f, Math.max(Math.abs(loop[i].x), Math.max(Math.abs(loop[i].y), Math.abs(loop[i].z))));
            }
        }
    }

    @Test
    void oneFrameTransformsWidensAndColoursTheVertices()
    {
        Cube cube = new Cube(cubeLife.cubeWorld.allCubeCoordinates, 2, 1, new Vector3D(0, 0, -10), new Vector3D(0, 0, 1),
                new Vector3D(1, 0, 0), new Vector3D(0, 0, 1), cubeLife.cubeWorld, 1);
        cubeLife.cubeWorld.cubes[0] = cube;
        float[] moveBack10 = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, -10, 1 };

        cubeLife.cubeWorld.updateVerticesAndColours(0, moveBack10);

        VertexData data = cube.vertexData;
        Vector3D first = data.verticesAfterTransformation[0];   // the vertex (-1, -1, -1)
        assertEquals(-1, first.x);
        assertEquals(-1, first.y);
        assertEquals(-11, first.z);
        // lineWidthAt0 0.03, depthForInfiniteWidth 10
        assertEquals(0.3f / 21, data.widths[0], 1e-6);
        // from the back colour at the far side towards the fore colour at the near: (-11 - (-10 - r)) / 2r,
        // r = sqrt(3)
        float towardsFore = (float) ((Math.sqrt(3) - 1) / (2 * Math.sqrt(3)));
        for (int c = 0; c < 3; c++)
        {
            float expected = data.backColour[c] + (data.foreColour[c] - data.backColour[c]) * towardsFore;
            assertEquals(expected, data.colours[0].getFloatArray()[c], 1e-5);
        }
    }
}
