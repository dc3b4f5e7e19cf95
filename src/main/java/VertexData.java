/*
 * Keeps the vertex loop of one cube and, once per frame, derives what drawing needs: each vertex
 * moved by a column-major 4x4 matrix whose elements 12 to 14 are the translation, a line width
 * from its depth, the 2D angle to the next vertex with the last joined back to the first, and a
 * colour fading from backColour to foreColour with depth. grow and shrink change cube.order and
 * set per-millisecond offsets, and updateVertices then advances that morph through doGrow or
 * doShrink before transforming. Every per-vertex array is sized to cubeVertices by resizeArrays,
 * and the transformed vectors and colours are created lazily.
 */
import java.util.Date;

public class VertexData
{
    private Cube cube;
    /**
     * Model-space vertices in drawing order; during a shrink it still holds the larger count until
     * doShrink swaps in the target list.
     */
    public Vector3D[] cubeVertices;

    public Vector3D[] verticesAfterTransformation;

    public float[] angleBetweenThisAndNext;
    public float[] widths;
    /**
     * Length 1 only until resizeArrays runs in the constructor.
     */
    public CubeColour[] colours = new CubeColour[1];

    public float[] foreColour;
    public float[] backColour;

    /**
     * Per-millisecond offset for each vertex while growing or shrinking; multiplied by elapsed ms
     * in doGrow and doShrink.
     */
    private Vector3D[] vertexDifference;

    public boolean growing = false;
    public boolean shrinking = false;
    public boolean dying = false;

    /**
     * Morph duration in milliseconds, since it is compared with System.currentTimeMillis
     * differences.
     */
    private int timeToGrowOrShrink = Integer.parseInt(CubeLife.ini.getProfile("ChangeOrder", "TimeToGrowOrShrink"));
    private int timeSoFar = 0;
    private long startTime;
    private long currentTime;

    private Vector3D[] afterShrinkVertices;

    /**
     * Half the space diagonal of a cube with side order: order 2 gives sqrt(12)/2, about 1.73.
     */
    public float maxCubeRadius;

    private float depthForInfiniteWidth = (Float.valueOf(CubeLife.ini.getProfile("CubeLines", "depthForInfiniteWidth"))).floatValue();
    private float lineWidthAt0 = (Float.valueOf(CubeLife.ini.getProfile("CubeLines", "lineWidthAt0"))).floatValue();

    /**
     * Makes widths equal widthCoeff / (z - depthForInfiniteWidth), which is lineWidthAt0 at z 0
     * and grows without bound as z nears depthForInfiniteWidth: with lineWidthAt0 2 and depth 10,
     * z 0 gives 2 and z 5 gives 4.
     */
    private float widthCoeff = -lineWidthAt0 * depthForInfiniteWidth;

    /**
     * Depth bounds for the colour fade: the transformed centre depth plus and minus maxCubeRadius,
     * set in updateVertices.
     */
    private float nearDist;
    private float farDist;


    public VertexData(Cube cube)
    {
        this.cube = cube;
        this.cubeVertices = cube.allCubeCoordinates.getCopyOfCoords(cube.order,cube.permutation);

        this.resizeArrays();

        maxCubeRadius = (float) Math.sqrt(3 * this.cube.order*this.cube.order)/2.0f;

        this.backColour = this.cube.cubeWorld.colourScheme.getRandomBackColour().getFloatArray();
        this.foreColour = this.cube.cubeWorld.colourScheme.getRandomForeColour().getFloatArray();
    }

    /**
     * Order matters: the morph step moves the model vertices first, the depth bounds must be set
     * before updateColours, and the transformed vertices must be computed before widths, angles
     * and colours read them.
     */
    public void updateVertices(float [] transformMat)
    {
        if (this.growing)
        {
            this.doGrow();
        }

        if (this.shrinking)
        {
            this.doShrink();
        }

        // A lifespan of 0 or less means no limit; dying makes kill run once.
        if (this.cube.lifespan > 0 && System.currentTimeMillis() - this.cube.letGoTime > this.cube.lifespan && !this.dying)
        {
            this.cube.kill(); // Kill cube
            this.dying = true;
        }

        // Element 14 is the z translation, the depth of the cube centre.
        this.nearDist = transformMat[14] + this.maxCubeRadius;
        this.farDist = transformMat[14] - this.maxCubeRadius;
        this.calculateVerticesAfterTransformation(transformMat);
        this.calculateWidths();
        this.calculateAngles();
        this.updateColours(transformMat);
    }

