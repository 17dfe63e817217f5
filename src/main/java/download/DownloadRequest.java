package download;

import java.io.File;

/**
 * One file download with resume, also the record saved between attempts (fastjson writes and
 * reads the public fields). a is the URL, b the folder, c the file name, d the total size and e
 * the bytes already in the temp file.
 */
public final class DownloadRequest {
    public String a;
    public String b;
    public String c;
    public long d;
    public long e;

    public DownloadRequest() {
    }

    public DownloadRequest(String url, String folder, String fileName) {
        this.a = url;
        this.b = folder;
        this.c = fileName;
    }

    /** The name the bytes are appended under until the download completes. */
    public String tempFileName() {
        return c + ".tmp";
    }

    public String tempFilePath() {
        return b + File.separator + tempFileName();
    }

    /** The JSON record of this download, next to the temp file. */
    public String recordFilePath() {
        return b + File.separator + c + ".record";
    }
}
