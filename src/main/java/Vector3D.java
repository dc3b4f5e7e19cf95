/**
 * Mutable 3D vector with public float fields: normalise changes the vector itself, while the
 * static helpers build new vectors, apart from truncate, which can hand back its input.
 * arbitraryRotate takes its sine and cosine from TrigTables and normalises the axis it is given in
 * place.
 */
public class Vector3D
{
    public float x = 0;
    public float y = 0;
    public float z = 0;

    /**
     * The references are final but the fields are public, so writing to i.x changes the shared
     * axis for every user.
     */
    public static final Vector3D i = new Vector3D(1,0,0);
    public static final Vector3D j = new Vector3D(0,1,0);
    public static final Vector3D k = new Vector3D(0,0,1);

    public Vector3D()
    {
    }

    public Vector3D(float xPos, float yPos, float zPos)
    {
        this.x = xPos;
        this.y = yPos;
        this.z = zPos;
    }

    public void setPoint(float xPos, float yPos, float zPos)
    {
        this.x = xPos;
        this.y = yPos;
        this.z = zPos;
    }

    public float magnitude()
    {
        return (float) Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
    }

    /**
     * Returns this for chaining; a zero vector becomes (0,0,-1), whereas getNormalised gives
     * (0,0,0) for the same input.
     */
    public Vector3D normalise()
    {
        float m = magnitude();
        if (m != 0)
        {
            this.x = this.x / m;
            this.y = this.y / m;
            this.z = this.z / m;
        }
        else
        {
            this.x = 0;
            this.y = 0;
            this.z = -1;
        }
        return this;
    }

    public Vector3D invert()
    {
        Vector3D other = new Vector3D();
        other.x = -this.x;
        other.y = -this.y;
        other.z = -this.z;
        return other;
    }

    public String toStream()
    {
        return ""+x+"|"+y+"|"+z;
    }

    /**
     * Each component is uniform in (-1,1] because Math.random is in [0,1); an all-zero draw comes
     * back as (0,0,0).
     */
    public static Vector3D randomUnit()
    {
        return getNormalised(new Vector3D(1-2*(float)Math.random(),
                                          1-2*(float)Math.random(),
                                          1-2*(float)Math.random()));
    }

    public static Vector3D multiply(Vector3D a, float b)
    {
        Vector3D t = new Vector3D();
        t.x = a.x*b;
        t.y = a.y*b;
        t.z = a.z*b;
        return t;
    }

    public static Vector3D add(Vector3D a, Vector3D b)
    {
        Vector3D t = new Vector3D();
        t.x = a.x+b.x;
        t.y = a.y+b.y;
        t.z = a.z+b.z;
        return t;
    }

    public static Vector3D add(Vector3D a, Vector3D b, Vector3D c)
    {
        return add(add(a, b), c);
    }

    public static Vector3D subtract(Vector3D a,Vector3D b)
    {
        Vector3D t = new Vector3D();
        t.x = a.x-b.x;
        t.y = a.y-b.y;
        t.z = a.z-b.z;
        return t;
    }

    public static float dotProduct(Vector3D a, Vector3D b)
    {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    public static float angleBetween(Vector3D a, Vector3D b)
    {
        // Rounding can push the ratio slightly past plus or minus 1, where acos would return NaN;
        // a zero-length input returns 180 instead. For (1,0,0) and (0,1,0) the cosine is 0, giving
        // 90.
        float denominator = a.magnitude() * b.magnitude();
        float cosine = dotProduct(a, b) / denominator;
        cosine = Math.min(cosine, 1f); // force within acos range
        cosine = Math.max(cosine, -1f);
        return (denominator == 0) ? 180f : TrigTables.RADIANS_TO_DEGREES * (float) Math.acos(cosine);
    }

    public static Vector3D cross(Vector3D a,Vector3D b)
    {
        Vector3D t = new Vector3D();
        t.x = a.y * b.z - a.z * b.y;
        t.y = a.z * b.x - a.x * b.z;
        t.z = a.x * b.y - a.y * b.x;
        return t;
    }

    public static Vector3D getNormalised(Vector3D a)
    {
        float m;

        m = a.magnitude();
        Vector3D t = new Vector3D();
        if (m != 0)
        {
            t.x = a.x / m;
            t.y = a.y / m;
            t.z = a.z / m;
        }
        return t;
    }

    /**
     * Only when longer than the limit is a scaled copy made, e.g. (3,4,0) with limit 2.5 gives f
     * 0.5 and (1.5,2,0); otherwise x itself is returned, so changing the result changes x.
     */
    public static Vector3D truncate(Vector3D x, float lengthLimit)
    {
        float t = x.magnitude();
        Vector3D sx = new Vector3D();

        if (t > lengthLimit)
        {
            float f = lengthLimit / t;
            sx.x = x.x * f;
            sx.y = x.y * f;
            sx.z = x.z * f;
            return sx;
        }
        else
        {
            return x;
        }
    }

    /**
     * Computes x - 2(x·n)n, which needs n of unit length; x (1,-1,0) with n (0,1,0) gives (1,1,0).
     */
    public static Vector3D reflectAboutUnitNormal(Vector3D x, Vector3D n)
    {
        return subtract(x, multiply(n, 2 * dotProduct(x, n)));
    }

    // Rotate a vector about a given angle and axis of rotation
    public static Vector3D arbitraryRotate(Vector3D v, float angleDegrees, Vector3D u)
    {
        // Applies the axis-angle rotation matrix with the right-hand rule: axis (0,0,1) and 90
        // degrees gives c 0 and s 1, turning (1,0,0) into (0,1,0). u is normalised in place, so
        // the caller's axis is changed, and the angle goes through TrigTables, which cuts it to
        // whole degrees.
        Vector3D result = new Vector3D();
        u.normalise();
        float c = TrigTables.cos(TrigTables.DEGREES_TO_RADIANS * angleDegrees);
        float s = TrigTables.sin(TrigTables.DEGREES_TO_RADIANS * angleDegrees);

        result.x =  (c + (1 - c) * u.x * u.x)             * v.x;
        result.x += ((1 - c) * u.x * u.y - u.z * s) * v.y;
        result.x += ((1 - c) * u.x * u.z + u.y * s) * v.z;

        result.y =  ((1 - c) * u.x * u.y + u.z * s) * v.x;
        result.y += (c + (1 - c) * u.y * u.y)             * v.y;
        result.y += ((1 - c) * u.y * u.z - u.x * s) * v.z;

        result.z =  ((1 - c) * u.x * u.z - u.y * s) * v.x;
        result.z += ((1 - c) * u.y * u.z + u.x * s) * v.y;
        result.z += (c + (1 - c) * u.z * u.z)             * v.z;

        return result;
    }
}
