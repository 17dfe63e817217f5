/*
 * Lets the user view and edit motorcycle data: plate, type, brand and displacement. initData
 * restores a saved record from the shared preference "user_car_data" through loadMotoInfo, which
 * splits the plate into a one-character label and the rest, and then turns editing on. A content
 * click while editing validates the fields, rejoins the plate and sends an authorized update
 * request. When not editing, the click toggles edit mode and locks or unlocks the fields.
 * Event-bus registration in initData pairs with the unregister call in onDestroy.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.MotoInfo;
import com.quavitec.kaedear.event.CarInfoEvent;

import java.util.Locale;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.callback.AppStore;
import app.api.callback.ProfileApiCallback;
import app.http.HttpRequest;
import app.databinding.WifiConnector;
import app.dialog.ClickHandler;
import app.log.Logger2;
import app.api.ApiClient;
import app.toast.ToastUtil;
import app.transform.Headers;
import app.ui.handler.ActivityMessageHandler;
import app.util.AppLogger;
import app.util.view.ViewFinder;

public class MotoInfoFragment extends BaseFragment {

    /**
     * Built in createContentView. As used here, method holds the plate without its first character
     * and connectivityManager holds that first character; manager holds the type, url the brand
     * and networkCallback the displacement.
     */
    public WifiConnector binding = null;
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 19);
    public MotoInfo motoInfo;
    /**
     * Chooses what onContentClick does: true validates and uploads, false toggles edit mode.
     */
    public boolean editing = false;

    @Override
    public final boolean onBackPressed() {
        return false;
    }

    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(2131558513, null, false);
        // i follows the ID being checked, so the exception names the first required view that is
        // missing.
        int i = R.id.displacement_hint;
        TextView textView = (TextView) ViewFinder.findChildView(R.id.displacement_hint, inflate);
        if (textView != null) {
            i = R.id.license_number;
            EditText editText = (EditText) ViewFinder.findChildView(R.id.license_number, inflate);
            if (editText != null) {
                i = R.id.motor_cc;
                EditText editText2 = (EditText) ViewFinder.findChildView(R.id.motor_cc, inflate);
                if (editText2 != null) {
                    i = R.id.motor_type;
                    EditText editText3 = (EditText) ViewFinder.findChildView(R.id.motor_type, inflate);
                    if (editText3 != null) {
                        i = R.id.vehicle_brand;
                        EditText editText4 = (EditText) ViewFinder.findChildView(R.id.vehicle_brand, inflate);
                        if (editText4 != null) {
                            this.binding = new WifiConnector((LinearLayout) inflate, textView, editText4, editText, (View) editText3, (View) editText2, 6);
                            return inflate;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void initData() {
        EventBus.getDefault().register(this);
        String string = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getString("user_car_data", null);
        // The stored JSON is parsed here only to check that a record exists; loadMotoInfo reads
        // and parses it again.
        if ((!TextUtils.isEmpty(string) ? JSON.parseObject(string, MotoInfo.class) : null) != null) {
            loadMotoInfo();
        }
        // The page starts in edit mode whether or not a saved record was found.
        this.editing = true;
        enableEditing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetInfoEvent(CarInfoEvent carInfoEvent) {
        // A null event, or one whose statue is 1, leaves the fields unchanged.
        if (carInfoEvent != null && carInfoEvent.statue != 1) {
            enableEditing();
        }
    }

    /**
     * Unlocks the type, plate and displacement fields; the brand field's focus state is not
     * touched here or when locking.
     */
    public final void enableEditing() {
        ((EditText) this.binding.manager).setFocusable(true);
        ((EditText) this.binding.manager).setFocusableInTouchMode(true);
        ((EditText) this.binding.method).setFocusable(true);
        ((EditText) this.binding.method).setFocusableInTouchMode(true);
        ((EditText) this.binding.networkCallback).setFocusable(true);
        ((EditText) this.binding.networkCallback).setFocusableInTouchMode(true);
    }

    public final void loadMotoInfo() {
        MotoInfo motoInfo;
        AppStore store = AppStore.getPrefsInstance(getContext());
        String string = ((SharedPreferences) store.payload).getString("user_car_data", null);
        if (TextUtils.isEmpty(string)) {
            motoInfo = null;
        } else {
            motoInfo = (MotoInfo) JSON.parseObject(string, MotoInfo.class);
        }
        if (motoInfo != null) {
            // A stored plate "XAB1234" shows "X" in the label and "AB1234" in the plate field;
            // onContentClick joins them back together. An empty plate leaves both views unchanged.
            if (!TextUtils.isEmpty(motoInfo.getPlate())) {
                ((TextView) this.binding.connectivityManager).setText("" + motoInfo.getPlate().charAt(0));
                ((EditText) this.binding.method).setText(motoInfo.getPlate().substring(1));
            }
            ((EditText) this.binding.manager).setText(motoInfo.getMotoType());
            ((EditText) this.binding.url).setText(motoInfo.getBrand());
            ((EditText) this.binding.networkCallback).setText("" + motoInfo.getMotoCC());
        }
    }

    /**
     * The watchers never change the text; the label click goes to ClickHandler kind 5, and the
     * plate field takes focus first.
     */
    @Override
    public final void bindListeners() {
        ((EditText) this.binding.method).addTextChangedListener(new IndexedTextWatcher(0));
        ((EditText) this.binding.manager).addTextChangedListener(new IndexedTextWatcher(1));
        ((EditText) this.binding.networkCallback).addTextChangedListener(new IndexedTextWatcher(2));
        ((TextView) this.binding.connectivityManager).setOnClickListener(new ClickHandler(5, this));
        ((EditText) this.binding.method).requestFocus();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onContentClick(View view) {
        int i;
        TextView tvFinish = (TextView) view;

        if (this.editing) {

            String plate = Logger2.textOf((EditText) this.binding.method);
            String motoType = Logger2.textOf((EditText) this.binding.manager);
            String displacement = Logger2.textOf((EditText) this.binding.networkCallback);
            String brand = Logger2.textOf((EditText) this.binding.url);

            if (TextUtils.isEmpty(plate)) {
                ToastUtil.showToast(getContext(), 2131821063);
                return;
            }

            // Upper-casing comes before validation and is written back, so typing "ab1234" is
            // accepted as "AB1234".
            plate = plate.toUpperCase(Locale.ROOT);
            ((EditText) this.binding.method).setText(plate);

            AppLogger.info("Moto", "Moto info  Plate = " + plate + " , CC = " + displacement + " , Type = " + motoType, false);

            // The plate needs at least 6 characters, a first character from A to Z, and only A–Z
            // or 0–9 throughout. For example, "AB1234" passes, "1AB234" fails on its first
            // character and "AB12" fails on length.
            if (!TextUtils.isEmpty(plate) && (plate.length() < 6 || plate.charAt(0) < 'A' || plate.charAt(0) > 'Z' || !Pattern.compile("[A-Z0-9]*").matcher(plate).matches())) {
                ToastUtil.showToast(getContext(), 2131821062);
                return;
            }

            // Label text plus plate, e.g. "X" + "AB1234" gives "XAB1234", which is sent as
            // license_plate.
            String fullPlate = ((TextView) this.binding.connectivityManager).getText().toString().trim() + plate;

            // An empty type is allowed. Otherwise it must be 1 to 16 characters of ASCII letters,
            // digits or characters from the CJK range in the pattern.
            if (!TextUtils.isEmpty(motoType) && (16 < motoType.length() || motoType.length() < 1 || !Pattern.compile("[a-zA-Z0-9一-龥]*").matcher(motoType).matches())) {
                ToastUtil.showToast(getContext(), 2131820676);
                return;
            }

            if (TextUtils.isEmpty(displacement)) {
                ToastUtil.showToast(getContext(), 2131820679);
                return;
            }

            // Text that is not a number, or too large for an int, becomes 0 and is then rejected
            // with the same toast as "0" or "-5"; "125" passes.
            try {
                i = Integer.parseInt(displacement);
            } catch (Exception e) {
                e.printStackTrace();
                i = 0;
            }
            if (i <= 0) {
                ToastUtil.showToast(getContext(), 2131820677);
                return;
            }

            // The record is built only after every check has passed.
            this.motoInfo = new MotoInfo();

            this.motoInfo.setMotoCC(i);
            this.motoInfo.setMotoType(motoType);
            this.motoInfo.setPlate(fullPlate);
            this.motoInfo.setBrand(brand);

            // Shown before the token check; that check closes it again when no request is sent.
            showLoadingDialog(getString(2131821038));

            // Upload the vehicle data; the reply is delivered to the handler as message 1.
            Context context = getContext();
            Message message = this.handler.obtainMessage(1);
            AppLogger.info("UserController", "开始生成参数 ,URL = https://api.example/api/carUpdate", false);
            String token = AppStore.getPrefsInstance(context).getAppToken();
            // Without a user token, no request is sent and the loading dialog is closed.
            if (TextUtils.isEmpty(token)) {
                AppLogger.error("UserController", "updateMoteInfo , user token is null", false);
                hideLoading();
                return;
            }
            HttpRequest request = new HttpRequest("https://api.example/api/carUpdate");
            Headers headers = (Headers) request.headers;
            Headers.validate("Authorization", token);
            headers.add("Authorization", token);
            request.addParam("model", motoType);
            request.addParam("brand", brand);
            request.addParam("license_plate", fullPlate);
            request.addParam("displacement", "" + i);
            // Reply handling happens outside this method, through the message obtained from the
            // handler.
            ApiClient.enqueue(request, new ProfileApiCallback(7, message));

            return;
        }

        // Only reached when not editing, so this branch always turns editing back on and relabels
        // the button.
        boolean editing = !this.editing;
        this.editing = editing;
        tvFinish.setText(editing ? 2131820766 : 2131820772);

        // When editing is off, the lines below make the type, plate and displacement fields
        // unfocusable and remove their click listeners.
        if (this.editing) {
            enableEditing();
            return;
        }

        ((EditText) this.binding.manager).setFocusable(false);
        ((EditText) this.binding.manager).setFocusableInTouchMode(false);
        ((EditText) this.binding.manager).setOnClickListener(null);
        ((EditText) this.binding.method).setFocusable(false);
        ((EditText) this.binding.method).setFocusableInTouchMode(false);
        ((EditText) this.binding.method).setOnClickListener(null);
        ((EditText) this.binding.networkCallback).setFocusable(false);
        ((EditText) this.binding.networkCallback).setFocusableInTouchMode(false);
        ((EditText) this.binding.networkCallback).setOnClickListener(null);

    }
}