    private void calculateVerticesAfterTransformation(float [] transformMat)
    {
        // resizeArrays leaves the new array all null, so checking element 0 is enough to know
        // whether the vectors need creating.
        if (this.verticesAfterTransformation[0] == null)
        {
            for (int i = 0; i < cubeVertices.length; i++)
            {
                this.verticesAfterTransformation[i] = new Vector3D();
            }
        }

        for (int i = 0; i < cubeVertices.length; i++)
        {
            this.verticesAfterTransformation[i].x =
                    this.cubeVertices[i].x * transformMat[0] + this.cubeVertices[i].y * transformMat[4] + this.cubeVertices[i].z * transformMat[8] + transformMat[12];
            this.verticesAfterTransformation[i].y =
                    this.cubeVertices[i].x * transformMat[1] + this.cubeVertices[i].y * transformMat[5] + this.cubeVertices[i].z * transformMat[9] + transformMat[13];
            this.verticesAfterTransformation[i].z =
                    this.cubeVertices[i].x * transformMat[2] + this.cubeVertices[i].y * transformMat[6] + this.cubeVertices[i].z * transformMat[10] + transformMat[14];
        }
    }

    /**
     * Returns the atan of the slope, in -PI/2 to PI/2, so direction is not kept: (0,0) to (1,1)
     * and (0,0) to (-1,-1) both give PI/4. A vertical step gives PI/2 when y rises and -PI/2
     * otherwise, including two equal points.
     */
    private static float calculate2DAngle(float x1, float y1, float x2, float y2)
    {
        float grad;

        if (x2 - x1 == 0)
        {
            grad = TrigTables.PI_OVER_2;
            if (y2 <= y1)
            {
                grad = -grad;
            }
        }
        else
        {
            grad = (float) Math.atan((y2 - y1) / (x2 - x1));
        }

        return grad;
    }

    private void calculateAngles()
    {
        for (int i = 0; i < cubeVertices.length - 1; i++)
        {
            this.angleBetweenThisAndNext[i] = calculate2DAngle(verticesAfterTransformation[i].x,
                                                               verticesAfterTransformation[i].y,
                                                               verticesAfterTransformation[i + 1].x,
                                                               verticesAfterTransformation[i + 1].y);
        }
        // Closing edge from the last vertex back to the first.
        this.angleBetweenThisAndNext[cubeVertices.length - 1] = calculate2DAngle(verticesAfterTransformation[cubeVertices.length - 1].x,
                                                                                 verticesAfterTransformation[cubeVertices.length - 1].y,
                                                                                 verticesAfterTransformation[0].x,
                                                                                 verticesAfterTransformation[0].y);
    }

    private void calculateWidths()
    {
        for (int i = 0; i < cubeVertices.length; i++)
        {
            this.widths[i] = widthCoeff / (this.verticesAfterTransformation[i].z - depthForInfiniteWidth);
        }
    }

