// Stand-in for AndroidX core's private AutoScrollHelper.ClampedScroller: the ramp up and down of the scrolling speed.
package scroll;

import android.view.animation.AnimationUtils;

public final class ScrollRamp {
    public int rampUpTime;
    public int rampDownTime;
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long lastTime;
    public float stopValue;
    public float velocityY;

    private static float constrain(float value, float min, float max) {
        return value > max ? max : (value < min ? min : value);
    }

    /** Ramp value at the time: 0 to 1 while ramping up, then down to 0 after stopTime. */
    public float getValueAt(long currentTime) {
        if (currentTime < startTime) {
            return 0.0f;
        }
        if (stopTime < 0 || currentTime < stopTime) {
            long elapsedSinceStart = currentTime - startTime;
            return 0.5f * constrain(elapsedSinceStart / (float) rampUpTime, 0.0f, 1.0f);
        }
        long elapsedSinceEnd = currentTime - stopTime;
        return (1.0f - stopValue) + stopValue * constrain(elapsedSinceEnd / (float) rampDownTime, 0.0f, 1.0f);
    }

    /** Starts the ramp down now. */
    public void requestStop() {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        stopValue = getValueAt(currentTime);
        stopTime = currentTime;
    }
}
