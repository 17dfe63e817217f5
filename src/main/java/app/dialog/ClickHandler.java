/*
 * Routes a click to one of several behaviours chosen by the action code. The target object is cast
 * to whatever type that code expects. The codes cover alert buttons, closing a popup, opening the
 * team screen from the talkback service, cancelling region choice, sharing a team code, opening a
 * list popup for a fragment, and checking password and phone input. A mismatched action and target
 * type fails with a ClassCastException at click time.
 */
package app.dialog;

import app.alert.AlertController;
import app.toast.ToastUtil;
import app.settings.HudControlFragment;
import app.settings.MotoInfoFragment;
import app.api.callback.AppStore;
import app.util.StringUtils;
import app.util.AppLogger;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quavitec.kaedear.service.TalkbackService;
import com.quavitec.kaedear.view.RegionChioceActivity;
import com.quavitec.kaedear.view.TeamActivity;
import com.quavitec.kaedear.view.TeamSettingActivity;

public final class ClickHandler implements View.OnClickListener
{
    public final int action;
    public final Object target;

    public ClickHandler(int action, Object target) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
    Object obj = target;
      switch(action) {
      default: {
         // Every action code not listed below lands here, so the target must then be an
         // AlertController.
         AlertController controller = (AlertController)obj;
         Message message;
         // Message.obtain makes a copy, so the stored button message stays usable for later clicks
         // after the copy is sent. A clicked view with no matching button, or whose message is
         // null, sends nothing.
         if (view == controller.positiveButton && controller.positiveMessage != null) {
            message = Message.obtain(controller.positiveMessage);
         } else if (view == controller.negativeButton && controller.negativeMessage != null) {
            message = Message.obtain(controller.negativeMessage);
         } else if (view == controller.neutralButton && controller.neutralMessage != null) {
            message = Message.obtain(controller.neutralMessage);
         } else {
            message = null;
         }

         if (message != null) {
            message.sendToTarget();
         }

         // Message 1 carrying the controller's data is posted to its handler after every button
         // click, even when no button message was sent.
         Message dismissMessage = controller.handler.obtainMessage(1, controller.data);
         dismissMessage.sendToTarget();
         return;
      }
      case 0: {
    	 PopupDialog dialog = (PopupDialog)obj;
         dialog.dismiss();
         return;
      }
      case 1: {
     	  AppLogger.info("TalkbackService", "点击悬浮窗 ", false);
          TalkbackService service = (TalkbackService)obj;
          Intent intent = new Intent(service, TeamActivity.class);
          intent.setFlags(276824064);
          service.startActivity(intent);

          // Message 0 is posted to the service's handler three seconds after the team screen is
          // started.
          service.handler.sendEmptyMessageDelayed(0, 3000L);

          return;
      }
      case 2: {
    	  RegionChioceActivity activity = (RegionChioceActivity)obj;
          // Result 0 is sent without data, so the caller gets no region; the chosen-region path is
          // in ItemClickHandler action 1.
          activity.setResult(0);
          activity.finish();
          return;
      }
      case 3: {
    	  TeamActivity activity = (TeamActivity)obj;
          activity.shareTeamCode();
          return;
      }
      case 4: {
    	  TeamSettingActivity activity = (TeamSettingActivity)obj;
          String infoName = AppStore.getPrefsInstance(activity).getInfoName();
          // The share template's two placeholders are filled with the stored info name and the
          // team code. The same text is put on the clipboard, confirmed by a toast, and offered to
          // a send chooser as plain text.
          String shareText = String.format(TeamActivity.buildShareMessage(activity), infoName, activity.teamInfo.code);
          ((ClipboardManager)activity.getSystemService("clipboard")).setText(shareText);
          ToastUtil.showToast(activity, 2131820753);
          Intent intent = new Intent();
          intent.setAction("android.intent.action.SEND");
          intent.setType("text/plain");
          intent.putExtra("android.intent.extra.TEXT", shareText);
          activity.startActivity(Intent.createChooser(intent, activity.getString(2131821329)));
          return;
      }
      case 5: {
    	  MotoInfoFragment fragment = (MotoInfoFragment)obj;
    	  // This builds a mode-1 (grid) PopupDialog. The AppStore set as secondaryView before show
    	  // lets ItemClickHandler action 0 find this fragment through its payload, and mode-1
    	  // onCreate does not overwrite that field.
    	  PopupDialog dialog = new PopupDialog(fragment.getActivity(), 2131887186);
          dialog.secondaryView = new AppStore(13, fragment);
          dialog.show();
          return;
      }
      case 6: {
    	  HudControlFragment fragment = (HudControlFragment)obj;
          // An empty field adds nothing, so both fields empty gives empty result text. Each
          // non-empty field adds a pass or fail message for its rule.
          StringBuffer result = new StringBuffer();
          String password = fragment.views.passwordInput.getText().toString();
          if (!TextUtils.isEmpty(password)) {
              result.append(StringUtils.isValidPassword(password) ? "密码规则验证通过" : "密码规则验证不通过");
          }

          String phone = fragment.views.phoneInput.getText().toString();
          if (!TextUtils.isEmpty(phone)) {
              result.append(StringUtils.isPhoneNumber(phone) ? " 电话号码规则验证通过" : " 电话号码规则验证不通过");
          }

          fragment.views.resultView.setText(result.toString());
          return;
      }
      
       }//end switch
   }
}
