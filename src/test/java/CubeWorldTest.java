/*
 * Tests on a fresh applet from AppletStart, built for each test through the field, which JUnit
 * sets up anew for each test instance. The first test checks the shipped coordinate files: their
 * orders, permutation counts and loop shape. The second fixes the colours and applies one
 * translation to check the transformed vertices, line widths and colours. The third samples many
 * ColourSchemes and checks hue spacing, hue wrap-around and saturation changes.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class CubeWorldTest
{
    private CubeLife cubeLife = AppletStart.start();

    @Test
    void loadsEveryShippedOrder()
    {
        AllCubeCoordinates all = cubeLife.cubeWorld.allCubeCoordinates;

        // Four orders are shipped, and order 2 has two permutation files.
        assertEquals(4, all.maxOrder);
        assertEquals(2, all.howManyPermutationsOfOrder(2));
        for (int order = 1; order <= 4; order++)
        {
            Vector3D[] loop = all.getCoords(order, 1);
            // Each loop has 8 times its order vertices, for example 16 for order 2.
            assertEquals(8 * order, loop.length);
            // unit steps along the edges of a cube of side order, closing back to the start
            for (int i = 0; i < loop.length; i++)
            {
                // The index wraps with % loop.length, so the step from the last vertex back to the
                // first is checked too.
                assertEquals(1, Vector3D.subtract(loop[(i + 1) % loop.length], loop[i]).magnitude(), 1e-6);
                // The largest absolute coordinate is order / 2, so every vertex lies on the
                // surface of a cube of side order centred at the origin; for order 2 that is 1.
                assertEquals(order / 2f, Math.max(Math.abs(loop[i].x), Math.max(Math.abs(loop[i].y), Math.abs(loop[i].z))));
            }
        }
    }

    @Test
    void oneFrameTransformsWidensAndColoursTheVertices()
    {
        // Fixed colours, red in front and blue behind, make the blend predictable.
        cubeLife.cubeWorld.colourScheme = new ColourScheme()
        {
            public CubeColour getRandomForeColour()
            {
                return new CubeColour(1, 0, 0);
            }

            public CubeColour getRandomBackColour()
            {
                return new CubeColour(0, 0, 1);
            }
        };
        // Order 2, permutation 1, at depth -10, facing (0, 0, 1) with side (1, 0, 0) and motion
        // (0, 0, 1).
        Cube cube = new Cube(cubeLife.cubeWorld.allCubeCoordinates, 2, 1, new Vector3D(0, 0, -10), new Vector3D(0, 0, 1),
                new Vector3D(1, 0, 0), new Vector3D(0, 0, 1), cubeLife.cubeWorld, 1);
        cubeLife.cubeWorld.cubes[0] = cube;
        // Column-major identity with -10 in the z translation slot, element 14.
        float[] moveBack10 = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, -10, 1 };

        cubeLife.cubeWorld.updateVerticesAndColours(0, moveBack10);

        VertexData data = cube.vertexData;
        Vector3D first = data.verticesAfterTransformation[0];   // the vertex (-1, -1, -1)
        assertEquals(-1, first.x);
        assertEquals(-1, first.y);
        // Only the given matrix moves the vertex: -1 moved back 10 gives -11.
        assertEquals(-11, first.z);
        // lineWidthAt0 0.03, depthForInfiniteWidth 10
        assertEquals(0.3f / 21, data.widths[0], 1e-6);
        // from the back colour at the far side towards the fore colour at the near: (-11 - (-10 - r)) / 2r,
        // r = sqrt(3)
        float towardsFore = (float) ((Math.sqrt(3) - 1) / (2 * Math.sqrt(3)));
        // r is the corner's distance from the centre, sqrt(1 + 1 + 1); for example, (1.732 - 1) /
        // 3.464 is about 0.211 red, leaving about 0.789 blue.
        assertArrayEquals(new float[] { towardsFore, 0, 1 - towardsFore }, data.colours[0].getFloatArray(), 1e-5f);
    }

    @Test
    void coloursKeepTheirContrastHueAndSaturation() throws Exception
    {
        // The hues are private, so reflection reads them.
        Field foreHue = ColourScheme.class.getDeclaredField("foreHue");
        Field backHue = ColourScheme.class.getDeclaredField("backHue");
        foreHue.setAccessible(true);
        backHue.setAccessible(true);
        for (int i = 0; i < 200; i++)
        {
            ColourScheme scheme = new ColourScheme();
            float fore = foreHue.getFloat(scheme);
            float back = backHue.getFloat(scheme);
            // Distance around the 360-degree hue circle, so 350 and 10 are 20 apart, not 340.
            float apart = Math.min(Math.abs(fore - back), 360 - Math.abs(fore - back));
            // outside the green zone (90 to 150), where other changes apply, the hues are 60 to 120 apart
            if (fore > 90 && fore < 150 || back == 90 || back == 150)
            {
                continue;
            }
            // The 0.01 margins allow for rounding at exactly 60 and 120.
            assertTrue(apart > 59.99 && apart < 120.01, fore + " and " + back);
        }

        // A hue of -30 wraps round to 330.
        assertArrayEquals(CubeColour.setHSVValues(330, 100, 100).getFloatArray(),
                CubeColour.setHSVValues(-30, 100, 100).getFloatArray(), 1e-6f);

        CubeColour colour = new CubeColour(0.9f, 0.3f, 0f);
        colour.desaturate();
        colour.resaturate();
        colour.desaturate();
        // All three channels end equal at 0.4, the mean of 0.9, 0.3 and 0.
        assertArrayEquals(new float[] { 0.4f, 0.4f, 0.4f }, colour.getFloatArray(), 1e-6f);
    }
}
