/**
 * Where a cube is and which way it faces. CubeDrawGL calls updatePosition once a frame and then
 * reads position and orientationMatrix.
 */
public abstract class MotionModel
{
    protected Cube cube;
    protected CubeWorld cubeWorld;

    public Vector3D position;
    public Vector3D orientationForward;
    public Vector3D orientationSide;
    public Vector3D orientationUp;
    /**
     * Column-major rotation whose columns are the side, up and forward axes; rebuilt from them by
     * turn() each frame, so axes set from outside take effect.
     */
    public float[] orientationMatrix = new float[16];

    /** The axis the cube turns about, and the motion's length, from which its spin follows. */
    protected Vector3D rotationAxis;
    protected float spin;
    /** Whole degrees, since TrigTables looks up whole degrees only. */
    protected int degreesPerFrame;

    protected MotionModel(Cube cube, CubeWorld cubeWorld, Vector3D position, Vector3D motion)
    {
        this.cube = cube;
        this.cubeWorld = cubeWorld;
        this.position = position;
        this.rotationAxis = Vector3D.getNormalised(motion);
        this.spin = motion.magnitude();
        updatePhysicalProperties();
    }

    public abstract void updatePosition();

    /**
     * Random perpendicular axes, up following from forward and side as Cube makes it.
     */
    public void setRandomOrientation()
    {
        orientationForward = Vector3D.randomUnit();
        orientationSide = Vector3D.getNormalised(Vector3D.cross(orientationForward, Vector3D.randomUnit()));
        orientationUp = Vector3D.getNormalised(Vector3D.cross(orientationForward, orientationSide)).invert();
    }

    /**
     * Called after the cube's order changes. A motion of length 1 to 2 turns a cube of the top order
     * one degree a frame, and a whole degree more for each order below it.
     */
    public void updatePhysicalProperties()
    {
        degreesPerFrame = (int) (spin * (cube.allCubeCoordinates.maxOrder + 1 - cube.order));
    }

    /**
     * Turns the three axes about the rotation axis, then rebuilds orientationMatrix.
     */
    protected void turn()
    {
        // TrigTables truncates to whole degrees, and a whole degree comes back from radians just
        // under itself (1 as 0.99999994): half a degree more keeps it whole.
        float degrees = degreesPerFrame + 0.5f;
        orientationForward = Vector3D.arbitraryRotate(orientationForward, degrees, rotationAxis).normalise();
        orientationSide = Vector3D.arbitraryRotate(orientationSide, degrees, rotationAxis).normalise();
        orientationUp = Vector3D.arbitraryRotate(orientationUp, degrees, rotationAxis).normalise();

        Vector3D[] columns = { orientationSide, orientationUp, orientationForward };
        for (int c = 0; c < 3; c++)
        {
            orientationMatrix[c * 4] = columns[c].x;
            orientationMatrix[c * 4 + 1] = columns[c].y;
            orientationMatrix[c * 4 + 2] = columns[c].z;
        }
        orientationMatrix[15] = 1;
    }
}
