// Stand-in for AndroidPicker's WheelView.DividerConfig: whether the wheels draw the lines around the selected row, and their colour.
package style;

public class PickerStyle {
    public boolean visible = true;
    public int color = 0xFF83CDE6;
    public int alpha = 220;
    public float thick = 1f;
}
