/**
 * Stays where it is and turns about an axis taken from the motion.
 */
public class RotateInPlaceMotionModel extends MotionModel
{
    public RotateInPlaceMotionModel(Cube cube, CubeWorld cubeWorld, Vector3D position, Vector3D motion)
    {
        super(cube, cubeWorld, position, motion);
    }

    public void updatePosition()
    {
        turn();
    }
}
