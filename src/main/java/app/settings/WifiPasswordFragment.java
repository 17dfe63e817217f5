/*
 * Asks for a Wi-Fi password for the network named in the launching intent's "title" extra. After
 * local checks it sends the title and password through BleCommandSender. The "level" extra only
 * picks the heading text. The result comes back on EventBus as a WifiStatueEvent. Success or
 * cancel ends the activity with result code 1 and the extras wifiresult and name; a failure keeps
 * the screen open for another try.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavitec.kaedear.event.WifiStatueEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.settings.BaseFragment;
import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.databinding.WifiPasswordBinding;
import app.dialog.TypedHandler;
import app.toast.ToastUtil;
import app.util.view.ViewFinder;

public class WifiPasswordFragment extends BaseFragment implements View.OnClickListener {
   /**
    * first is cancel, second confirm, third the password input, fourth the show-password checkbox
    * and fifth the heading. The other methods cast these fields accordingly.
    */
   public WifiPasswordBinding binding = null;
   public final TypedHandler wifiHandler = new TypedHandler(4);
   public int level;
   public String title;

   @Override
   public final View createView() {
      // missingId is advanced before each lookup, so the exception names the view that was not
      // found.
      View root = this.getLayoutInflater().inflate(2131558517, null, false);
      int missingId = 2131361965;
      Button cancelButton = (Button)ViewFinder.findChildViewById(2131361965, root);
      if (cancelButton != null) {
         missingId = 2131361966;
         Button confirmButton = (Button)ViewFinder.findChildViewById(2131361966, root);
         if (confirmButton != null) {
            missingId = 2131362087;
            EditText passwordInput = (EditText)ViewFinder.findChildViewById(2131362087, root);
            if (passwordInput != null) {
               missingId = 2131362274;
               CheckBox showPassword = (CheckBox)ViewFinder.findChildViewById(2131362274, root);
               if (showPassword != null) {
                  missingId = 2131362907;
                  TextView titleText = (TextView)ViewFinder.findChildViewById(2131362907, root);
                  if (titleText != null) {
                     LinearLayout layout = (LinearLayout)root;
                     this.binding = new WifiPasswordBinding((ViewGroup)layout, (Object)cancelButton, (View)confirmButton, (Object)passwordInput, (View)showPassword, titleText, 7);
                     return layout;
                  }
               }
            }
         }
      }

      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void initData() {
      EventBus.getDefault().register(this);
      ((EditText)this.binding.third).setTransformationMethod(PasswordTransformationMethod.getInstance());
      Intent intent = this.getActivity().getIntent();
      this.title = intent.getStringExtra("title");
      // A missing level defaults to 0.
      this.level = intent.getIntExtra("level", 0);
   }

   @Override
   public final void setupListeners() {
      int currentLevel = this.level;
      int titleRes;
      // Levels 0 to 3 each get their own heading. Any other value, for example 4 or -1, falls to
      // the fifth string.
      if (currentLevel != 0) {
         if (currentLevel != 1) {
            if (currentLevel != 2) {
               if (currentLevel != 3) {
                  titleRes = 2131821467;
               } else {
                  titleRes = 2131821466;
               }
            } else {
               titleRes = 2131821465;
            }
         } else {
            titleRes = 2131821464;
         }
      } else {
         titleRes = 2131821463;
      }

      ((TextView)this.binding.fifth).setText(titleRes);
      ((Button)this.binding.first).setOnClickListener(this);
      ((Button)this.binding.second).setOnClickListener(this);
      ((CheckBox)this.binding.fourth).setOnCheckedChangeListener(new SwitchChangeListener(this, 0));
   }

   /**
    * Cancel and success both use result code 1, so the caller tells them apart only by the boolean
    * wifiresult extra. name echoes the title extra and is null if that extra was missing.
    */
   public final void finishWithResult(boolean success) {
      Intent intent = new Intent();
      intent.putExtra("wifiresult", success);
      intent.putExtra("name", this.title);
      this.getActivity().setResult(1, intent);
      this.getActivity().finish();
   }

   @Override
   public final void onClick(View view) {
      switch(view.getId()) {
      case 2131361965:
         this.finishWithResult(false);
         break;
      case 2131361966:
         int messageRes;
         // Empty input shows one message and fewer than 8 characters another. For example, a
         // 7-character password never reaches BLE.
         if (!TextUtils.isEmpty(((EditText)this.binding.third).getText().toString())) {
            if (((EditText)this.binding.third).length() >= 8) {
               this.showLoading(this.getString(2131821038));

               try {
                  // The outcome arrives as a WifiStatueEvent and is handled in onWifiStatueEvnet.
                  // A link that is down fails here as well, since nothing would be sent.
                  if (!BleCommandSender.isBleReady()) throw new RemoteDisconnectedException();
                  BleCommandSender.sendWifiCredentials(this.title, ((EditText)this.binding.third).getText().toString(), this.wifiHandler.obtainMessage(0));
               } catch (RemoteDisconnectedException | ServiceNotStartedException e) {
                  e.printStackTrace();
                  // The loading indicator is closed and the same text as a failed WifiStatueEvent
                  // is shown, so the user stays on the screen to retry.
                  this.dismissLoading();
                  ToastUtil.showToast(this.getActivity(), this.getString(2131821470));
               }
               break;
            }

            messageRes = 2131821471;
         } else {
            messageRes = 2131821473;
         }

         ToastUtil.showToast(this.getActivity(), this.getString(messageRes));
      }

   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Closes any loading indicator still open before unregistering from the bus registered in
      // initData.
      this.dismissLoading();
      EventBus.getDefault().unregister(this);
   }

   @Override
   public final void onStop() {
      super.onStop();
      InputMethodManager inputManager = (InputMethodManager)this.getActivity().getSystemService("input_method");
      // peekDecorView returns null when the window has no decor yet. In that case the keyboard is
      // left alone.
      View decorView = this.getActivity().getWindow().peekDecorView();
      if (decorView != null) {
         inputManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
      }

   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onWifiStatueEvnet(WifiStatueEvent event) {
      this.dismissLoading();
      // Only statue 1 counts as success and finishes the screen. Any other value shows the failure
      // text and leaves the password for editing.
      if (event.statue == 1) {
         Activity activity = this.getActivity();
         ToastUtil.showToast(activity, this.getString(2131821472));
         this.finishWithResult(true);
      } else {
         Activity activity = this.getActivity();
         ToastUtil.showToast(activity, this.getString(2131821470));
      }
   }
}
