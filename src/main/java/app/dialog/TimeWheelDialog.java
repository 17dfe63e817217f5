/*
 * Builds, in code, a time-of-day picker dialog anchored to the bottom of the screen. onCreate
 * copies selectedHour and selectedMinute into hour and minute, then builds a row of buttons around
 * a time text, with an hour wheel and a minute wheel below it. Each wheel's listener writes hour
 * or minute and refreshes the text. The buttons get a ButtonClickListener holding this dialog and
 * 0 for Cancel or 1 for OK. Call setTimeFromString or set selectedHour and selectedMinute before
 * the first show, because onCreate overwrites hour and minute.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.picker.DismissCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog to pick a time of day: an hour wheel, a minute wheel and the picked time as
 * "HH:mm" above them. Cancel dismisses; OK hands the shown time to dismissCallback
 * (ButtonClickListener).
 */
public class TimeWheelDialog extends Dialog {

    /** The views ButtonClickListener reads. */
    public static final class Views {
        public TextView timeText;
    }

    /**
     * timeText stays null until onCreate creates it, so updateTimeText checks for null.
     */
    public final Views binding = new Views();
    /** Labels of the hour and minute wheels; built in onCreate when null. */
    public List<String> hourItems;
    public List<String> minuteItems;
    /** The time the wheels open at. */
    public int selectedHour;
    public int selectedMinute;
    /** The time shown now. */
    public int hour;
    public int minute;
    public DismissCallback dismissCallback;

    public TimeWheelDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Opens the wheels at "HH:mm". Text that does not parse leaves the time as it is.
     */
    public void setTimeFromString(String time) {
        if (time == null) {
            return;
        }
        // For example " 7:05 " trims and splits to "7" and "05", giving 7 and 5. "7" has one part
        // and returns early, and "7:05:30" uses only its first two parts.
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return;
        }
        try {
            int h = Integer.parseInt(parts[0].trim());
            int m = Integer.parseInt(parts[1].trim());
            // "24:00" or "7:60" is rejected here, so the time stays inside the 24 hour labels and
            // 60 minute labels.
            if (h < 0 || h > 23 || m < 0 || m > 59) {
                return;
            }
            // The selected fields matter most, since onCreate copies them into hour and minute.
            selectedHour = h;
            selectedMinute = m;
            hour = h;
            minute = m;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** Shows hour and minute as "HH:mm". */
    public void updateTimeText() {
        if (binding.timeText != null) {
            binding.timeText.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        if (hourItems == null) {
            hourItems = numberLabels(24);
        }
        if (minuteItems == null) {
            minuteItems = numberLabels(60);
        }
        // A value written straight into hour or minute before the dialog is shown is lost here.
        // Only the wheels change these fields afterwards.
        hour = selectedHour;
        minute = selectedMinute;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new ButtonClickListener(this, 0));
        binding.timeText = new TextView(context);
        binding.timeText.setGravity(Gravity.CENTER);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new ButtonClickListener(this, 1));
        buttons.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A width of 0 with weight 1 lets the time text take all the space between the two
        // buttons.
        buttons.addView(binding.timeText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        buttons.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        NumberPicker hourWheel = wheel(context, hourItems, hour);
        // newValue is the list index, which equals the hour because the labels run from 00.
        hourWheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
            hour = newValue;
            updateTimeText();
        });
        NumberPicker minuteWheel = wheel(context, minuteItems, minute);
        minuteWheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
            minute = newValue;
            updateTimeText();
        });
        wheels.addView(hourWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        wheels.addView(minuteWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        root.addView(wheels);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom of the screen at full width, with its height
            // fitting the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Shows the opening time before any wheel is moved.
        updateTimeText();
    }

    private static List<String> numberLabels(int count) {
        List<String> labels = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Zero-padded labels, for example 00 to 23 for a count of 24.
            labels.add(String.format(Locale.US, "%02d", i));
        }
        return labels;
    }

    private static NumberPicker wheel(Context context, List<String> items, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
        // Clamps the starting value into 0 to size-1, for example 75 on the 60 minute labels
        // becomes 59.
        picker.setValue(Math.max(0, Math.min(value, items.size() - 1)));
        picker.setWrapSelectorWheel(true);
        return picker;
    }
}
