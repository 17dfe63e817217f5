/*
 * Handles the two buttons of a TimeWheelDialog. Action 0 only dismisses the dialog. Any other
 * action reads the dialog's time text and, when a DismissCallback is set, writes it into the start
 * or end time field of the callback's LightSettingFragment, chosen by the callback's which value,
 * then dismisses.
 */
package app.dialog;

import app.picker.DismissCallback;
import app.settings.LightSettingFragment;

import android.view.View;
import android.widget.TextView;

public final class ButtonClickListener implements View.OnClickListener 
{
   public final int action;
   public final TimeWheelDialog dialog;

   public ButtonClickListener(TimeWheelDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         this.dialog.dismiss();
         return;
      default:
         TimeWheelDialog dialog = this.dialog;
         String time = ((TextView)dialog.binding.timeText).getText().toString();
         DismissCallback callback = dialog.dismissCallback;
         if (callback != null) {
            LightSettingFragment fragment = (LightSettingFragment)callback.owner;
            int which = callback.which;
            TextView textView = null;
            if (which == 0) {
               textView = fragment.binding.tvStartTime;
               textView.setText(time);
            } else {
               // A which value other than 0 or 1 writes no field, but the dialog is still
               // dismissed.
               if (which != 1) {
                  dialog.dismiss();
                  return;
               }

               textView = fragment.binding.tvEndTime;
               textView.setText(time);
            }
         }

         dialog.dismiss();
      }
   }
}