    /**
     * Below maxOrder it raises the order and morphs; at maxOrder it shrinks instead. Every new
     * vertex starts as a copy of an old one, so the loop changes length at once while the
     * positions stay the same, and then each copy moves to its own target.
     */
    public void grow()
    {
        if (this.cube.order < this.cube.allCubeCoordinates.maxOrder)
        {
            int copiesPerVertex;
            this.cube.order++;
            this.cube.motionModel.updatePhysicalProperties();

            this.maxCubeRadius = (float)Math.sqrt(3 * this.cube.order*this.cube.order)/2.0f;

            Vector3D[] afterGrowVertices = this.cube.allCubeCoordinates.getCopyOfCoords(this.cube.order,1);
            Vector3D[] preGrowVertices = this.cubeVertices;

            this.cubeVertices = new Vector3D[afterGrowVertices.length];
            this.resizeArrays();

            // Integer division. Each old vertex is copied copiesPerVertex times, and the last
            // remainingVertices ones once more: going from 8 to 20 vertices gives copiesPerVertex
            // 2 and remainder 4, so 4*2 + 4*3 = 20.
            copiesPerVertex = afterGrowVertices.length / preGrowVertices.length;
            int remainingVertices = afterGrowVertices.length % preGrowVertices.length;

            int afterCounter = 0;
            for (int oldOrderCounter = 0; oldOrderCounter < preGrowVertices.length; oldOrderCounter++)
            {
                for (int addedVertices = 0; addedVertices < copiesPerVertex; addedVertices++)
                {
                    // A separate object for each copy, since each one moves toward a different
                    // target.
                    this.cubeVertices[afterCounter++] = new Vector3D(preGrowVertices[oldOrderCounter].x,
                                                                   preGrowVertices[oldOrderCounter].y,
                                                                   preGrowVertices[oldOrderCounter].z);
                }
                if (oldOrderCounter >= preGrowVertices.length - remainingVertices)
                {
                    this.cubeVertices[afterCounter++] = new Vector3D(preGrowVertices[oldOrderCounter].x,
                                                                     preGrowVertices[oldOrderCounter].y,
                                                                     preGrowVertices[oldOrderCounter].z);
                }
            }

            this.vertexDifference = new Vector3D[afterGrowVertices.length];

            // Dividing by the duration gives a per-ms step: x going from 0 to 1 over 1000 ms moves
            // 0.001 per ms.
            for (int vdCounter = 0; vdCounter < this.vertexDifference.length; vdCounter++)
            {
                this.vertexDifference[vdCounter] = new Vector3D(
                        (afterGrowVertices[vdCounter].x - this.cubeVertices[vdCounter].x) / timeToGrowOrShrink,
                        (afterGrowVertices[vdCounter].y - this.cubeVertices[vdCounter].y) / timeToGrowOrShrink,
                        (afterGrowVertices[vdCounter].z - this.cubeVertices[vdCounter].z) / timeToGrowOrShrink);
            }
            // Starts the timer and clears shrinking, so doShrink no longer runs.
            startTime = new Date().getTime();
            timeSoFar = 0;
            shrinking = false;
            growing = true;
        }
        else
        {
            this.shrink();
        }
    }

    /**
     * Above order 2 it lowers the order; at order 2 it grows instead. The vertex list keeps its
     * length during the morph: groups of current vertices converge on each target vertex, and
     * doShrink swaps in the shorter list at the end.
     */
    public void shrink()
    {
        if (this.cube.order > 2)
        {
            int copiesPerVertex;
            this.cube.order--;
            this.cube.motionModel.updatePhysicalProperties();

            this.maxCubeRadius = (float)Math.sqrt(3 * this.cube.order*this.cube.order)/2.0f;

            this.afterShrinkVertices = this.cube.allCubeCoordinates.getCopyOfCoords(this.cube.order,1);

            // Each target vertex gets copiesPerVertex current vertices converging on it, and the
            // last remainingVertices targets get one more.
            copiesPerVertex = this.cubeVertices.length / this.afterShrinkVertices.length;
            int remainingVertices = this.cubeVertices.length % this.afterShrinkVertices.length;

            this.vertexDifference = new Vector3D[this.cubeVertices.length];

            int afterShrinkCounter = 0;

            for (int oldOrderCounter = 0; oldOrderCounter < this.afterShrinkVertices.length; oldOrderCounter++)
            {
                for (int addedVertices = 0; addedVertices < copiesPerVertex; addedVertices++)
                {
                    // The counter is incremented in the z term; Java evaluates left to right, so x
                    // and y read the same index first.
                    this.vertexDifference[afterShrinkCounter] = new Vector3D(
                            (this.afterShrinkVertices[oldOrderCounter].x - this.cubeVertices[afterShrinkCounter].x) / timeToGrowOrShrink,
                            (this.afterShrinkVertices[oldOrderCounter].y - this.cubeVertices[afterShrinkCounter].y) / timeToGrowOrShrink,
                            (this.afterShrinkVertices[oldOrderCounter].z - this.cubeVertices[afterShrinkCounter++].z) / timeToGrowOrShrink);
                }
                if (oldOrderCounter >= this.afterShrinkVertices.length - remainingVertices)
                {
                    this.vertexDifference[afterShrinkCounter] = new Vector3D(
                            (this.afterShrinkVertices[oldOrderCounter].x - this.cubeVertices[afterShrinkCounter].x) / timeToGrowOrShrink,
                            (this.afterShrinkVertices[oldOrderCounter].y - this.cubeVertices[afterShrinkCounter].y) / timeToGrowOrShrink,
                            (this.afterShrinkVertices[oldOrderCounter].z - this.cubeVertices[afterShrinkCounter++].z) / timeToGrowOrShrink);
                }
            }

            startTime = new Date().getTime();
            timeSoFar = 0;
            growing = false;
            shrinking = true;
        }
        else
        {
            this.grow();
        }
    }

