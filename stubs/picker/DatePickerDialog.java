// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.DatePicker (with its ConfirmPopup and DateTimePicker parts): a bottom dialog with year, month and day wheels whose header has cancel, title and submit.
package picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import app.api.callback.AppStore;
import cn.qqtheme.framework.widget.WheelView;
import date.DateFormatter;
import style.PickerStyle;

/**
 * Holds the picker's settings and wheel data, but has no show() and builds no dialog, header or
 * wheel layout; AndroidPicker's DatePicker creates and shows these itself.
 */
public class DatePickerDialog implements DialogInterface.OnKeyListener, DialogInterface.OnDismissListener {

    /** Told the chosen date when submit is tapped; each part is its wheel's text ("1990", "05", "09"). */
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public boolean contentInitialized;
    public Activity activity;
    public FrameLayout rootLayout;
    public Dialog dialog;

    public int topLineColor;
    public int topBackgroundColor;
    public int topPadding;
    public String titleText;
    public int cancelTextColor;
    public int submitTextColor;
    public int cancelTextSize;
    public int submitTextSize;
    public int titleTextSize;
    public TextView cancelView;
    public TextView submitView;
    public TextView titleView;
    public View centerView;

    public float lineSpaceMultiplier = 2.0f;
    public int textPadding = -1;
    public int textSize = 16;
    public Typeface typeface = Typeface.DEFAULT;
    public int unselectedTextColor = 0xFFBBBBBB;
    public int selectedTextColor = 0xFF0288CE;
    public int labelTextColor = 0xFF0288CE;
    public int offset = 3;
    public boolean cycleDisabled = true;
    public boolean useWeight = true;
    public boolean textSizeAutoFit = true;
    public PickerStyle dividerConfig;

    public ArrayList<String> years = new ArrayList<>();
    public ArrayList<String> months = new ArrayList<>();
    public ArrayList<String> days = new ArrayList<>();
    public int selectedYearIndex;
    public int selectedMonthIndex;
    public int selectedDayIndex;
    public int startYear = 2010;
    public int startMonth = 1;
    public int startDay = 1;
    public int endYear = 2020;
    public int endMonth = 12;
    public int endDay = 31;
    /** When true, changing the year or month puts the wheels to their right back to their first item. */
    public boolean resetWhileWheel = true;
    public int dateMode;
    public int timeMode = -1;
    public String yearLabel = "";
    public String monthLabel = "";
    public String dayLabel = "";

    public OnYearMonthDayPickListener onDatePickListener;
    /** Told the month and day the wheels move to: appendPhone(month), appendToken(day). */
    public AppStore onWheelListener;

    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /** Fills years from startYear to endYear and keeps the selected year where it still exists. */
    public void changeYearData() {
        String selected = selectedYearIndex < years.size() ? years.get(selectedYearIndex) : null;
        years.clear();
        int step = startYear <= endYear ? 1 : -1;
        for (int year = startYear; ; year += step) {
            years.add(String.valueOf(year));
            if (year == endYear) {
                break;
            }
        }
        selectedYearIndex = indexOrClamp(years, selected, selectedYearIndex);
    }

    /** Fills the months the range allows in this year. */
    public void changeMonthData(int year) {
        String selected = selectedMonthIndex < months.size() ? months.get(selectedMonthIndex) : null;
        months.clear();
        int first = year == startYear ? startMonth : 1;
        int last = year == endYear ? endMonth : 12;
        for (int month = first; month <= last; month++) {
            months.add(fillZero(month));
        }
        selectedMonthIndex = resetWhileWheel ? Math.min(selectedMonthIndex, Math.max(0, months.size() - 1)) : indexOrClamp(months, selected, selectedMonthIndex);
    }

