/*
 * Paints the canvas's GL calls with Java2D into a back buffer that gljSwap copies onto the canvas.
 * It keeps projection and modelview matrices and fills strips and fans with one flat colour per
 * triangle.
 */
package gl4java;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Stand-in for GL4Java's GL context and GL functions: a renderer, not rebuilt (there is no OpenGL
 * here). One object serves as both the canvas's gl and its glj, with only the calls CubeDrawGL
 * makes. It keeps the projection and modelview matrices for real and paints with Java2D into a back
 * buffer, which gljSwap puts on the canvas: triangle strips and fans filled with one flat colour a
 * triangle, line loops drawn, GL_INVERT drawn in XOR. No depth test and no smooth shading.
 */
public class GLContext implements GLEnum
{
    public static boolean gljNativeDebug;
    public static boolean gljClassDebug;

    private Component canvas;
    private BufferedImage backBuffer;
    private Graphics2D graphics;
    private int viewportX, viewportY, viewportWidth, viewportHeight;

    private float[] projection = identity();
    private float[] modelview = identity();
    private float[] current = modelview;
    private Stack<float[]> matrixStack = new Stack<float[]>();

    private Color clearColour = Color.black;
    private Color colour = Color.white;
    private boolean invert = false;
    private float[] vertexPointer, colourPointer;
    private int primitive;
    private ArrayList<float[]> points = new ArrayList<float[]>();   // pixel x, y
    private ArrayList<Color> pointColours = new ArrayList<Color>();

    public GLContext(Component canvas)
    {
        this.canvas = canvas;
    }

    public boolean gljMakeCurrent() { return true; }
    public void gljFree() { }
    public void gljCheckGL() { }
    public void glShadeModel(int mode) { }
    public void glEnable(int capability) { }
    public void glEnableClientState(int array) { }
    public void glFlush() { }

    public void gljSwap()
    {
        Graphics g = canvas.getGraphics();
        if (g != null)
        {
            paint(g);
            g.dispose();
        }
    }

    /** Puts the back buffer on g: used by gljSwap and by the canvas when it is repainted. */
    public void paint(Graphics g)
    {
        if (backBuffer != null)
        {
            g.drawImage(backBuffer, 0, 0, null);
        }
    }

    public void glViewport(int x, int y, int width, int height)
    {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
        if (backBuffer == null || backBuffer.getWidth() != width || backBuffer.getHeight() != height)
        {
            backBuffer = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
            graphics = backBuffer.createGraphics();
        }
    }

    public void glClearColor(float red, float green, float blue, float alpha)
    {
        clearColour = colourOf(red, green, blue);
    }

    public void glClear(int mask)
    {
        if ((mask & GL_COLOR_BUFFER_BIT) != 0 && graphics != null)
        {
            graphics.setPaintMode();
            graphics.setColor(clearColour);
            graphics.fillRect(0, 0, backBuffer.getWidth(), backBuffer.getHeight());
        }
    }

    public void glLogicOp(int op)
    {
        // Inverts as soon as GL_INVERT is set, whereas OpenGL applies the logic op only while
        // GL_COLOR_LOGIC_OP is enabled; glEnable here does nothing.
        invert = (op == GL_INVERT);
    }

    public void glMatrixMode(int mode)
    {
        current = (mode == GL_PROJECTION) ? projection : modelview;
    }

    public void glLoadIdentity()
    {
        System.arraycopy(identity(), 0, current, 0, 16);
    }

    public void glPushMatrix()
    {
        // One stack serves both matrix modes here, unlike OpenGL, which keeps a separate stack for
        // each.
        matrixStack.push(current.clone());
    }

    public void glPopMatrix()
    {
        System.arraycopy(matrixStack.pop(), 0, current, 0, 16);
    }

    public void glGetFloatv(int name, float[] params)
    {
        System.arraycopy(name == GL_MODELVIEW_MATRIX ? modelview : projection, 0, params, 0, 16);
    }

    public void glMultMatrixf(float[] m)
    {
        float[] product = new float[16];
        for (int column = 0; column < 4; column++)
        {
            for (int row = 0; row < 4; row++)
            {
                for (int k = 0; k < 4; k++)
                {
                    product[column * 4 + row] += current[k * 4 + row] * m[column * 4 + k];
                }
            }
        }
        System.arraycopy(product, 0, current, 0, 16);
    }

