/**
 * A single cube: its geometry is chosen by order and permutation in AllCubeCoordinates, and it
 * carries motion, vertex data and a sound.
 */
public class Cube
{
    // ID of this descrip block
    public String                        ID   = "Orphan Cube!";
    
    protected CubeWorld                  cubeWorld;
    protected AllCubeCoordinates         allCubeCoordinates;
    
    // Cube details:
    protected int                        order       = 2;                  // what order cube is it
    protected int                        permutation = 1;                  // which arrangment of polygons in that order
                                                                            // is it
    
    protected long                       lifespan   = 0;
    protected long                       letGoTime;        // When we left the hand that created us
    
    protected VertexData                 vertexData;
    protected MotionModel                motionModel;                      // provides position, motion, orientation
    protected CubeSound                  sound;
    
    private static float                 drawCirclesProportion = Float.valueOf(
                                                                       CubeLife.ini.getProfile( "CreationParameters",
                                                                               "DrawCirclesProportion" ) )
                                                                       .floatValue();
    /**
     * True when Math.random() is at most drawCirclesProportion. A proportion of 0.25 gives circles
     * about a quarter of the time, and 1 gives them always.
     */
    public boolean                       drawCircles = !( Math.random() > drawCirclesProportion );
    
    /**
     * Needs all the key initial info about our ancestor
     * 
     * @param allCubeCoordinates
     *            reference to the global geometric data
     * @param order
     *            the order of the cube
     * @param permutation
     *            the index of the shape within the range of shapes specified by this order
     * @param position
     *            location
     * @param orientationForward
     *            initial Z axis
     * @param orientationSide
     *            initial X axis
     * @param initialMotion
     *            initial motion
     * @param cubeWorld
     *            provides access to controlling objects
     * @param soundNumber
     *            ID of a soundBlock
     */
    public Cube( AllCubeCoordinates allCubeCoordinates, int order, int permutation, Vector3D position,
            Vector3D orientationForward, Vector3D orientationSide, Vector3D initialMotion, CubeWorld cubeWorld,
            int soundNumber )
    {
        // These fields are assigned before VertexData and the motion model receive this, so the
        // object they get already carries its world, coordinates, order and permutation.
        this.cubeWorld = cubeWorld;
        this.allCubeCoordinates = allCubeCoordinates;
        this.order = order;
        this.permutation = permutation;
        vertexData = new VertexData( this );
        
        motionModel = new RotateInPlaceMotionModel( this, cubeWorld, position, initialMotion );
        // The orientation vectors are stored as passed, not copied.
        motionModel.orientationForward = orientationForward;
        motionModel.orientationSide = orientationSide;
        // Up is the inverted unit cross product of forward and side. Forward and side must not be
        // parallel, or the cross product is zero.
        motionModel.orientationUp = Vector3D.getNormalised(
                Vector3D.cross( motionModel.orientationForward, motionModel.orientationSide ) ).invert();
        
        // The CubeSound constructor requires the document base we need to load from
        sound = new CubeSound( cubeWorld.documentBase, soundNumber );
    }
    
    /**
     * This constructor creates an orphan with a random orientation.
     * 
     * @param allCubeCoordinates
     *            reference to the complete geometic definition
     * @param position
     *            where it appears
     * @param velocity
     *            initial velocity
     * @param cubeWorld
     *            provides access to controlling objects
     * @param soundNumber
     *            what sound it makes events.
     */
    public Cube( AllCubeCoordinates allCubeCoordinates, Vector3D position, Vector3D velocity, CubeWorld cubeWorld,
            int soundNumber )
    {
        // order and permutation are not set here, so they keep their defaults of 2 and 1.
        this.cubeWorld = cubeWorld;
        this.allCubeCoordinates = allCubeCoordinates;
        
        vertexData = new VertexData( this );
        
        motionModel = new RotateInPlaceMotionModel( this, cubeWorld, position, velocity );
        motionModel.setRandomOrientation();
        
        // The CubeSound constructor requires the document base we need to load from
        sound = new CubeSound( cubeWorld.documentBase, soundNumber );
    }
    
    /**
     * @return a data string describing this cube: ID, order, permutation, orientation, position and sound number
     */
    public String toStream()
    {
        // Thirteen fields, each followed by '|'. An ID containing '|' would shift every later
        // field for a reader that splits on it.
        String r = "";
        r = r + ID + "|";
        r = r + order + "|";
        r = r + permutation + "|";
        
        r = r + motionModel.orientationForward.x + "|";
        r = r + motionModel.orientationForward.y + "|";
        r = r + motionModel.orientationForward.z + "|";
        r = r + motionModel.orientationSide.x + "|";
        r = r + motionModel.orientationSide.y + "|";
        r = r + motionModel.orientationSide.z + "|";
        
        r = r + motionModel.position.x + "|";
        r = r + motionModel.position.y + "|";
        r = r + motionModel.position.z + "|";
        r = r + sound.soundNumber + "|";
        
        return r;
    }
    
    /**
     * Some references outside the cube need an object that is unique for the entire time the cube structure(s) is kept
     * in memory. We nominate the String ID for this role: the first field of toStream().
     * 
     * @return A pretty widely unique string representing this cube
     */
    public String getID()
    {
        // First field of stream
        return ID + "|";
    }
    
    public void kill()
    {
        // The current model is passed to the spiral model rather than discarded, and motionModel
        // then refers to the new one.
        motionModel = new SpiralOffMotionModel( motionModel );
    }
}