    private void doGrow()
    {
        currentTime = System.currentTimeMillis();
        // Elapsed time is capped at the duration and what has already been applied is subtracted,
        // so the steps sum to exactly timeToGrowOrShrink: with 1000 ms and frames at 400 and 1300
        // ms, the steps are 400 and 600.
        int timeStep = Math.min((int) (currentTime - startTime),
                                timeToGrowOrShrink) - timeSoFar;

        for (int i = 0; i < cubeVertices.length; i++)
        {
            cubeVertices[i].setPoint(cubeVertices[i].x + vertexDifference[i].x * timeStep,
                                     cubeVertices[i].y + vertexDifference[i].y * timeStep,
                                     cubeVertices[i].z + vertexDifference[i].z * timeStep);
        }

        timeSoFar += timeStep;
        if (timeSoFar >= timeToGrowOrShrink)
        {
            growing = false;
        }
    }

    private void doShrink()
    {
        currentTime = System.currentTimeMillis();
        int timeStep = Math.min((int) (currentTime - startTime),
                                timeToGrowOrShrink) - timeSoFar;

        for (int i = 0; i < cubeVertices.length; i++)
        {
            cubeVertices[i].setPoint(cubeVertices[i].x + vertexDifference[i].x * timeStep,
                                     cubeVertices[i].y + vertexDifference[i].y * timeStep,
                                     cubeVertices[i].z + vertexDifference[i].z * timeStep);
        }

        timeSoFar += timeStep;
        if (timeSoFar >= timeToGrowOrShrink)
        {
            shrinking = false;
            // The converged duplicates are dropped by switching to the target list; resizeArrays
            // then leaves the per-vertex arrays empty until updateVertices refills them in the
            // same call.
            this.cubeVertices = this.afterShrinkVertices;
            this.resizeArrays();
        }
    }

    private void updateColours(float [] transformationMat)
    {
        float mult;
        float fadeRedDiff = (this.foreColour[0] - this.backColour[0]);
        float fadeGreenDiff = (this.foreColour[1] - this.backColour[1]);
        float fadeBlueDiff = (this.foreColour[2] - this.backColour[2]);

        // Colours are created lazily after resizeArrays, as with the transformed vertices.
        if (colours[0] == null)
        {
            for (int i = 0; i < colours.length; i++)
            {
                colours[i] = new CubeColour();
            }
        }

        for (int i = 0; i < cubeVertices.length; i++)
        {
            // 0 at farDist gives backColour and 1 at nearDist gives foreColour: with near 5, far 1
            // and z 3, mult is 0.5, halfway between.
            mult = (this.verticesAfterTransformation[i].z - this.farDist) / (this.nearDist - this.farDist);

            this.colours[i].setRGBValues(this.backColour[0] + fadeRedDiff * mult,
                    this.backColour[1] + fadeGreenDiff * mult,
                    this.backColour[2] + fadeBlueDiff * mult);
        }
    }

    /**
     * New arrays sized to the current vertex count with null entries;
     * calculateVerticesAfterTransformation and updateColours fill them on their next run.
     */
    private void resizeArrays()
    {
        this.verticesAfterTransformation = new Vector3D[this.cubeVertices.length];
        this.angleBetweenThisAndNext = new float[this.cubeVertices.length];
        this.widths = new float[this.cubeVertices.length];
        this.colours = new CubeColour[this.cubeVertices.length];
    }
}
