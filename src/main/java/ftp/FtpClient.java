package ftp;

import android.text.TextUtils;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileEntryParser;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.parser.DefaultFTPFileEntryParserFactory;
import org.apache.commons.net.ftp.parser.UnixFTPEntryParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;

import app.api.callback.AppStore;
import app.databinding.WifiConnector;
import app.util.AppLogger;
import ftpfile.FtpFileLister;
import ftplist.ApiRequest;
import support.FtpConnection;

/**
 * FTP session with the HUD's album server, reached over the HUD's Wi-Fi hotspot: the host is the
 * HUD's address on the hotspot (WifiConnector.pingHostAddress) and the port the one the HUD
 * announced (WifiConnector.hostPort; 21 when none). The server takes anonymous logins.
 */
public class FtpClient {
    public static final String TAG = "FtpClient";
    public static final int DEFAULT_PORT = 21;
    public static final int TIMEOUT_MS = 10000;

    /** The commons-net client, with the listing call the album scan uses. */
    public final Session client = new Session();
    /** The control connection once connected (DownloadManager closes its socket to cancel). */
    public FtpConnection connection;

    /** commons-net's FTPClient plus a listing that keeps the raw lines with their parser. */
    public static class Session extends FTPClient {

        /** The control connection's socket; null when not connected. */
        public Socket socket() {
            return _socket_;
        }

        /**
         * Lists a directory ("" for the current one) and returns its entry lines together with a
         * parser for them.
         */
        public ApiRequest initListParsing(String path) throws IOException {
            FTPFile[] files = TextUtils.isEmpty(path) ? listFiles() : listFiles(path);
            ApiRequest engine = new ApiRequest(new FtpFileLister(entryParser()));
            if (files != null) {
                for (FTPFile file : files) {
                    if (file != null && file.getRawListing() != null) {
                        engine.lines.add(file.getRawListing());
                    }
                }
            }
            return engine;
        }

        private FTPFileEntryParser entryParser() {
            try {
                return new DefaultFTPFileEntryParserFactory().createFileEntryParser(getSystemType());
            } catch (Exception e) {
                AppLogger.error(TAG, "system type unknown, Unix listing assumed : " + e.getMessage(), false);
                return new UnixFTPEntryParser();
            }
        }
    }

    /**
     * Connects and logs in, in passive binary mode. Throws when the server cannot be reached or
     * refuses the login; the connection is closed again then.
     */
    public void connect() throws IOException {
        String host = WifiConnector.pingHostAddress;
        int port = WifiConnector.hostPort > 0 ? WifiConnector.hostPort : DEFAULT_PORT;
        if (TextUtils.isEmpty(host)) {
            throw new IOException("HUD address unknown");
        }
        AppLogger.info(TAG, "connect " + host + ":" + port, false);
        client.setConnectTimeout(TIMEOUT_MS);
        client.setDefaultTimeout(TIMEOUT_MS);
        client.setDataTimeout(Duration.ofMillis(TIMEOUT_MS));
        client.setControlEncoding("UTF-8");
        client.connect(host, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            close();
            throw new IOException("FTP server refused connection : " + client.getReplyString());
        }
        if (!client.login("anonymous", "")) {
            close();
            throw new IOException("FTP login failed : " + client.getReplyString());
        }
        client.enterLocalPassiveMode();
        client.setFileType(FTP.BINARY_FILE_TYPE);
        connection = new FtpConnection(client.socket());
    }

    /** Logs out and disconnects; does nothing when not connected. */
    public void close() throws IOException {
        if (!client.isConnected()) {
            return;
        }
        try {
            client.logout();
        } catch (IOException e) {
            AppLogger.error(TAG, "logout : " + e.getMessage(), false);
        }
        client.disconnect();
    }

    /** The data stream of the transfer in progress, which disconnect closes too. */
    private volatile InputStream transfer;

    /** Closes the connection at once, without logging out (aborts a transfer in progress). */
    public void disconnect() throws IOException {
        client.disconnect();
        InputStream in = transfer;
        if (in != null) {
            in.close();
        }
    }

    /**
     * Downloads serverPath into localDir/fileName.part, resuming what a paused download left there,
     * and names it fileName once whole. The listener hears onTransferEvent: 7 with the percentage as it goes, 8 when done,
     * 9 when the transfer failed, 20 when the server has no such file and 21 when the local file
     * cannot be made. Throws when the server cannot be reached.
     */
    public void download(String serverPath, String localDir, String fileName, AppStore listener) throws IOException {
        connect();
        try {
            FTPFile[] remote = client.listFiles(serverPath);
            if (remote == null || remote.length == 0 || remote[0] == null || !remote[0].isFile()) {
                listener.onTransferEvent(20, 0);
                return;
            }
            long total = remote[0].getSize();
            File dir = new File(localDir);
            // Written as fileName.part and renamed when whole: the album takes an existing file as downloaded.
            File whole = new File(dir, fileName);
            File local = new File(dir, fileName + ".part");
            if ((!dir.isDirectory() && !dir.mkdirs()) || (!local.exists() && !local.createNewFile())) {
                listener.onTransferEvent(21, 0);
                return;
            }
            long offset = local.length();
            if (total > 0 && offset >= total) {
                if (offset > total) {
                    // Larger than the server's file: not a partial copy of it; start again.
                    offset = 0;
                } else {
                    local.renameTo(whole);
                    listener.onTransferEvent(7, 100);
                    listener.onTransferEvent(8, 0);
                    return;
                }
            }
            client.setRestartOffset(offset);
            InputStream in = transfer = client.retrieveFileStream(serverPath);
            if (in == null) {
                AppLogger.error(TAG, "RETR " + serverPath + " : " + client.getReplyString(), false);
                listener.onTransferEvent(9, 0);
                return;
            }
            long done = offset;
            int lastPercent = -1;
            boolean complete;
            try (OutputStream out = new FileOutputStream(local, offset > 0)) {
                byte[] buffer = new byte[32 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onTransferEvent(7, percent);
                    }
                }
            } finally {
                in.close();
                complete = client.isConnected() && client.completePendingCommand();
            }
            if (complete && (total <= 0 || done >= total) && local.renameTo(whole)) {
                listener.onTransferEvent(8, 0);
            } else {
                AppLogger.error(TAG, "download incomplete " + serverPath + " : " + done + " / " + total, false);
                listener.onTransferEvent(9, 0);
            }
        } catch (IOException e) {
            AppLogger.error(TAG, "download " + serverPath + " : " + e, false);
            listener.onTransferEvent(9, 0);
        } finally {
            try {
                close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
