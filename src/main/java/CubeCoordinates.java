import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The vertices of one permutation of a cube order, read from a .cub file: one vertex "x y z" a line.
 * The loop closes from the last vertex to the first.
 */
public class CubeCoordinates
{
    public Vector3D coordinates[];

    public CubeCoordinates(URL url) throws IOException
    {
        Vector<Vector3D> vertices = new Vector<Vector3D>();
        BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
        String line;
        while ((line = br.readLine()) != null)
        {
            StringTokenizer st = new StringTokenizer(line);
            if (st.countTokens() == 3)
            {
                vertices.addElement(new Vector3D(Float.parseFloat(st.nextToken()),
                                                 Float.parseFloat(st.nextToken()),
                                                 Float.parseFloat(st.nextToken())));
            }
        }
        br.close();
        coordinates = vertices.toArray(new Vector3D[vertices.size()]);
    }
}
