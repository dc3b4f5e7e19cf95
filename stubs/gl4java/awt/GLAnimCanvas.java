/*
 * Runs a thread that, while the canvas shows at nonzero size, calls init on the first frame,
 * reshape on a size change and display about fps times a second.
 */
package gl4java.awt;

import java.awt.Dimension;

/**
 * Stand-in for GL4Java's GLAnimCanvas (a renderer, not rebuilt): a thread that calls init() once the
 * canvas is showing, reshape() when its size changes, and display() at the set rate.
 */
public class GLAnimCanvas extends GLCanvas
{
    private float fps = 25;
    private volatile Thread animator;

    public GLAnimCanvas(int width, int height)
    {
        super(width, height);
    }

    public void setAnimateFps(float fps)
    {
        this.fps = fps;
    }

    public void start()
    {
        animator = new Thread("GLAnimCanvas")
        {
            public void run()
            {
                Dimension size = null;
                while (animator == this)
                {
                    long frameStart = System.currentTimeMillis();
                    if (isShowing() && getWidth() > 0 && getHeight() > 0)
                    {
                        if (size == null)
                        {
                            size = getSize();
                            init();
                        }
                        else if (!size.equals(getSize()))
                        {
                            size = getSize();
                            reshape(size.width, size.height);
                        }
                        display();
                    }
                    long rest = (long) (1000 / fps) - (System.currentTimeMillis() - frameStart);
                    try
                    {
                        Thread.sleep(Math.max(rest, 1));
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
        };
        animator.start();
    }

    public void stop()
    {
        animator = null;
    }
}
