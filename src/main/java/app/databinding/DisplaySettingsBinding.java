package app.databinding;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Views of the HUD display page (DisplaySettingsFragment): the brightness bar, the auto switch
 * and the brightness value. The root is not kept; kind is the generated binding's tag.
 */
public final class DisplaySettingsBinding {
  public final SeekBar seekBar;
  public final Switch autoSwitch;
  public final TextView valueText;
  public final int kind;

  public DisplaySettingsBinding(LinearLayout root, SeekBar seekBar, Switch autoSwitch,
      TextView valueText, int kind) {
    this.seekBar = seekBar;
    this.autoSwitch = autoSwitch;
    this.valueText = valueText;
    this.kind = kind;
  }
}
