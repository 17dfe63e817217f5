// Stand-in for the app's inlined copy of commons-net's FTPFileEntryParser: parses one line of a LIST reply, with the served parser for the server's system type.
package ftpfile;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileEntryParser;

public class FtpFileLister {
    public final FTPFileEntryParser parser;

    public FtpFileLister(FTPFileEntryParser parser) {
        this.parser = parser;
    }

    /** The entry of this line, or null when the line is not an entry (e.g. "total 12"). */
    public FtpFile parseEntry(String line) {
        FTPFile file = parser.parseFTPEntry(line);
        return file == null ? null : new FtpFile(file);
    }
}
