/*
 * Shows the state of a Bluetooth device on a settings screen. While no device is identified it
 * shows a list of found devices; once one answers it shows an info panel with the device name, a
 * status line and a battery label. initData registers with EventBus, takes a starting state from
 * BleCommandSender, and sends either an init query or command 2003 while a progress dialog is
 * shown. Replies come back as bus events handled on the main thread. The state field decides what
 * the button does and which view is visible. onGetComInfo and resetState copy it to
 * BleCommandSender.serviceState and post a ComEvent so other subscribers follow.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quavitec.bluetooth.event.StateChangeEvent;
import com.quavitec.kaedear.bean.DeviceInfoBean;
import com.quavitec.kaedear.event.ComEvent;
import com.quavitec.kaedear.event.ComInfoEvent;
import com.quavitec.kaedear.event.ComStatueEvent;
import com.quavitec.kaedear.event.ControllerFoundEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.album.MultiTypeListAdapter;
import app.settings.BaseFragment;
import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.api.callback.AppStore;
import app.databinding.BluetoothBinding;
import app.dialog.ItemClickHandler;
import app.ui.handler.ActivityMessageHandler;
import app.listener.CancelClickListener;
import app.toast.ToastUtil;
import app.util.AppLogger;
import app.util.view.ViewFinder;

public class BluetoothFragment extends BaseFragment implements View.OnClickListener {
   public BluetoothBinding binding = null;
   /**
    * -1 means BLE was not ready in initData, and all queries wait for the first ComEvent. 0 is the
    * idle state, where the button starts a new search. onGetComInfo sets 1 when the device
    * answered with success or a battery reading, and 2 otherwise.
    */
   public int state = 0;
   /**
    * Bound to the main looper. Each send obtains a fresh message with what 0 and hands it to
    * BleCommandSender as the reply target.
    */
   public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 20);
   /**
    * The same list instance is given to the adapter in initData. Clearing it or adding to it and
    * then calling notifyDataSetChanged is how the list view updates.
    */
   public ArrayList devices;
   /**
    * dismissProgress closes whichever dialog showProgress created last.
    */
   public ProgressDialog progressDialog;
   public MultiTypeListAdapter adapter;

   @Override
   public final View createView() {
      // Each required child is looked up in turn. missingId, or infoMissingId inside the nested
      // info view, is advanced before each lookup, so the exception names whichever lookup
      // returned null.
      View root = this.getLayoutInflater().inflate(2131558519, null, false);
      int missingId = 2131361912;
      Button connectButton = (Button)ViewFinder.findChildViewById(2131361912, root);
      if (connectButton != null) {
         missingId = 2131362156;
         // The info view is itself a layout. Its children become a nested BluetoothBinding that is
         // stored as binding.second.
         View infoView = ViewFinder.findChildViewById(2131362156, root);
         if (infoView != null) {
            int infoMissingId = 2131362169;
            LinearLayout actionLayout = (LinearLayout)ViewFinder.findChildViewById(2131362169, infoView);
            if (actionLayout != null) {
               infoMissingId = 2131362877;
               TextView firstText = (TextView)ViewFinder.findChildViewById(2131362877, infoView);
               if (firstText != null) {
                  infoMissingId = 2131362878;
                  TextView secondText = (TextView)ViewFinder.findChildViewById(2131362878, infoView);
                  if (secondText != null) {
                     infoMissingId = 2131362879;
                     TextView thirdText = (TextView)ViewFinder.findChildViewById(2131362879, infoView);
                     if (thirdText != null) {
                        BluetoothBinding infoBinding = new BluetoothBinding((LinearLayout)infoView, actionLayout, firstText, secondText, thirdText);
                        missingId = 2131362317;
                        ListView listView = (ListView)ViewFinder.findChildViewById(2131362317, root);
                        if (listView != null) {
                           missingId = 2131362520;
                           // This view is only checked for presence and is not kept in the
                           // binding.
                           if ((RelativeLayout)ViewFinder.findChildViewById(2131362520, root) != null) {
                              missingId = 2131362804;
                              TextView titleText = (TextView)ViewFinder.findChildViewById(2131362804, root);
                              if (titleText != null) {
                                 missingId = 2131362807;
                                 TextView stateText = (TextView)ViewFinder.findChildViewById(2131362807, root);
                                 if (stateText != null) {
                                    RelativeLayout layout = (RelativeLayout)root;
                                    // binding.first is the button, second the nested info binding,
                                    // third the list, and fourth and fifth the two text views.
                                    // Every other method casts these fields back to those types.
                                    this.binding = new BluetoothBinding(layout, connectButton, infoBinding, listView, titleText, stateText, 8);
                                    return layout;
                                 }
                              }
                           }
                        }

                        String rootMessage = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
                        throw new NullPointerException(rootMessage);
                     }
                  }
               }
            }

            // Failures inside the info view are reported with infoMissingId rather than missingId.
            String infoMessage = "Missing required view with ID: ".concat(infoView.getResources().getResourceName(infoMissingId));
            throw new NullPointerException(infoMessage);
         }
      }

      String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
      throw new NullPointerException(message);
   }

   @Override
   public final void initData() {
      // Unregistered in onDestroy, so the subscriber methods below only run between these two
      // calls.
      EventBus.getDefault().register(this);
      this.devices = new ArrayList();
      FragmentActivity activity = this.getActivity();
      ArrayList items = this.devices;
      MultiTypeListAdapter listAdapter = new MultiTypeListAdapter(0);
      new ArrayList();
      // The adapter reads the devices list directly, so later changes to devices only need
      // notifyDataSetChanged.
      listAdapter.context = activity;
      listAdapter.items = items;
      this.adapter = listAdapter;
      ((ListView)this.binding.third).setAdapter(this.adapter);
      ((ListView)this.binding.third).setOnItemClickListener(new ItemClickHandler(this, 3));

      try {
         // When BLE is not ready, the button is hidden (8 is View.GONE) and state -1 hands all
         // querying to onComEvent. If the check throws ServiceNotStartedException, the trace is
         // printed and execution falls through to read serviceState.
         if (!BleCommandSender.isBleReady()) {
            ((Button)this.binding.first).setVisibility(8);
            this.state = -1;
            return;
         }
      } catch (ServiceNotStartedException e) {
         e.printStackTrace();
      }

      // Resumes from the state stored by an earlier visit. State 1 or 2 means a device was already
      // identified, so command 2003 refreshes its info; any other value starts a fresh init query.
      this.state = BleCommandSender.serviceState;
      AppLogger.info("ComFragment", "initData ct State = " + this.state, false);
      int currentState = this.state;
      ActivityMessageHandler messageHandler = this.handler;
      if (currentState != 1 && currentState != 2) {
         try {
            this.showProgress(this.getString(2131821409));
            Message message = messageHandler.obtainMessage(0);
            BleCommandSender.sendInitQuery(message);
            return;
         } catch (RemoteDisconnectedException | ServiceNotStartedException e) {
            e.printStackTrace();
            return;
         }
      }

      try {
         this.showProgress(this.getString(2131821402));
         Message message = messageHandler.obtainMessage(0);
         // If BLE is no longer ready at this point, nothing is sent and only a log line is
         // written.
         if (BleCommandSender.isBleReady()) {
            BleCommandSender.sendCommand(2003, null, message);
            return;
         }

         AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
      } catch (RemoteDisconnectedException | ServiceNotStartedException e) {
         e.printStackTrace();
      }

   }

   @Override
   public final void setupListeners() {
      ((Button)this.binding.first).setOnClickListener(this);
   }

   /**
    * Returns to the idle search state. It empties the list, sets both state fields to 0, and posts
    * ComEvent 0 so other subscribers see it. It then restores the list view and hides the info
    * panel and status text.
    */
   public final void resetState() {
      this.devices.clear();
      this.adapter.notifyDataSetChanged();
      this.state = 0;
      BleCommandSender.serviceState = 0;
      ComEvent event = new ComEvent();
      event.statue = 0;
      EventBus.getDefault().post(event);
      ((Button)this.binding.first).setText(this.getText(2131820701));
      ((ListView)this.binding.third).setVisibility(0);
      ((LinearLayout)((BluetoothBinding)this.binding.second).first).setVisibility(8);
      ((TextView)this.binding.fourth).setText(this.getString(2131820697));
      ((TextView)this.binding.fifth).setVisibility(8);
   }

   /**
    * Does nothing before the first showProgress call.
    */
   public final void dismissProgress() {
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
      }
   }

   /**
    * A new indeterminate dialog is created on every call, and the field keeps only the newest one.
    */
   public final void showProgress(String message) {
      this.progressDialog = new ProgressDialog(this.getActivity());
      this.progressDialog.setMessage(message);
      this.progressDialog.setIndeterminate(true);
      this.progressDialog.show();
   }

   @Override
   public final void onClick(View view) {
      // Only the connect button is handled. State 0 clears the list and starts a new query at
      // once. State 2 and every other state ask for confirmation first, with a different message
      // and ConfirmClickListener mode: 1 for state 2, and 0 otherwise.
      if (view.getId() == 2131361912) {
         AlertDialog.Builder builder;
         if (this.state == 0) {
            this.devices.clear();
            this.adapter.notifyDataSetChanged();
            this.showProgress(this.getString(2131821409));

            try {
               Message message = this.handler.obtainMessage(0);
               BleCommandSender.sendInitQuery(message);
            } catch (RemoteDisconnectedException | ServiceNotStartedException e) {
               e.printStackTrace();
            }

            ((Button)this.binding.first).setText(this.getText(2131820701));
         } else if (this.state == 2) {
            builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle(2131820744).setMessage(2131820692).setCancelable(true).setNegativeButton(2131820662, new CancelClickListener(16)).setPositiveButton(2131820702, new ConfirmClickListener(this, 1));
            builder.create().show();
         } else {
            builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle(2131820744).setMessage(2131820693).setCancelable(true).setNegativeButton(2131820662, new CancelClickListener(15)).setPositiveButton(2131820702, new ConfirmClickListener(this, 0));
            builder.create().show();
         }
      }

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onComEvent(ComEvent event) {
      // Acts only while state is -1; the first ComEvent then supplies the state, and the same
      // choice between query and refresh as in initData is made. Events this fragment posts itself
      // always arrive with state already at 0, 1 or 2, so they are ignored here.
      if (this.state == -1) {
         int statue = event.statue;
         this.state = statue;
         ActivityMessageHandler messageHandler = this.handler;
         if (statue != 1 && statue != 2) {
            try {
               this.showProgress(this.getString(2131821409));
               Message message = messageHandler.obtainMessage(0);
               BleCommandSender.sendInitQuery(message);
               return;
            } catch (RemoteDisconnectedException | ServiceNotStartedException e) {
               e.printStackTrace();
               return;
            }
         }

         try {
            this.showProgress(this.getString(2131821402));
            Message message = messageHandler.obtainMessage(0);
            if (BleCommandSender.isBleReady()) {
               BleCommandSender.sendCommand(2003, null, message);
               return;
            }

            AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
         } catch (RemoteDisconnectedException | ServiceNotStartedException e) {
            e.printStackTrace();
         }

      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onComStatueEvent(ComStatueEvent event) {
      String statue = event.statue;
      // Any status closes the progress dialog, but only "1" resets the screen.
      this.dismissProgress();
      if (statue.equals("1")) {
         this.resetState();
      } else {
         if (statue.equals("2")) {
            ;
         }

      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onControlList(ControllerFoundEvent event) {
      this.dismissProgress();
      // A size of 0 means the search found nothing, so only a toast is shown. Otherwise the one
      // device named in the event is added.
      if (event.size == 0) {
         ToastUtil.showToastRes(this.getActivity(), 2131820699);
      } else {
         String address = event.address;
         String name = event.name;
         DeviceInfoBean bean = new DeviceInfoBean();
         bean.address = address;
         bean.name = name;
         // Duplicate filtering goes through List.contains, and so depends on DeviceInfoBean's
         // equals.
         if (!this.devices.contains(bean)) {
            this.devices.add(bean);
         }

         this.adapter.notifyDataSetChanged();
      }
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Matches the register call in initData.
      EventBus.getDefault().unregister(this);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onGetComInfo(ComInfoEvent event) {
      this.dismissProgress();
      // The device counts as answered when isSuccess is 1 or any battery value of 0 or more is
      // present. For example, isSuccess 0 with battery 0 still gives state 1, while isSuccess 0
      // with battery -1 gives state 2.
      if (event.isSuccess == 1 || event.battery >= 0) {
         this.state = 1;
      } else {
         this.state = 2;
      }

      StringBuilder logText = new StringBuilder();
      logText.append("onGetComInfo ct State = ");
      logText.append(this.state);
      AppLogger.info("ComFragment", logText.toString(), false);
      ((TextView)this.binding.fourth).setText(this.getString(2131820697));
      ((TextView)this.binding.fifth).setVisibility(0);
      ((ListView)this.binding.third).setVisibility(8);
      ((LinearLayout)((BluetoothBinding)this.binding.second).first).setVisibility(0);
      ((TextView)((BluetoothBinding)this.binding.second).fourth).setText(event.name);
      int currentState = this.state;
      if (currentState == 1) {
         ((TextView)this.binding.fifth).setTextColor(this.getResources().getColor(2131100384));
         ((TextView)this.binding.fifth).setText(2131820695);
         ((Button)this.binding.first).setText(this.getText(2131820691));
         ((TextView)((BluetoothBinding)this.binding.second).third).setText(2131820717);
         ((TextView)((BluetoothBinding)this.binding.second).fifth).setVisibility(0);
         String batteryLabel;
         // Above 60 gives the first label, 20 through 60 the middle label, and below 20 (including
         // negative values) the last. For example, 60 maps to the middle label and 61 to the
         // first.
         if (event.battery > 60) {
            batteryLabel = this.getString(2131820688);
         } else if (event.battery >= 20 && event.battery <= 60) {
            batteryLabel = this.getString(2131820690);
         } else {
            batteryLabel = this.getString(2131820689);
         }

         ((TextView)((BluetoothBinding)this.binding.second).fifth).setText(batteryLabel);
      } else if (currentState == 2) {
         ((TextView)this.binding.fifth).setTextColor(this.getResources().getColor(2131099782));
         ((TextView)this.binding.fifth).setText(2131820694);
         ((Button)this.binding.first).setText(this.getText(2131820701));
         ((TextView)((BluetoothBinding)this.binding.second).third).setText(2131820719);
         ((TextView)((BluetoothBinding)this.binding.second).fifth).setVisibility(8);
      }

      // The second row of the info panel is hidden only when the stored model equals one of two
      // resource strings. A null model never matches, so the row is shown.
      String devModel = AppStore.getPrefsInstance(this.getActivity()).getDevModel();
      if (!this.getString(2131820906).equals(devModel) && !this.getString(2131820907).equals(devModel)) {
         ((LinearLayout)((BluetoothBinding)this.binding.second).second).setVisibility(0);
      } else {
         ((LinearLayout)((BluetoothBinding)this.binding.second).second).setVisibility(8);
      }

      // The new state is published last, so other subscribers and the next initData, which reads
      // serviceState, see the same value the screen shows.
      ComEvent comEvent = new ComEvent();
      comEvent.statue = this.state;
      EventBus.getDefault().post(comEvent);
      BleCommandSender.serviceState = this.state;
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onStateChangeEvent(StateChangeEvent event) {
      // newState 0 hides the button and 2 shows it (0 is View.VISIBLE). Any other value leaves the
      // button as it is.
      int newState = event.newState;
      if (newState != 0) {
         if (newState == 2) {
            ((Button)this.binding.first).setVisibility(0);
         }
      } else {
         ((Button)this.binding.first).setVisibility(8);
      }

   }
}
