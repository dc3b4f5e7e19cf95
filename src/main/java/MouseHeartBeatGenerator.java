import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The applet's heartbeat: while the mouse button is held on the picture, a beat about every 800 ms;
 * after its release, one reading of 0. mouseDownCheck sends them, once a frame.
 */
public class MouseHeartBeatGenerator extends MouseAdapter
{
    private static final long beatInterval = 800;

    private HeartbeatHandler heartbeatHandler;
    private boolean mouseDown = false;
    private boolean released = false;
    private long lastBeatTime;

    public MouseHeartBeatGenerator(HeartbeatHandler heartbeatHandler)
    {
        this.heartbeatHandler = heartbeatHandler;
    }

    public synchronized void mousePressed(MouseEvent e)
    {
        mouseDown = true;
        lastBeatTime = 0;
    }

    public synchronized void mouseReleased(MouseEvent e)
    {
        mouseDown = false;
        released = true;
    }

    public void mouseDownCheck()
    {
        int reading = -1;
        synchronized (this)
        {
            long now = System.currentTimeMillis();
            if (mouseDown && now - lastBeatTime >= beatInterval)
            {
                lastBeatTime = now;
                // the pulse of a beat every 800 ms
                reading = (int) (60000 / beatInterval);
            }
            else if (!mouseDown && released)
            {
                released = false;
                reading = 0;
            }
        }
        // Sent outside the lock, so the mouse never waits for a frame.
        if (reading >= 0)
        {
            heartbeatHandler.reading(reading);
        }
    }
}
