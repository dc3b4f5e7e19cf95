/**
 * Starts CubeLife as a browser would, through CubeAppletStub, in an 800x600 applet, and sets up the
 * canvas's GL as the animation does once it shows; frames are then drawn by calling display().
 */
class AppletStart
{
    static CubeLife start()
    {
        CubeLife cubeLife = new CubeLife();
        cubeLife.setStub(new CubeAppletStub(new String[0], cubeLife));
        cubeLife.setSize(800, 600);
        cubeLife.init();
        cubeLife.cubeDrawGL.init();
        return cubeLife;
    }
}
