package gl4java.awt;

import gl4java.GLContext;

import java.awt.Canvas;
import java.awt.Graphics;

/**
 * Stand-in for GL4Java's GLCanvas (a renderer, not rebuilt): an AWT Canvas whose gl and glj are one
 * Java2D GLContext, with init, display and reshape for subclasses to fill.
 */
public class GLCanvas extends Canvas
{
    public GLContext gl;
    public GLContext glj;

    public GLCanvas(int width, int height)
    {
        setSize(width, height);
        gl = glj = new GLContext(this);
    }

    public void init() { }

    public void display() { }

    public void reshape(int width, int height) { }

    public void paint(Graphics g)
    {
        glj.paint(g);
    }

    public void update(Graphics g)
    {
        paint(g);
    }
}
