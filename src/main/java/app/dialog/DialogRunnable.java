package app.dialog;

/**
 * Runs on an UpdateVersionDialog's handler. Kind 0 shows the download progress (value in percent).
 */
public final class DialogRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final UpdateVersionDialog dialog;

    public DialogRunnable(int value, int kind, UpdateVersionDialog dialog) {
        this.value = value;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                dialog.setProgress(value);
                return;
            default:
                return;
        }
    }
}
