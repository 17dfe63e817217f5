/*
 * Edits a display brightness value and an auto flag. initData loads both from shared preferences
 * and shows them on a seek bar, a switch and a number label. Moving the bar updates the label and
 * the brightness field, and turning the switch on disables the bar. Nothing is stored until
 * onContentClick saves both values, posts a DisplayEvent, sends them over BLE through
 * BleCommandSender.sendValueAndMode and finishes the activity.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.quavitec.kaedear.event.DisplayEvent;

import org.greenrobot.eventbus.EventBus;

import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.api.callback.AppStore;
import app.dialog.TypedHandler;
import app.databinding.DisplaySettingsBinding;
import app.util.view.ViewFinder;

public class DisplaySettingsFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
   /**
    * Mirrors the seek bar's progress. This field, not the bar, is the value that gets saved and
    * sent.
    */
   public int brightness;
   public DisplaySettingsBinding binding = null;
   public final TypedHandler handler = new TypedHandler(5);

   @Override
   public final View createView() {
      // missingId is advanced before each lookup, so the exception names the view that was not
      // found. The RelativeLayout is only checked for presence.
      View root = this.getLayoutInflater().inflate(2131558520, null, false);
      int missingId = 2131362583;
      SeekBar seekBar = (SeekBar)ViewFinder.findChildViewById(2131362583, root);
      if (seekBar != null) {
         missingId = 2131362694;
         Switch autoSwitch = (Switch)ViewFinder.findChildViewById(2131362694, root);
         if (autoSwitch != null) {
            missingId = 2131362702;
            if ((RelativeLayout)ViewFinder.findChildViewById(2131362702, root) != null) {
               missingId = 2131362814;
               TextView valueText = (TextView)ViewFinder.findChildViewById(2131362814, root);
               if (valueText != null) {
                  LinearLayout layout = (LinearLayout)root;
                  this.binding = new DisplaySettingsBinding(layout, seekBar, autoSwitch, valueText, 4);
                  return layout;
               }
            }
         }
      }

      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void initData() {
      // 50 is used when no brightness has been saved yet.
      this.brightness = ((SharedPreferences)AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_display", 50);
      boolean autoDisplay = ((SharedPreferences)AppStore.getPrefsInstance(this.getActivity()).payload).getBoolean("info_setting_display_auto", false);
      ((Switch)this.binding.autoSwitch).setChecked(autoDisplay);
      ((SeekBar)this.binding.seekBar).setProgress(this.brightness);
      ((TextView)this.binding.valueText).setText(this.brightness + "");
      // Applied by hand because the checked listener is attached only after setChecked, so it
      // would not see this initial value.
      this.setSeekBarEnabled(autoDisplay);
      ((Switch)this.binding.autoSwitch).setOnCheckedChangeListener(this);
   }

   @Override
   public final void setupListeners() {
      ((SeekBar)this.binding.seekBar).setOnSeekBarChangeListener(this);
      ((Switch)this.binding.autoSwitch).setOnCheckedChangeListener(this);
   }

   @Override
   public final void onContentClick(View view) {
      // Both preferences are written with commit, synchronously, before the event and the BLE
      // command go out.
      AppStore autoStore = AppStore.getPrefsInstance(this.getActivity());
      boolean checked = ((Switch)this.binding.autoSwitch).isChecked();
      SharedPreferences.Editor autoEditor = ((SharedPreferences)autoStore.payload).edit();
      autoEditor.putBoolean("info_setting_display_auto", checked);
      autoEditor.commit();
      AppStore displayStore = AppStore.getPrefsInstance(this.getActivity());
      int value = this.brightness;
      SharedPreferences.Editor displayEditor = ((SharedPreferences)displayStore.payload).edit();
      displayEditor.putInt("host_display", value);
      displayEditor.commit();
      DisplayEvent event = new DisplayEvent();
      event.display = Integer.toString(this.brightness);
      event.isDisplay = ((Switch)this.binding.autoSwitch).isChecked();
      EventBus.getDefault().post(event);

      try {
         int current = this.brightness;
         boolean auto = ((Switch)this.binding.autoSwitch).isChecked();
         byte mode;
         // Auto is sent as mode 1 and manual as mode 0.
         if (auto) {
            mode = 1;
         } else {
            mode = 0;
         }

         Message message = this.handler.obtainMessage(0);
         BleCommandSender.sendValueAndMode(current, mode, message);
      } catch (RemoteDisconnectedException | ServiceNotStartedException e) {
         e.printStackTrace();
      }

      this.getActivity().finish();
   }

   /**
    * Auto mode locks the bar. All four flags are set together: true when auto is off, false when
    * it is on.
    */
   public final void setSeekBarEnabled(boolean auto) {
      boolean enabled;
      SeekBar seekBar;
      if (!auto) {
         seekBar = (SeekBar)this.binding.seekBar;
         enabled = true;
      } else {
         seekBar = (SeekBar)this.binding.seekBar;
         enabled = false;
      }

      seekBar.setClickable(enabled);
      ((SeekBar)this.binding.seekBar).setEnabled(enabled);
      ((SeekBar)this.binding.seekBar).setSelected(enabled);
      ((SeekBar)this.binding.seekBar).setFocusable(enabled);
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      this.setSeekBarEnabled(checked);
   }

   @Override
   public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      // fromUser is ignored, so changes made in code also update brightness and the label.
      StringBuilder text = new StringBuilder();
      text.append("");
      text.append(Integer.toString(progress));
      ((TextView)this.binding.valueText).setText(text.toString());
      this.brightness = progress;
   }

   @Override
   public final void onStartTrackingTouch(SeekBar bar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar bar) {
   }
}