    /** Fills the days of this month that the range allows. */
    public void changeDayData(int year, int month) {
        String selected = selectedDayIndex < days.size() ? days.get(selectedDayIndex) : null;
        days.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Math.max(0, month - 1), 1);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int first = year == startYear && month == startMonth ? startDay : 1;
        int last = year == endYear && month == endMonth ? Math.min(endDay, maxDays) : maxDays;
        for (int day = first; day <= last; day++) {
            days.add(fillZero(day));
        }
        selectedDayIndex = resetWhileWheel ? Math.min(selectedDayIndex, Math.max(0, days.size() - 1)) : indexOrClamp(days, selected, selectedDayIndex);
    }

    private static int indexOrClamp(ArrayList<String> list, String value, int index) {
        int found = value == null ? -1 : list.indexOf(value);
        if (found >= 0) {
            return found;
        }
        return Math.max(0, Math.min(index, list.size() - 1));
    }

    private static int indexOf(ArrayList<String> list, int number) {
        for (int i = 0; i < list.size(); i++) {
            if (DateFormatter.toInt(list.get(i)) == number) {
                return i;
            }
        }
        return -1;
    }

    /** Selects today, or the nearest end of the range when today is outside it. */
    public void refreshSelectedDate() {
        Calendar today = Calendar.getInstance();
        boolean reset = resetWhileWheel;
        resetWhileWheel = true;
        int year = indexOf(years, today.get(Calendar.YEAR));
        selectedYearIndex = year >= 0 ? year : (today.get(Calendar.YEAR) < Math.min(startYear, endYear) ? 0 : Math.max(0, years.size() - 1));
        selectedMonthIndex = 0;
        changeMonthData(DateFormatter.toInt(getSelectedYear()));
        int month = indexOf(months, today.get(Calendar.MONTH) + 1);
        selectedMonthIndex = month >= 0 ? month : 0;
        selectedDayIndex = 0;
        changeDayData(DateFormatter.toInt(getSelectedYear()), DateFormatter.toInt(getSelectedMonth()));
        int day = indexOf(days, today.get(Calendar.DAY_OF_MONTH));
        selectedDayIndex = day >= 0 ? day : 0;
        resetWhileWheel = reset;
    }

    public String getSelectedYear() {
        return years.isEmpty() ? "" : years.get(Math.min(selectedYearIndex, years.size() - 1));
    }

    public String getSelectedMonth() {
        return months.isEmpty() ? "" : months.get(Math.min(selectedMonthIndex, months.size() - 1));
    }

    public String getSelectedDay() {
        return days.isEmpty() ? "" : days.get(Math.min(selectedDayIndex, days.size() - 1));
    }

    public String getYear() {
        return getSelectedYear();
    }

    public String getMonth() {
        return getSelectedMonth();
    }

    public String getDay() {
        return getSelectedDay();
    }

    /** Shows this text as the header title. */
    public void setDate(String text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * Sets textPadding, useWeight and textSizeAutoFit nowhere on the wheel, while AndroidPicker's
     * createWheelView passes those settings to the wheel as well.
     */
    public WheelView createWheelView() {
        WheelView wheelView = new WheelView(activity);
        wheelView.lineSpaceMultiplier = lineSpaceMultiplier;
        wheelView.offset = offset;
        wheelView.cycleDisabled = cycleDisabled;
        wheelView.setTextSize(textSize);
        if (typeface != null) {
            wheelView.setTypeface(typeface);
        }
        wheelView.setTextColor(unselectedTextColor, selectedTextColor);
        if (dividerConfig != null) {
            wheelView.dividerConfig = dividerConfig;
        }
        return wheelView;
    }

    public TextView createLabelView() {
        TextView labelView = new TextView(activity);
        labelView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        labelView.setTextColor(labelTextColor);
        labelView.setTextSize(textSize);
        return labelView;
    }

    /** The year wheel settled: rebuild the months and days of that year. */
    public void onYearSelected(int index, WheelView monthView, WheelView dayView) {
        selectedYearIndex = index;
        if (resetWhileWheel) {
            selectedMonthIndex = 0;
            selectedDayIndex = 0;
        }
        int year = DateFormatter.toInt(getSelectedYear());
        changeMonthData(year);
        monthView.e(selectedMonthIndex, months);
        changeDayData(year, DateFormatter.toInt(getSelectedMonth()));
        dayView.e(selectedDayIndex, days);
    }

    /** The month wheel settled: rebuild the days of that month. */
    public void onMonthSelected(int index, WheelView dayView) {
        selectedMonthIndex = index;
        if (onWheelListener != null) {
            onWheelListener.appendPhone(getSelectedMonth());
        }
        if (resetWhileWheel) {
            selectedDayIndex = 0;
        }
        changeDayData(DateFormatter.toInt(getSelectedYear()), DateFormatter.toInt(getSelectedMonth()));
        dayView.e(selectedDayIndex, days);
    }

    /** The day wheel settled. */
    public void onDaySelected(int index) {
        selectedDayIndex = index;
        if (onWheelListener != null) {
            onWheelListener.appendToken(getSelectedDay());
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Submit: tells the listener the selected date. */
    public void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
