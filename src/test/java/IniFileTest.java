/*
 * Writes a small ini file and reads keys back by section.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniFileTest
{
    @Test
    void readsAKeyFromItsOwnSection(@TempDir Path dir) throws Exception
    {
        Path file = dir.resolve("test.ini");
        // The same key sits in two sections, with spaces around the key and value in one of them;
        // lines starting with ';' must read as absent.
        Files.writeString(file, "[Window]\nfps=10\n; fps=99\n[Performance]\n fps = 25 \n;KeepLog=true\n");
        IniFile ini = new IniFile(file.toUri().toURL());

        assertEquals("25", ini.getProfile("Performance", "fps"));
        assertEquals("10", ini.getProfile("Window", "fps"));
        assertNull(ini.getProfile("Performance", "KeepLog"));
    }
}
