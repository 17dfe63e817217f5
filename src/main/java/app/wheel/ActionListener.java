package app.wheel;

/**
 * Told the new value each time a wheel stops on another item.
 */
public interface ActionListener {

    void onWheelChanged(int newValue);
}
