// Stand-in for the app's inlined copy of commons-net's SocketClient (the control connection of an FTP client; its socket is a protected field there).
package support;

import java.net.Socket;

public class FtpConnection {
    /** The control connection's socket; null before connecting. */
    public final Socket socket;

    public FtpConnection(Socket socket) {
        this.socket = socket;
    }
}
