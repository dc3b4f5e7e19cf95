import java.util.Arrays;

/**
 * Turns heartbeat readings into cube life. A beat with no cube held gives birth to one, which the
 * hand then holds; each beat after that grows it; every beat flashes the held cube and plays its
 * sound. A reading of 0 (no hand) lets the held cube go to live out its lifespan.
 */
public class HeartbeatHandler
{
    private static final int numberOfSounds = 4;
    private static long lifespan = Long.parseLong(CubeLife.ini.getProfile("CreationParameters", "Lifespan"));

    private CubeLife cubeLife;
    public MouseHeartBeatGenerator mhbg;
    /** The last cube let go: a cube born while it still exists descends from it. */
    private Cube ancestor;

    public HeartbeatHandler(CubeLife cubeLife)
    {
        this.cubeLife = cubeLife;
        mhbg = new MouseHeartBeatGenerator(this);
        cubeLife.cubeDrawGL.addMouseListener(mhbg);
    }

    /**
     * One reading of the monitor: the pulse on a beat, 0 when no hand is on it. Readings come from
     * the serial thread, so each waits for the frame in progress: a birth or a growth changes what
     * the frame draws.
     */
    public void reading(int n)
    {
        synchronized (cubeLife.cubeDrawGL)
        {
            Cube[] cubes = cubeLife.cubeWorld.cubes;
            if (n > 0)
            {
                if (cubeLife.selectedCube == -1)
                {
                    giveBirth();
                }
                else
                {
                    cubes[cubeLife.selectedCube].vertexData.grow();
                }
                // A full world gives birth to nothing, and then no cube is held.
                if (cubeLife.selectedCube != -1)
                {
                    cubeLife.cubeDrawGL.numberOfSelectionFlashes = 2;
                    cubes[cubeLife.selectedCube].sound.play();
                }
            }
            else if (cubeLife.selectedCube != -1)
            {
                ancestor = cubes[cubeLife.selectedCube];
                ancestor.letGoTime = System.currentTimeMillis();
                ancestor.lifespan = lifespan;
                cubeLife.selectedCube = -1;
            }
        }
    }

    private void giveBirth()
    {
        CubeWorld cubeWorld = cubeLife.cubeWorld;
        AllCubeCoordinates allCubeCoordinates = cubeWorld.allCubeCoordinates;
        int slot = Arrays.asList(cubeWorld.cubes).indexOf(null);
        if (slot == -1)
        {
            return;
        }
        int soundNumber = 1 + (int) (Math.random() * numberOfSounds);
        // Its direction is the axis the cube turns about; its length, 1 to 2, sets the spin.
        Vector3D motion = Vector3D.multiply(Vector3D.randomUnit(), 1 + (float) Math.random());
        Cube cube;
        if (ancestor != null && Arrays.asList(cubeWorld.cubes).contains(ancestor))
        {
            MotionModel model = ancestor.motionModel;
            int permutation = 1 + (int) (Math.random() * allCubeCoordinates.howManyPermutationsOfOrder(ancestor.order));
            cube = new Cube(allCubeCoordinates, ancestor.order, permutation,
                    Vector3D.add(model.position, Vector3D.multiply(Vector3D.randomUnit(), ancestor.order)),
                    new Vector3D(model.orientationForward.x, model.orientationForward.y, model.orientationForward.z),
                    new Vector3D(model.orientationSide.x, model.orientationSide.y, model.orientationSide.z),
                    motion, cubeWorld, soundNumber);
        }
        else
        {
            // Somewhere in the middle of the view, 8 to 14 deep: at depth z the view's edge lies
            // at right * z / scaleFactor.
            float z = -8 - 6 * (float) Math.random();
            float edge = Math.abs(z / CubeDrawGL.scaleFactor);
            Vector3D position = new Vector3D(0.6f * CubeDrawGL.right * edge * (1 - 2 * (float) Math.random()),
                                             0.6f * CubeDrawGL.top * edge * (1 - 2 * (float) Math.random()), z);
            cube = new Cube(allCubeCoordinates, position, motion, cubeWorld, soundNumber);
        }
        cubeWorld.cubes[slot] = cube;
        cubeLife.selectedCube = slot;
        System.out.println("Cube born: " + cube.toStream());
    }
}
