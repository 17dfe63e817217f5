/*
 * Shows one line of intercom connection text. At start it shows the string saved under
 * app_conn_phone when BleCommandSender.sequence is 1, and a fixed resource string otherwise. It
 * then listens for IntercomBtConnEvent to show the connected device name or the fixed string
 * again.
 */
package app.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitec.kaedear.event.IntercomBtConnEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.bluetooth.BleCommandSender;
import app.api.callback.AppStore;
import app.util.view.ViewFinder;

public class IntercomFragment extends BaseFragment {
   /**
    * Its payload holds the status TextView, which createView builds and every other method casts
    * back.
    */
   public AppStore binding = null;

   @Override
   public final View createView() {
      View root = this.getLayoutInflater().inflate(2131558518, null, false);
      int missingId = 2131362366;
      // missingId is advanced before each lookup, so the exception names the view that was not
      // found. Only the status text view is kept.
      if ((RelativeLayout)ViewFinder.findChildViewById(2131362366, root) != null) {
         missingId = 2131362833;
         TextView statusText = (TextView)ViewFinder.findChildViewById(2131362833, root);
         if (statusText != null) {
            missingId = 2131362838;
            if ((TextView)ViewFinder.findChildViewById(2131362838, root) != null) {
               RelativeLayout layout = (RelativeLayout)root;
               this.binding = new AppStore(layout, statusText);
               return layout;
            }
         }
      }

      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void initData() {
      if (BleCommandSender.sequence == 1) {
         // When nothing was saved under this key, getString returns null and the text view shows
         // nothing.
         String phone = ((SharedPreferences)AppStore.getPrefsInstance(this.getContext()).payload).getString("app_conn_phone", null);
         ((TextView)this.binding.payload).setText(phone);
      } else {
         ((TextView)this.binding.payload).setText(2131820820);
      }

      // Registered after the initial text is set, so events can only replace that text.
      // Unregistered in onDestroy.
      EventBus.getDefault().register(this);
   }

   @Override
   public final void setupListeners() {
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      EventBus.getDefault().unregister(this);
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onIntercomBtConnEvent(IntercomBtConnEvent event) {
      if (event.isConnected) {
         // A connected event with an empty or null name leaves the current text unchanged.
         if (!TextUtils.isEmpty(event.deviceName)) {
            ((TextView)this.binding.payload).setText(String.format(this.getString(2131820818), event.deviceName));
         }
      } else {
         ((TextView)this.binding.payload).setText(2131820820);
      }

   }
}
