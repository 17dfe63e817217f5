/*
 * Settings page for a speed value with an on/off switch. initialize reads the stored speed, unit
 * and switch state from shared preferences and, for unit 1, scales the speed by 0.613712 for
 * display and sets a matching bar maximum. The seek bar updates speed and its label live, and the
 * switch enables or disables the bar. onContentClick scales the speed back, stores it and the
 * switch state, posts a SpeedEvent, sends power state then speed over BleCommandSender, and closes
 * the activity. createView must run before initialize and bindListeners, since both use binding.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.SpeedEvent;

import app.api.callback.AppStore;
import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.databinding.WifiConnector;
import app.dialog.TypedHandler;
import app.util.view.ViewFinder;
import org.greenrobot.eventbus.EventBus;

public class SpeedSettingFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
    public WifiConnector binding;
    public final TypedHandler handler;
    public int speed;
    public int speedUnit;

    public SpeedSettingFragment() {
        // Stays null until createView builds it.
        this.binding = null;
        this.speedUnit = 0;
        // Main-looper handler; message 0 goes with the power-state send and message 1 with the
        // speed send.
        this.handler = new TypedHandler(Looper.getMainLooper(), 8);
    }

    @Override
    public final View createView() {
        // Each required child is looked up in turn, with i holding the ID being checked for the
        // error message.
        View v = getLayoutInflater().inflate(R.layout.wifi_ssid, null, false);
        int i = R.id.input_wps_pw;
        SeekBar seekBar = (SeekBar)ViewFinder.findChildViewById(R.id.input_wps_pw, v);
        if(seekBar != null) {
            i = R.id.ip_gateway;
            Switch switch_button = (Switch)ViewFinder.findChildViewById(R.id.ip_gateway, v);
            if(switch_button != null) {
                i = R.id.max_speed_text;
                TextView textView = (TextView)ViewFinder.findChildViewById(R.id.max_speed_text, v);
                if(textView != null) {
                    i = R.id.seek_rate_value;
                    TextView textView1 = (TextView)ViewFinder.findChildViewById(R.id.seek_rate_value, v);
                    if(textView1 != null) {
                        i = R.id.seek_rate_value_text;
                        TextView textView2 = (TextView)ViewFinder.findChildViewById(R.id.seek_rate_value_text, v);
                        if(textView2 != null) {
                            LinearLayout linearLayout = (LinearLayout)v;
                            this.binding = new WifiConnector(linearLayout, seekBar, switch_button, textView, textView1, textView2);
                            return linearLayout;
                        }
                    }
                }
            }
        }

        // i holds the ID of the first child that was not found.
        throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(i));
    }

    @Override
    public final void initialize() {
        // Defaults when nothing is stored: unit 0, speed 50, switch on.
        this.speedUnit = ((SharedPreferences)AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_speed_unit", 0);
        this.speed = ((SharedPreferences)AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_speed", 50);
        boolean isSpeed = ((SharedPreferences)AppStore.getPrefsInstance(this.getActivity()).payload).getBoolean("host_isspeed", true);
        // Unit 1 scales for display: a stored 100 becomes round(61.3712) = 61; unit 0 keeps the
        // stored value.
        this.speed = Math.round(((float)this.speedUnit) == 1.0f ? this.speed * 0.613712f : ((float)this.speed));
        String unitLabel = "";
        // A unit other than 0 or 1 leaves the unit label empty and the bar maximum unchanged.
        if(this.speedUnit == 0) {
            unitLabel = this.getString(2131821276);
            ((SeekBar)this.binding.url).setMax(180);
            ((TextView)this.binding.connectivityManager).setText("180");
        }
        else if(this.speedUnit == 1) {
            unitLabel = this.getString(2131821277);
            // round(180 × 0.613712) = round(110.468) = 110.
            int maxSpeed = Math.round(180 * 0.613712f);
            ((SeekBar)this.binding.url).setMax(maxSpeed);
            ((TextView)this.binding.connectivityManager).setText("" + maxSpeed);
        }

        ((TextView)this.binding.networkCallback).setText(unitLabel);
        // setProgress keeps the value within 0 to the bar maximum; when the switch is off, the bar
        // is left at its layout progress.
        if(isSpeed) {
            ((SeekBar)this.binding.url).setProgress(this.speed);
            ((Switch)this.binding.method).setChecked(true);
        }
        else {
            ((Switch)this.binding.method).setChecked(false);
        }

        // Called directly because the switch listener is attached only after setChecked, so
        // setChecked above does not reach onCheckedChanged.
        this.setControlsEnabled(isSpeed);
        ((TextView)this.binding.manager).setText("" + this.speed);
        ((Switch)this.binding.method).setOnCheckedChangeListener(this);
    }

    @Override
    public final void bindListeners() {
        ((SeekBar)this.binding.url).setOnSeekBarChangeListener(this);
    }

    @Override
    public final void onContentClick(View view) {
        Handler speedHandler = this.handler;
        // speed is in the display unit, so unit 1 is converted back with truncation: 61 / 0.613712
        // = 99.39, stored as 99.
        int speedToSend = this.speed;
        if(this.speedUnit == 1) {
            speedToSend = (int)(((float)speedToSend) / 0.613712f);
        }

        // commit writes synchronously, so both values are saved before the event is posted and the
        // commands are sent.
        SharedPreferences.Editor editor3 = ((SharedPreferences)AppStore.getPrefsInstance(this.getActivity()).payload).edit();
        editor3.putInt("host_speed", speedToSend);
        editor3.commit();
        SharedPreferences.Editor editor4 = ((SharedPreferences)AppStore.getPrefsInstance(this.getActivity()).payload).edit();
        editor4.putBoolean("host_isspeed", ((Switch)this.binding.method).isChecked());
        editor4.commit();
        SpeedEvent speedEvent = new SpeedEvent();
        // The event carries the speed as a string in the stored unit, along with the switch state.
        speedEvent.speed = Integer.toString(speedToSend);
        speedEvent.isOpen = ((Switch)this.binding.method).isChecked();
        EventBus.getDefault().post(speedEvent);
        try {
            String powerState = ((Switch)this.binding.method).isChecked() ? "1" : "0";
            // Each send has its own try block, so a failure here does not skip the speed send.
            BleCommandSender.sendPowerState(speedHandler.obtainMessage(0), powerState);
        }
        catch(ServiceNotStartedException | RemoteDisconnectedException e) {
            e.printStackTrace();
        }

        try {
            String speedValue = speedToSend + "";
            BleCommandSender.sendSpeed(speedHandler.obtainMessage(1), speedValue);
        }
        catch(ServiceNotStartedException | RemoteDisconnectedException e) {
            e.printStackTrace();
        }

        // The activity closes whether or not either send succeeded.
        this.getActivity().finish();
    }

    /**
     * Clickable, enabled, selected and focusable are always set together from one flag.
     */
    public final void setControlsEnabled(boolean isSpeed) {
        boolean bFlag = isSpeed;
        ((SeekBar)this.binding.url).setClickable(bFlag);
        ((SeekBar)this.binding.url).setEnabled(bFlag);
        ((SeekBar)this.binding.url).setSelected(bFlag);
        ((SeekBar)this.binding.url).setFocusable(bFlag);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.setControlsEnabled(z);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        ((TextView)this.binding.manager).setText("" + Integer.toString(i));
        // speed follows the bar in the display unit; onContentClick converts it back before
        // storing.
        this.speed = i;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
