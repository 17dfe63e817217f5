// Stand-in for AppCompat's DrawableContainerCompat with its package-private animate(boolean): the fade between the current and the last drawable.
package graphics;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public abstract class DrawableContainer extends Drawable {
    public int enterFadeDuration;
    /** End time of the running fade, 0 when none. */
    public long enterAnimationEnd;
    public int alpha = 0xFF;
    public final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            animate(true);
            invalidateSelf();
        }
    };

    /** Steps the fade; with schedule, the next step runs one frame later while it lasts. */
    public void animate(boolean schedule) {
        long now = SystemClock.uptimeMillis();
        boolean animating = false;
        if (enterAnimationEnd != 0) {
            if (enterAnimationEnd <= now) {
                enterAnimationEnd = 0;
            } else {
                animating = true;
            }
        }
        if (schedule && animating) {
            scheduleSelf(animationRunnable, now + 1000 / 60);
        }
    }
}
