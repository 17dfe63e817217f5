/*
 * Turns seek bar progress into a setting on the HudControlFragment and shows it in a label. Field
 * 0 sets mouseMode and the wheel-speed text, and any other field sets sensitivity and the
 * mouse-speed text. Only onProgressChanged acts; the tracking callbacks do nothing for any field.
 */
package app.settings;

import android.widget.SeekBar;

public final class SensitivitySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final HudControlFragment owner;
    public final int field;

    public SensitivitySeekListener(HudControlFragment target, int field) {
        super();
        this.field = field;
        this.owner = target;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch(field) {
            case 0: {
                HudControlFragment seekListener = this.owner;
                // Progress is zero-based and the setting starts at 1: progress 0 gives 1, progress
                // 4 gives 5.
                seekListener.mouseMode = progress + 1;
                // The label is a fixed prefix followed by the value just stored.
                seekListener.views.wheelSpeedText.setText("\u6eda\u8f6e:" + this.owner.mouseMode);
                return;
            }
            default: {
                HudControlFragment seekListener = this.owner;
                seekListener.sensitivity = progress + 1;
                seekListener.views.mouseSpeedText.setText("\u9f20\u6807:" + this.owner.sensitivity);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch(field) {
            case 0: {
                return;
            }
            default: {
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch(field) {
            case 0: {
                return;
            }
            default: {
            }
        }
    }
}
