/**
 * Takes over a dying cube from its previous model, keeps it turning, and carries it off the view on
 * a widening spiral about where it was. Once the cube is out of view, it asks for its deletion every
 * frame until it is gone.
 */
public class SpiralOffMotionModel extends MotionModel
{
    private Vector3D centre;
    private float radius = 0;
    private int angle = 0;

    public SpiralOffMotionModel(MotionModel previous)
    {
        super(previous.cube, previous.cubeWorld, previous.position, Vector3D.multiply(previous.rotationAxis, previous.spin));
        orientationForward = previous.orientationForward;
        orientationSide = previous.orientationSide;
        orientationUp = previous.orientationUp;
        centre = previous.position;
    }

    public void updatePosition()
    {
        turn();
        angle = (angle + 10) % 360;
        radius = radius * 1.05f + 0.02f;
        float radians = (angle + 0.5f) * TrigTables.DEGREES_TO_RADIANS; // whole degrees, as in turn()
        position = Vector3D.add(centre, new Vector3D(radius * TrigTables.cos(radians), radius * TrigTables.sin(radians), 0));

        if (outOfView())
        {
            for (int i = 0; i < cubeWorld.cubes.length; i++)
            {
                if (cubeWorld.cubes[i] == cube)
                {
                    cubeWorld.cubeLife.cubeDrawGL.postDrawDelete(i);
                }
            }
        }
    }

    /**
     * Behind the viewer, or drawn last frame wholly outside the view: the vertices after
     * transformation are in the view's own units.
     */
    private boolean outOfView()
    {
        if (position.z >= 0)
        {
            return true;
        }
        Vector3D[] drawn = cube.vertexData.verticesAfterTransformation;
        if (drawn[0] == null)
        {
            return false;
        }
        float minX = drawn[0].x, maxX = drawn[0].x, minY = drawn[0].y, maxY = drawn[0].y;
        for (int i = 1; i < drawn.length; i++)
        {
            minX = Math.min(minX, drawn[i].x);
            maxX = Math.max(maxX, drawn[i].x);
            minY = Math.min(minY, drawn[i].y);
            maxY = Math.max(maxY, drawn[i].y);
        }
        return maxX < CubeDrawGL.left || minX > CubeDrawGL.right || maxY < CubeDrawGL.bottom || minY > CubeDrawGL.top;
    }
}
