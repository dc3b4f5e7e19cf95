import java.net.URL;

/**
 * The cubes alive, the coordinate data they are built from, and the colours they share.
 */
public class CubeWorld
{
    public CubeLife cubeLife;
    public URL documentBase;
    public AllCubeCoordinates allCubeCoordinates;
    public ColourScheme colourScheme = new ColourScheme();

    /**
     * A fixed number of slots; null marks a free one.
     */
    public Cube[] cubes = new Cube[Integer.parseInt(CubeLife.ini.getProfile("CreationParameters", "MaxCubes"))];

    public CubeWorld(CubeLife cubeLife, URL documentBase)
    {
        this.cubeLife = cubeLife;
        this.documentBase = documentBase;
        allCubeCoordinates = new AllCubeCoordinates(documentBase);
    }

    public void updateVerticesAndColours(int i, float[] matrix)
    {
        cubes[i].vertexData.updateVertices(matrix);
    }

    public void actuallyDeleteCube(int i)
    {
        cubes[i] = null;
        if (cubeLife.selectedCube == i)
        {
            cubeLife.selectedCube = -1;
        }
    }
}
