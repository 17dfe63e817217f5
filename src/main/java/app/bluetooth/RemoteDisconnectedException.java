/*
 * Checked exception thrown by sendCommand and the key paths when the manager reports no
 * connection.
 */
package app.bluetooth;

/**
 * 远端设备断开连接
 */
@SuppressWarnings("WeakerAccess")
public final class RemoteDisconnectedException extends Exception {
    public RemoteDisconnectedException() {
        super("Remote bluetooth device disconnect! ");
    }
}
