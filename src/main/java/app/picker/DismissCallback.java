package app.picker;

/**
 * Says where the time picked in a TimeWheelDialog goes: which field (0 start time, 1 end time) of
 * which page (a LightSettingFragment).
 */
public final class DismissCallback {
    public final int which;
    public final Object owner;

    public DismissCallback(int which, Object owner) {
        this.which = which;
        this.owner = owner;
    }
}
