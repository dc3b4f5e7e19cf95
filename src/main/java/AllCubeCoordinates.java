import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the coordinate data for every cube order found under cubes/ beside the document base.
 * order[k] holds order k + 1.
 */
public class AllCubeCoordinates
{
    private static int userMaxOrder = 100;
    
    public int                 maxOrder;
    
    // order[order - 1].permutation[permutation - 1].coordinates[vertexIndex]
    public static CubeOrderCoordinates order[];
    
    public AllCubeCoordinates( URL documentBase )
    {
        // Probing starts at order 3, so orders 1 and 2 are always loaded without a check. If
        // cube3_1.cub is missing, i ends at 2.
        int i = 3, j;
        boolean loadedAll = false;
        
        // find out how many datafiles we have
        while ( loadedAll == false && i <= userMaxOrder )
        {
            try
            {
                URL url = new URL( documentBase, "cubes/cube" + i + "_1.cub" );
                // The stream is opened only to test that the file exists, and it is closed at
                // once.
                InputStream inStream = url.openStream();
                inStream.close();
                i++;
            }
            catch ( IOException e )
            {
                loadedAll = true;
                // Step back to the last order whose first file opened.
                i--;
            }
        }
        // we will have i surfaces we have data for
        // and we need an array of i CubeOrderCoordinates's in our order[] array
        maxOrder = i;
        // order is static, so constructing another instance replaces the table for every caller.
        order = new CubeOrderCoordinates[i];
        
        for ( j = 0; j < i; j++ )
        {
            // Index j holds order j + 1, which is why the getters subtract 1.
            order[j] = new CubeOrderCoordinates( j + 1, documentBase );
        }
        System.out.println( "Coordinates loaded" );
    }
    
    // Pass in values, and return reference. We don't want to create new ones
    
    public Vector3D[] getCoords( int order, int permutation )
    {
        // Returns the shared array itself, so changes made through it are seen by every caller.
        // Order and permutation are 1-based: 0, or a value past the loaded count, throws
        // ArrayIndexOutOfBoundsException.
        return AllCubeCoordinates.order[order - 1].permutation[permutation - 1].coordinates;
    }
    
    /**
     * Use this when the caller will change the vertices, since every Vector3D here is a new
     * object.
     */
    public Vector3D[] getCopyOfCoords( int order, int permutation )
    {
        Vector3D c[] = AllCubeCoordinates.order[order - 1].permutation[permutation - 1].coordinates;
        Vector3D r[] = new Vector3D[c.length];
        
        for ( int i = 0; i < c.length; i++ )
        {
            r[i] = new Vector3D( c[i].x, c[i].y, c[i].z );
        }
        return r;
    }
    
    public int howManyPermutationsOfOrder( int order )
    {
        // We need to know how many different permutations of a given order of cube we have
        return AllCubeCoordinates.order[order - 1].permutation.length;
    }
}
