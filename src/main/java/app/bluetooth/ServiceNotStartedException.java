/*
 * Checked exception thrown when neither the cached manager nor the service's manager exists yet,
 * so nothing can be sent.
 */
package app.bluetooth;

/**
 * Service服务未启动异常
 */
@SuppressWarnings("WeakerAccess")
public final class ServiceNotStartedException extends Exception {
    public ServiceNotStartedException() {
        super("Bluetooth communication Service not start or other error in start!");
    }
}
