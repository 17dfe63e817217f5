/*
 * One checked-change listener used by three screens. type picks the behavior, and owner is cast to
 * the matching fragment class. Type 0 toggles password visibility in WifiPasswordFragment, and
 * type 1 handles the Virtual_Key switch in SettingsFragment3. Any other type shows or hides two
 * rows in TripRecSettingsFragment. If the owner's class does not match the type, the cast throws
 * ClassCastException on the first change.
 */
package app.settings;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.quavitec.kaedear.event.VirtualKeyEvent;

import org.greenrobot.eventbus.EventBus;

import app.settings.BaseFragment;
import app.api.callback.AppStore;
import app.dialog.AlertBuilder;

public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
   /**
    * Fixed at construction. Only 0 and 1 have their own branches, and every other value goes to
    * the default branch.
    */
   public final int type;
   public final BaseFragment owner;

   public SwitchChangeListener(BaseFragment owner, int type) {
      this.type = type;
      this.owner = owner;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      switch(this.type) {
      case 0:
         WifiPasswordFragment passwordFragment = (WifiPasswordFragment)this.owner;
         TextView input;
         TransformationMethod method;
         // Checked shows the password as plain text, and unchecked masks it.
         if (checked) {
            input = (EditText)passwordFragment.binding.third;
            method = HideReturnsTransformationMethod.getInstance();
         } else {
            input = (EditText)passwordFragment.binding.third;
            method = PasswordTransformationMethod.getInstance();
         }

         input.setTransformationMethod(method);
         // Afterwards the cursor is placed at the end of the current text.
         Editable text = ((EditText)passwordFragment.binding.third).getText();
         if (text instanceof Spannable) {
            Selection.setSelection(text, text.length());
         }
         break;
      case 1:
         SettingsFragment3 keyFragment = (SettingsFragment3)this.owner;
         // Turning the switch on without overlay permission flips it back off and shows a dialog
         // instead. The preference and event are written only on the other paths.
         if (checked && !Settings.canDrawOverlays(keyFragment.getContext())) {
            ((Switch)keyFragment.binding.overlaySwitch).setChecked(false);
            AlertBuilder alertBuilder = new AlertBuilder(keyFragment.getActivity());
            alertBuilder.setTitle(2131821033);
            alertBuilder.setMessage(2131820792);
            alertBuilder.setPositiveButton(2131820702, new DialogClickListener(keyFragment, 1));
            alertBuilder.create().show();
         } else {
            // The value is saved under Virtual_Key and then announced as a VirtualKeyEvent.
            SharedPreferences.Editor editor = ((SharedPreferences)AppStore.getPrefsInstance(keyFragment.getContext()).payload).edit().putBoolean("Virtual_Key", checked);
            editor.commit();
            EventBus.getDefault().post(new VirtualKeyEvent(checked));
         }
         break;
      default:
         TripRecSettingsFragment tripFragment = (TripRecSettingsFragment)this.owner;
         // Checked hides both rows (8 is View.GONE), and unchecked shows them.
         tripFragment.bindings.mirrorRow.setVisibility(checked ? 8 : 0);
         tripFragment.bindings.mirrorHint.setVisibility(checked ? 8 : 0);
      }

   }
}
