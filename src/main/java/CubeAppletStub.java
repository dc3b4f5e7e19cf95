/*
 * Supplies an AppletStub so CubeLife can run as an application. Resize requests go to the applet,
 * there is no AppletContext, and every parameter reads as an empty string. The document base and
 * code base are the same file URL, taken from CubeLife.userDir or otherwise built from the working
 * directory.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

class CubeAppletStub implements AppletStub
{
    private CubeLife applet;
    
    public CubeAppletStub( String args[], CubeLife applet )
    {
        this.applet = applet;
    }
    
    public void appletResize( int width, int height )
    {
        applet.resize( width, height );
    }
    
    public AppletContext getAppletContext()
    {
        return ( null );
    }
    
    public URL getDocumentBase()
    {
        URL url = null;
        try
        {
            String u = CubeLife.userDir;
            
            if ( null == u )
            {
                // Without userDir, the absolute path of a name in the working directory gives the
                // directory, and on systems whose separator isn't '/' the path is rebuilt with
                // '/'. For C:\work\dummy.html this yields /C:/work/dummy.html/, then
                // /C|/work/dummy.html/, and after stripping, /C|/work/.
                u = ( new File( "dummy.html" ) ).getAbsolutePath();
                if ( !File.separator.equals( "/" ) )
                {
                    StringBuffer sb = new StringBuffer();
                    if ( u.charAt( 0 ) != File.separator.charAt( 0 ) )
                    {
                        sb.append( "/" );
                    }
                    StringTokenizer st = new StringTokenizer( u, File.separator );
                    while ( st.hasMoreTokens() )
                    {
                        sb.append( st.nextToken() ).append( "/" );
                    }
                    if ( File.separator.equals( "\\" ) )
                    {
                        if ( sb.charAt( 2 ) == ':' )
                        {
                            sb.setCharAt( 2, '|' );
                        }
                    }
                    u = sb.toString();
                    // strip the trailing "dummy.html/"
                    u = u.substring( 0, u.length() - "dummy.html/".length() );
                }
            }
            // On MalformedURLException the stack trace is printed and null is returned.
            url = new URL( "file", "", -1, u );
        }
        catch ( MalformedURLException e )
        {
            e.printStackTrace();
        }
        return ( url );
    }
    
    public URL getCodeBase()
    {
        return ( getDocumentBase() );
    }
    
    public String getParameter( String name )
    {
        return ( "" );
    }
    
    public boolean isActive()
    {
        return ( true );
    }
}
