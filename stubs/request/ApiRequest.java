// Stand-in for the wheel listeners of AndroidPicker's DateTimePicker: kind 16 is the year wheel's (it refills the month and day wheels), 22 the month wheel's (it refills the day wheel).
package request;

import cn.qqtheme.framework.widget.WheelView;
import picker.DatePickerDialog;
import wheel.WheelSelectListener;

public final class ApiRequest implements WheelSelectListener {
    public final int kind;
    public final DatePickerDialog picker;
    public final WheelView monthView;
    public final WheelView dayView;

    public ApiRequest(DatePickerDialog picker, WheelView monthView, WheelView dayView, int kind, boolean unused) {
        this.kind = kind;
        this.picker = picker;
        this.monthView = monthView;
        this.dayView = dayView;
    }

    public ApiRequest(DatePickerDialog picker, WheelView dayView, int kind, boolean unused) {
        this.kind = kind;
        this.picker = picker;
        this.monthView = null;
        this.dayView = dayView;
    }

    @Override
    public void onSelected(int index) {
        if (kind == 16) {
            picker.onYearSelected(index, monthView, dayView);
        } else {
            picker.onMonthSelected(index, dayView);
        }
    }
}
