/**
 * Picks a random foreground and background colour pair in HSV and hands out jittered variants of
 * each. makeRandomColours, run by the constructor, chooses the foreground. It derives the
 * background by turning the foreground hue a bounded amount away, and passes each colour through
 * daveTasteFilter, which lowers saturation and value near the configured cyan and magenta hues.
 * getRandomForeColour and getRandomBackColour then add a random offset of up to each max variation
 * to the stored values and convert the result through CubeColour.setHSVValues. All limits come
 * from the ColourScheme section of CubeLife.ini; the static ones are read once, when the class
 * initialises.
 */
public class ColourScheme
{
    // These properties are read from CubeLife.ini once; if the ini changes we have to restart
    
    private float     foreHue, foreSat, foreVal;
    
    private float     backHue, backSat, backVal;
    
    /**
     * Read when the class initialises, so a profile value that Float.valueOf can't parse throws
     * there and the class can't be used. Saturation and value are on the 0-100 scale that
     * setHSVValues expects, and hue is in degrees.
     */
    private static float minForeSat             = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "minForeSat" ) ).floatValue();
    private static float minForeVal             = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "minForeVal" ) ).floatValue();
    /**
     * Unlike the rest, these two are instance fields that makeRandomColours overwrites in the
     * nasty-green case, and the overwritten bounds stay in place for any later call on the same
     * object.
     */
    private float     minBackHueChange     = Float.valueOf( CubeLife.ini
                                                        .getProfile( "ColourScheme", "minBackHueChange" ) )
                                                        .floatValue(); // in degrees of hue
    private float     maxBackHueChange     = Float.valueOf( CubeLife.ini
                                                        .getProfile( "ColourScheme", "maxBackHueChange" ) )
                                                        .floatValue(); // in degrees of hue
    private static float minBackSat             = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "minBackSat" ) ).floatValue();
    private static float minBackVal             = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "minBackVal" ) ).floatValue();
    /**
     * These hue variations are static, and daveTasteFilter sets both to 5 near cyan or magenta,
     * which changes the hue jitter for every ColourScheme from then on.
     */
    private static float maxForeHueVariation    = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "maxForeHueVariation" ) ).floatValue();
    private static float maxForeSatVariation    = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "maxForeSatVariation" ) ).floatValue();
    private static float maxForeValVariation    = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "maxForeValVariation" ) ).floatValue();
    private static float maxBackHueVariation    = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "maxBackHueVariation" ) ).floatValue();
    private static float maxBackSatVariation    = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "maxBackSatVariation" ) ).floatValue();
    private static float maxBackValVariation    = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "maxBackValVariation" ) ).floatValue();
    private static float nastyGreen             = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "nastyGreen" ) ).floatValue();
    private static float nastyRange             = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "nastyRange" ) ).floatValue();
    private static float nastyCyan              = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "nastyCyan" ) ).floatValue();
    private static float nastyMagenta           = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "nastyMagenta" ) ).floatValue();
    private static float nastySecondariesRange  = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "nastySecondariesRange" ) ).floatValue();
    private static float dodgySaturation        = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "dodgySaturation" ) ).floatValue();
    private static float dodgyLightness         = Float.valueOf( CubeLife.ini.getProfile( "ColourScheme",
                                                        "dodgyLightness" ) ).floatValue();
    private static float rangeThatGoesWithNasty = Float
                                                        .valueOf(
                                                                CubeLife.ini
                                                                        .getProfile( "ColourScheme",
                                                                                "rangeThatGoesWithNasty" ) )
                                                        .floatValue();
    
    public ColourScheme()
    {
        makeRandomColours();
    }
    
    public void makeRandomColours()
    {
        float change;
        
        /*
         * We want to get two random colours that are easy on the eyes.
         * Foremost problem: sometimes there will be no contrast between foreground and background.
         * Solution: the background hue differs from the foreground hue by at least minBackHueChange degrees.
         */
        foreHue = 360.0f * (float) Math.random();
        // Math.random is in [0,1), so saturation and value land in [min, 100).
        foreSat = minForeSat + ( 100.0f - minForeSat ) * (float) Math.random();
        foreVal = minForeVal + ( 100.0f - minForeVal ) * (float) Math.random();
        
        // A foreground hue strictly inside the green band widens the turn to the background to at
        // least 25 degrees and at most rangeThatGoesWithNasty.
        if ( foreHue > ( nastyGreen - nastyRange ) && foreHue < ( nastyGreen + nastyRange ) )
        {
            minBackHueChange = 25.0f;
            maxBackHueChange = rangeThatGoesWithNasty;
        }
        
        // Dave's taste filter
        float fva[] = daveTasteFilter( foreHue, foreSat, foreVal, maxForeSatVariation, maxForeValVariation );
        foreHue = fva[0];
        foreSat = fva[1];
        foreVal = fva[2];
        
        /*
         * The background will be made into a contrast to the foreground by changing its hue by random magnitude in
         * range minBackHueChange - maxBackHueChange
         */
        change = ( maxBackHueChange - minBackHueChange ) * ( 1f - 2f * (float) Math.random() );
        
        // change is (max - min) times a value in (-1, 1], so its sign picks the direction and the
        // total turn lies between minBackHueChange and maxBackHueChange. With bounds 30 and 90,
        // change 20 gives foreHue + 50 and change -20 gives foreHue - 50, while a change of
        // exactly 0 takes the else branch and turns by -30.
        if ( change > 0 )
        {
            // foreHue is below 360 and this turn is positive, so % only wraps an overflow: 350 +
            // 50 = 400 becomes 40.
            backHue = ( foreHue + minBackHueChange + change ) % 360.0f;
        }
        else
        {
            backHue = ( foreHue - minBackHueChange + change ) % 360.0f;
        }
        
        // Java's % keeps the sign, so a leftward turn from a small hue stays negative: 10 - 50 =
        // -40, which becomes 320 here.
        if ( backHue < 0 )
        {
            backHue += 360f;
        }
        
        backSat = minBackSat + ( 100.0f - minBackSat ) * (float) Math.random();
        backVal = minBackVal + ( 100.0f - minBackVal ) * (float) Math.random();
        
        // If the turned hue still falls inside the green band, it is moved to the band edge nearer
        // the foreground hue, and the taste filter is not applied to the background.
        if ( Math.abs( backHue - nastyGreen ) < nastyRange )
        {
            // backHue is within the nasty green zone
            if ( Math.abs( foreHue - ( nastyGreen - nastyRange ) ) < Math.abs( foreHue
                    - ( nastyGreen + nastyRange ) ) )
            {
                backHue = nastyGreen - nastyRange;
            }
            else
            {
                backHue = nastyGreen + nastyRange;
            }
        }
        else
        {
            // Dave's taste filter
            fva = daveTasteFilter( backHue, backSat, backVal, maxBackSatVariation, maxBackValVariation );
            
            backHue = fva[0];
            backSat = fva[1];
            backVal = fva[2];
        }
    }
    
    /**
     * Returns {hue, sat, val} and never changes the hue. Near cyan or magenta, a saturation above
     * dodgySaturation is lowered to dodgySaturation - maxSatVariation, so that after a
     * getRandom...Colour call adds at most +maxSatVariation it still can't exceed dodgySaturation.
     * Value is handled the same way against dodgyLightness.
     */
    private float[] daveTasteFilter( float hue, float sat, float val, float maxSatVariation, float maxValVariation )
    {
        float[] r;
        
        r = new float[3];
        
        // If it is near either cyan or magenta
        if ( Math.abs( hue - nastyCyan ) < nastySecondariesRange
                || Math.abs( hue - nastyMagenta ) < nastySecondariesRange )
        {
            // restrict hue variation to a few shades
            maxForeHueVariation = 5f;
            maxBackHueVariation = 5f;
            
            if ( sat > dodgySaturation )
            {
                sat = dodgySaturation - maxSatVariation;
            }
            
            if ( val > dodgyLightness )
            {
                val = dodgyLightness - maxValVariation;
            }
        }
        
        r[0] = hue;
        r[1] = sat;
        r[2] = val;
        
        return r;
    }
    
    public CubeColour getRandomForeColour()
    {
        // Each component gets an offset of var - 2*var*r with r in [0,1), which lies in (-var,
        // var]. setHSVValues wraps a hue that leaves the 0-360 range.
        return CubeColour.setHSVValues( foreHue + ( maxForeHueVariation - 2.0f * maxForeHueVariation * (float) Math
                .random() ), foreSat + ( maxForeSatVariation - 2.0f * maxForeSatVariation * (float) Math.random() ),
                foreVal + ( maxForeValVariation - 2.0f * maxForeValVariation * (float) Math.random() ) );
    }
    
    public CubeColour getRandomBackColour()
    {
        // Uses the same jitter as the foreground, applied to the background base colour with the
        // back variations.
        return CubeColour.setHSVValues( backHue + ( maxBackHueVariation - 2.0f * maxBackHueVariation * (float) Math
                .random() ), backSat + ( maxBackSatVariation - 2.0f * maxBackSatVariation * (float) Math.random() ),
                backVal + ( maxBackValVariation - 2.0f * maxBackValVariation * (float) Math.random() ) );
    }
    
}
