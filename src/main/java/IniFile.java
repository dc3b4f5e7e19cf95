import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;

/**
 * The settings of an INI file: [Section] lines, key=value lines, and ';' comment lines.
 */
public class IniFile
{
    private HashMap<String, String> profiles = new HashMap<String, String>();

    public IniFile(URL url) throws IOException
    {
        BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
        String section = "";
        String line;
        while ((line = br.readLine()) != null)
        {
            line = line.trim();
            int equals = line.indexOf('=');
            if (line.startsWith("[") && line.endsWith("]"))
            {
                section = line.substring(1, line.length() - 1).trim();
            }
            else if (!line.startsWith(";") && equals > 0)
            {
                profiles.put(section + "]" + line.substring(0, equals).trim(), line.substring(equals + 1).trim());
            }
        }
        br.close();
    }

    /**
     * @return the value's text, or null when the section has no such key
     */
    public String getProfile(String section, String key)
    {
        return profiles.get(section + "]" + key);
    }
}
