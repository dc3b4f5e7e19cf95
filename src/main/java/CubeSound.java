/*
 * Loads one of the numbered wave files beside the document base as an AudioClip when built, and
 * plays it on demand; a malformed URL is only printed, leaving the clip null, and play then does
 * nothing.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A cube's sound: sounds/sound<soundNumber>.wav beside the document base.
 */
public class CubeSound
{
    public int soundNumber;
    private AudioClip clip;

    public CubeSound(URL documentBase, int soundNumber)
    {
        this.soundNumber = soundNumber;
        try
        {
            clip = Applet.newAudioClip(new URL(documentBase, "sounds/sound" + soundNumber + ".wav"));
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
    }

    public void play()
    {
        if (clip != null)
        {
            clip.play();
        }
    }
}
