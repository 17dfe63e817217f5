package app.dialog;

/**
 * Runs on an UpdateVersionDialog's handler when its download ends: kind 0 finished (install),
 * kind 2 cancelled.
 */
public final class UpdateRunnable implements Runnable {
    public final UpdateVersionDialog dialog;
    public final int kind;

    public UpdateRunnable(UpdateVersionDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                dialog.onDownloadFinish();
                return;
            case 2:
                dialog.onDownloadCancel();
                return;
            default:
                return;
        }
    }
}
