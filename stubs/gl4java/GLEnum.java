package gl4java;

/**
 * Stand-in for GL4Java's GLEnum (GL4Java is served by no registry): only the OpenGL constants that
 * CubeDrawGL uses, with OpenGL's values.
 */
public interface GLEnum
{
    int GL_LINE_LOOP = 0x0002;
    int GL_TRIANGLE_STRIP = 0x0005;
    int GL_TRIANGLE_FAN = 0x0006;
    int GL_DEPTH_BUFFER_BIT = 0x0100;
    int GL_COLOR_BUFFER_BIT = 0x4000;
    int GL_DEPTH_TEST = 0x0B71;
    int GL_MODELVIEW_MATRIX = 0x0BA6;
    int GL_COLOR_LOGIC_OP = 0x0BF2;
    int GL_FLOAT = 0x1406;
    int GL_COPY = 0x1503;
    int GL_INVERT = 0x150A;
    int GL_MODELVIEW = 0x1700;
    int GL_PROJECTION = 0x1701;
    int GL_SMOOTH = 0x1D01;
    int GL_VERTEX_ARRAY = 0x8074;
    int GL_COLOR_ARRAY = 0x8076;
}
