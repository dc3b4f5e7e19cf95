/**
 * Fills a sine table in tenth-of-a-degree steps and answers sin and cos of radian angles by
 * lookup; init must run before the first lookup, as the table holds zeros until then.
 */
public class TrigTables
{
    public static final float PI = (float)Math.PI;
    public static final float DEGREES_TO_RADIANS = (float)(PI/180.0);
    public static final float RADIANS_TO_DEGREES = (float)(180.0/PI);
    public static final float PI_OVER_2 = (float)(PI/2.0);


    private static final int STEPS_PER_DEGREE = 10;
    private static final int TABLE_SIZE = STEPS_PER_DEGREE * 360;

    private static float[] sinValues = new float[TABLE_SIZE];

    private static boolean firstTime = true;

    public static void init()
    {
        if(!firstTime)
            return;
        for(int i = 0; i < TABLE_SIZE; i++)
        {
            sinValues[i] = (float)Math.sin(i*DEGREES_TO_RADIANS/STEPS_PER_DEGREE);
        }
    }

    public static float sin(float a)
    {
        float degreeVal = a*RADIANS_TO_DEGREES;
        if (degreeVal < 0)
            return -sinValues[(int)(-degreeVal % 360)*STEPS_PER_DEGREE];
        else
            return sinValues[(int)(degreeVal % 360)*STEPS_PER_DEGREE];
    }

    public static float cos(float a)
    {
        // cos(x) equals sin(x + 90 degrees), so the same table serves both.
        float newDegreeVal = a*RADIANS_TO_DEGREES + 90;
        if (newDegreeVal < 0)
            return -sinValues[(int)(-newDegreeVal % 360)*STEPS_PER_DEGREE];
        return sinValues[(int)(newDegreeVal % 360)*STEPS_PER_DEGREE];
    }
}
