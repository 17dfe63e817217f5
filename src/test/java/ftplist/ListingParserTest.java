/*
 * Tests ListingParser in the two modes picked by its second constructor argument, 0 for
 * Windows-style lines and 1 for VMS. The Windows test covers 12-hour and 24-hour times, the <DIR>
 * marker and lines that give null. The VMS test covers joining a wrapped entry, skipping header
 * and trailer, size in blocks, group permissions and keeping one version per name.
 */
package ftplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.junit.Test;

/** The album's FTP listings: Windows style, with VMS as the second variant. */
public class ListingParserTest {

    @Test
    public void windowsEntriesGiveFilesAndFoldersButNotDotEntries() {
        ListingParser parser = new ListingParser(null, 0);
        FTPFile video = parser.parseFTPEntry("12-15-26  10:05PM              3071 VID_0001.mp4");
        assertEquals("VID_0001.mp4", video.getName());
        assertEquals(3071L, video.getSize());
        assertTrue(video.isFile());
        // "10:05PM" on the 12-hour clock gives hour 22.
        assertEquals(22, video.getTimestamp().get(Calendar.HOUR_OF_DAY));

        FTPFile folder = parser.parseFTPEntry("12-15-26  22:04       <DIR>          DCIM");
        assertTrue(folder.isDirectory());
        assertEquals(0L, folder.getSize());
        assertEquals(22, folder.getTimestamp().get(Calendar.HOUR_OF_DAY));

        // A ".." entry is dropped even though its line is well formed.
        assertNull(parser.parseFTPEntry("12-15-26  10:05PM       <DIR>          .."));
        assertNull(parser.parseFTPEntry("total 12"));
    }

    @Test
    public void vmsEntriesJoinLinesAndKeepTheHighestVersion() throws Exception {
        ListingParser parser = new ListingParser(null, 1);
        BufferedReader listing = new BufferedReader(new StringReader(
                "Directory USER1:[TEST]\n"
                        + "PHOTO.JPG;1   2/3   15-DEC-2026 10:00:00\n  [GROUP,OWNER]   (RWED,RWED,RE,)\n"
                        + "Total of 1 file\n"));
        String entry = parser.readNextEntry(listing);
        // The continuation line keeps its two leading spaces after the first line, and the
        // "Directory" header is not returned.
        assertEquals("PHOTO.JPG;1   2/3   15-DEC-2026 10:00:00  [GROUP,OWNER]   (RWED,RWED,RE,)", entry);
        // The "Total of 1 file" trailer ends the listing with null.
        assertNull(parser.readNextEntry(listing));

        FTPFile photo = parser.parseFTPEntry(entry);
        assertEquals("PHOTO.JPG;1", photo.getName());
        // "2/3" means 2 blocks used, and 2 × 512 gives 1024 bytes.
        assertEquals(1024L, photo.getSize());
        // The third field "RE" of the rights gives the group execute permission.
        assertTrue(photo.hasPermission(FTPFile.GROUP_ACCESS, FTPFile.EXECUTE_PERMISSION));

        List<String> versions = new ArrayList<>(Arrays.asList("FOO;1 x", "FOO;3 x", "FOO;2 x", "BAR;1 x"));
        // Of FOO;1, FOO;3 and FOO;2 only FOO;3 remains, and it stays ahead of BAR as in the input.
        assertEquals(Arrays.asList("FOO;3 x", "BAR;1 x"), parser.preParse(versions));
    }
}
