package wheelscroll;

import com.quavitec.base.widget.WheelView;

import app.task.TaskRunnable;

/**
 * Snaps a stopped WheelView onto a row. remainder is how far the last check's scroll position
 * lies past row index. Mode 0 moves on to the next row, mode 1 back to row index; then the row
 * is selected and reported.
 */
public final class SnapRunnable implements Runnable {
    public final TaskRunnable task;
    public final int remainder;
    public final int index;
    public final int mode;

    public SnapRunnable(TaskRunnable task, int remainder, int index, int mode) {
        this.task = task;
        this.remainder = remainder;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void run() {
        WheelView wheelView = (WheelView) task.target;
        if (mode == 0) {
            wheelView.smoothScrollTo(0, wheelView.lastScrollY - remainder + wheelView.itemHeight);
            wheelView.selectedIndex = index + wheelView.offset + 1;
        } else {
            wheelView.smoothScrollTo(0, wheelView.lastScrollY - remainder);
            wheelView.selectedIndex = index + wheelView.offset;
        }
        WheelView.notifySelected(wheelView);
    }
}