    public void glOrtho(double left, double right, double bottom, double top, double near, double far)
    {
        float[] m = identity();
        m[0] = (float) (2 / (right - left));
        m[5] = (float) (2 / (top - bottom));
        m[10] = (float) (-2 / (far - near));
        m[12] = (float) (-(right + left) / (right - left));
        m[13] = (float) (-(top + bottom) / (top - bottom));
        m[14] = (float) (-(far + near) / (far - near));
        glMultMatrixf(m);
    }

    public void glScalef(float x, float y, float z)
    {
        float[] m = identity();
        m[0] = x;
        m[5] = y;
        m[10] = z;
        glMultMatrixf(m);
    }

    public void glTranslatef(float x, float y, float z)
    {
        float[] m = identity();
        m[12] = x;
        m[13] = y;
        m[14] = z;
        glMultMatrixf(m);
    }

    public void glColor3f(float red, float green, float blue)
    {
        colour = colourOf(red, green, blue);
    }

    public void glVertexPointer(int size, int type, int stride, float[] pointer)
    {
        // Size, type and stride are ignored: the array is read as packed x, y, z triples, whereas
        // OpenGL honours the stride.
        vertexPointer = pointer;
    }

    public void glColorPointer(int size, int type, int stride, float[] pointer)
    {
        colourPointer = pointer;
    }

    public void glBegin(int mode)
    {
        primitive = mode;
        points.clear();
        pointColours.clear();
    }

    public void glArrayElement(int i)
    {
        colour = colourOf(colourPointer[3 * i], colourPointer[3 * i + 1], colourPointer[3 * i + 2]);
        glVertex3f(vertexPointer[3 * i], vertexPointer[3 * i + 1], vertexPointer[3 * i + 2]);
    }

    /** Carries the vertex through the modelview, the projection and the viewport to a pixel. */
    public void glVertex3f(float x, float y, float z)
    {
        // Drops the w row and does no divide by w, unlike OpenGL's perspective divide, so only
        // projections that keep w at 1, such as glOrtho, land correctly.
        float[] eye = transform(modelview, x, y, z);
        float[] clip = transform(projection, eye[0], eye[1], eye[2]);
        float pixelX = viewportX + (clip[0] + 1) * viewportWidth / 2;
        float pixelY = viewportY + (clip[1] + 1) * viewportHeight / 2;
        points.add(new float[] { pixelX, (backBuffer == null ? 0 : backBuffer.getHeight()) - pixelY });
        pointColours.add(colour);
    }

    public void glEnd()
    {
        if (graphics == null)
        {
            return;
        }
        if (invert)
        {
            graphics.setXORMode(Color.white);
        }
        int n = points.size();
        if (primitive == GL_LINE_LOOP)
        {
            int[] xs = new int[n], ys = new int[n];
            for (int i = 0; i < n; i++)
            {
                xs[i] = Math.round(points.get(i)[0]);
                ys[i] = Math.round(points.get(i)[1]);
            }
            graphics.setColor(invert ? Color.black : colour);
            graphics.drawPolygon(xs, ys, n);
        }
        else
        {
            for (int i = 2; i < n; i++)
            {
                // A strip's triangles are (i-2, i-1, i); a fan's are (0, i-1, i).
                float[] a = points.get(primitive == GL_TRIANGLE_FAN ? 0 : i - 2), b = points.get(i - 1), c = points.get(i);
                // Each triangle takes its last vertex's colour even under GL_SMOOTH, where OpenGL
                // would blend the vertex colours.
                graphics.setColor(invert ? Color.black : pointColours.get(i));
                graphics.fillPolygon(new int[] { Math.round(a[0]), Math.round(b[0]), Math.round(c[0]) },
                                     new int[] { Math.round(a[1]), Math.round(b[1]), Math.round(c[1]) }, 3);
            }
        }
        graphics.setPaintMode();
    }

    private static float[] transform(float[] m, float x, float y, float z)
    {
        return new float[] { m[0] * x + m[4] * y + m[8] * z + m[12],
                             m[1] * x + m[5] * y + m[9] * z + m[13],
                             m[2] * x + m[6] * y + m[10] * z + m[14] };
    }

    private static float[] identity()
    {
        return new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
    }

    /** OpenGL clamps colours to 0-1; java.awt.Color refuses values outside it. */
    private static Color colourOf(float red, float green, float blue)
    {
        return new Color(Math.min(Math.max(red, 0), 1), Math.min(Math.max(green, 0), 1), Math.min(Math.max(blue, 0), 1));
    }
}
