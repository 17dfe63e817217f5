// Stand-in for AndroidPicker's WheelView.OnItemSelectListener: told the index a wheel settled on.
package wheel;

public interface WheelSelectListener {
    void onSelected(int index);
}
