// Stand-in for AndroidX core's AutoScrollHelper (ListViewAutoScrollHelper) state that its private ScrollAnimationRunnable reads.
package scroll;

import android.view.View;
import android.widget.ListView;

public class AutoScroller {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public final ScrollRamp ramp = new ScrollRamp();
    public final View targetView;
    public final ListView listTarget;

    public AutoScroller(ListView target) {
        this.targetView = target;
        this.listTarget = target;
    }

    /** Whether the list can still scroll in the ramp's direction. */
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(ramp.velocityY);
        return direction != 0 && listTarget.canScrollList(direction);
    }
}
