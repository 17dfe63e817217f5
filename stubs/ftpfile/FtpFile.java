// Stand-in for the app's inlined copy of commons-net's FTPFile (org.apache.commons.net.ftp.FTPFile), whose fields are private there: one entry of a directory listing.
package ftpfile;

import org.apache.commons.net.ftp.FTPFile;

import java.util.Calendar;

public class FtpFile {
    public String name;
    public long size;
    /** Last modification time; null when the listing gives none. */
    public Calendar timestamp;
    /** FTPFile.FILE_TYPE, DIRECTORY_TYPE, SYMBOLIC_LINK_TYPE or UNKNOWN_TYPE. */
    public int type;
    public String rawListing;

    public FtpFile() {
    }

    /** Copies the parsed entry of commons-net. */
    public FtpFile(FTPFile file) {
        this.name = file.getName();
        this.size = file.getSize();
        this.timestamp = file.getTimestamp();
        this.type = file.getType();
        this.rawListing = file.getRawListing();
    }

    public boolean isDirectory() {
        return type == FTPFile.DIRECTORY_TYPE;
    }

    public boolean isFile() {
        return type == FTPFile.FILE_TYPE;
    }

    @Override
    public String toString() {
        return name;
    }
}
