import java.io.IOException;
import java.net.URL;
import java.util.Vector;

/**
 * Every permutation of one cube order: cubes/cube<order>_<p>.cub for p = 1, 2, ... until a file is
 * missing.
 */
public class CubeOrderCoordinates
{
    public CubeCoordinates permutation[];

    public CubeOrderCoordinates(int order, URL documentBase)
    {
        Vector<CubeCoordinates> found = new Vector<CubeCoordinates>();
        try
        {
            for (int p = 1; ; p++)
            {
                found.addElement(new CubeCoordinates(new URL(documentBase, "cubes/cube" + order + "_" + p + ".cub")));
            }
        }
        catch (IOException e)
        {
            // the first missing file ends the list
        }
        permutation = found.toArray(new CubeCoordinates[found.size()]);
    }
}
