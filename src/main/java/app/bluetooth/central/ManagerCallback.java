package app.bluetooth.central;

/**
 * Built once per manager in BleCentreManager.getInstance and not kept; it only holds the manager.
 */
public final class ManagerCallback {
    public final BleCentreManager manager;

    public ManagerCallback(BleCentreManager manager) {
        this.manager = manager;
    }
}
