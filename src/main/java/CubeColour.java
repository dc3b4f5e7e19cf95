/**
 * Holds a colour as red, green and blue floats and converts between that and HSV. desaturate
 * replaces the channels with their average and keeps the originals so resaturate can restore them.
 * A flag makes repeated calls of either one do nothing until the other is called. getHSV returns
 * saturation and value on a 0-1 scale while setHSVValues takes them on 0-100, so a value from one
 * must be scaled by 100 before it goes to the other.
 */
public class CubeColour
{
    public float red, green, blue;
    
    private float origRed, origGreen, origBlue;
    private boolean desaturated = false;
    
    public CubeColour()
    {
    
    }
    
    public CubeColour( float red, float green, float blue )
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        
    }
    
    public void setRGBValues( float red, float green, float blue )
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
    
    public void desaturate()
    {
        float luminance;
        // The guard keeps a second desaturate from overwriting the stored originals with the grey
        // values.
        if ( !desaturated )
        {
            origRed = red;
            origGreen = green;
            origBlue = blue;
            luminance = ( red + green + blue ) / 3.0f;
            red = luminance;
            green = luminance;
            blue = luminance;
            desaturated = true;
        }
    }
    
    public void resaturate()
    {
        if ( desaturated )
        {
            red = origRed;
            green = origGreen;
            blue = origBlue;
            desaturated = false;
        }
    }
    
    public float[] getFloatArray()
    {
        float[] r = { red, green, blue };
        return r;
    }
    
    public String toString()
    {
        return "Colour (" + red + ", " + green + ", " + blue + ")";
    }
    
    private static float max( float a, float b, float c )
    {
        float max = b;
        if ( a > max )
        {
            max = a;
        }
        if ( c > max )
        {
            max = c;
        }
        return max;
    }
    
    private static float min( float a, float b, float c )
    {
        float min = b;
        if ( a < min )
        {
            min = a;
        }
        if ( c < min )
        {
            min = c;
        }
        return min;
    }
    
    /**
     * 
     * @param rgb
     *            [red, green, blue]
     * @return [hue degrees 0-360, saturation in range 0-1, value in range 0-1]
     */
    public static float[] getHSV( CubeColour rgb )
    {
        float[] hsv = new float[3];
        float max = max( rgb.red, rgb.green, rgb.blue );
        float min = min( rgb.red, rgb.green, rgb.blue );
        
        float delta = max - min;
        // Value is the largest channel and saturation is the spread relative to it. Black has max
        // 0, so saturation is set to 0 rather than dividing by zero, and any grey gets hue 0.
        hsv[2] = max;
        
        if ( max != 0 )
        {
            hsv[1] = delta / max;
        }
        else
        {
            hsv[1] = 0;
        }
        
        if ( hsv[1] == 0 )
        {
            hsv[0] = 0;
        }
        else
        {
            float r = ( max - rgb.red ) / delta;
            float g = ( max - rgb.green ) / delta;
            float b = ( max - rgb.blue ) / delta;
            
            // The hue sector comes from which channel is largest, with red tested first on ties.
            // For (1, 0.5, 0): delta is 1, g = 0.5 and b = 1, so b - g = 0.5, and times 60 that
            // gives 30 degrees.
            if ( rgb.red == max )
            {
                hsv[0] = b - g;
            }
            else if ( rgb.green == max )
            {
                hsv[0] = 2f + r - b;
            }
            else if ( rgb.blue == max )
            {
                hsv[0] = 4 + g - r;
            }
            
            hsv[0] *= 60f;
            
            // When red is largest and blue exceeds green, b - g is negative: -0.5 becomes -30 and
            // then 330.
            if ( hsv[0] < 0f )
            {
                hsv[0] += 360f;
            }
            
        }
        return hsv;
    }
    
    /**
     * @param h
     *            hue (degrees around colour wheel)
     * @param s
     *            saturation (zero = grey, 100% saturation = pure colour) in range 0 - 100.
     * @param v
     *            Value (100 = brightness of pure colour, zero = completely black, regardless of hue like colour
     *            saturation zero) in range 0-100.
     * @return mixed colour resulting from the three params.
     */
    public static CubeColour setHSVValues( float h, float s, float v )
    {
        // redefine s and v as floats over 1
        s /= 100f;
        v /= 100f;
        
        CubeColour result = new CubeColour();
        
        // With zero saturation every hue gives the same grey, so each channel is just the value.
        if ( s == 0 )
        {
            result.red = v;
            result.green = v;
            result.blue = v;
        }
        else
        {
            // Which range of h are we dealing with?
            int i;
            float f, p, q, t;
            
            // % keeps a negative sign, so a negative hue is wrapped: -30 becomes 330. A hue of 360
            // wraps to 0.
            h %= 360f;
            if ( h < 0 )
            {
                h += 360f;
            }
            
            // Each 60-degree sector has one channel at v, one at p, and one rising (t) or falling
            // (q) with the fraction f. For h = 90, s = 100, v = 100: h becomes 1.5, i = 1, f =
            // 0.5, p = 0 and q = 0.5, so case 1 gives (0.5, 1, 0).
            h /= 60f;
            
            i = (int) h; // rounding h to an integer
            f = h - i; // = fractional part of hue
            p = v * ( 1f - s );
            q = v * ( 1f - ( s * f ) );
            t = v * ( 1f - ( s * ( 1f - f ) ) );
            
            switch ( i )
            {
                case 0:
                    result.red = v;
                    result.green = t;
                    result.blue = p;
                    break;
                case 1:
                    result.red = q;
                    result.green = v;
                    result.blue = p;
                    break;
                case 2:
                    result.red = p;
                    result.green = v;
                    result.blue = t;
                    break;
                case 3:
                    result.red = p;
                    result.green = q;
                    result.blue = v;
                    break;
                case 4:
                    result.red = t;
                    result.green = p;
                    result.blue = v;
                    break;
                case 5:
                    result.red = v;
                    result.green = p;
                    result.blue = q;
                    break;
                // Reached only if i is outside 0-5, in which case the channels stay at 0, which is
                // black.
                default:
                    break;
            }
        }
        
        return result;
    }
}
