/*
 * Shows the stored phone number and email, and opens the editing screens for account, email and
 * password. createView requires five child views and builds the binding, and initData wires the
 * three rows to onClick and fills both texts from shared preferences. onClick passes each row to
 * SettingActivity through openSettings with its own numeric id and a title string.
 */
package app.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.callback.AppStore;
import app.settings.BaseFragment;
import app.databinding.AccountInfoBinding;
import app.util.view.ViewFinder;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.view.SettingActivity;

/**
 * 账户信息
 */
public class AccountInfoFragment extends BaseFragment implements View.OnClickListener {

    public AccountInfoBinding binding = null;

    @Override
    public final View createView() {
        View view = getLayoutInflater().inflate(2131558510, null, false);
        int id;
        // Lookups run in order with id tracking the current one, so a missing view breaks out of
        // the block and the exception names the first absent resource.
        missingId: {
            id = R.id.edit_account;
            RelativeLayout accountLayout = (RelativeLayout) ViewFinder.findChildViewById(id, view);
            if (accountLayout == null) break missingId;

            id = R.id.edit_email;
            RelativeLayout emailLayout = (RelativeLayout) ViewFinder.findChildViewById(id, view);
            if (emailLayout == null) break missingId;

            id = R.id.edit_pwd;
            RelativeLayout passwordLayout = (RelativeLayout) ViewFinder.findChildViewById(id, view);
            if (passwordLayout == null) break missingId;

            id = 2131362620;
            TextView phoneText = (TextView) ViewFinder.findChildViewById(id, view);
            if (phoneText == null) break missingId;

            id = 2131362623;
            TextView emailText = (TextView) ViewFinder.findChildViewById(id, view);
            if (emailText == null) break missingId;

            // The top-level view of the layout must be a LinearLayout for this cast to succeed.
            LinearLayout root = (LinearLayout) view;
            this.binding = new AccountInfoBinding((ViewGroup) root, (View) accountLayout, (Object) emailLayout,
                    (View) passwordLayout, (View) phoneText, (View) emailText, 4);
            return root;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void initData() {
        ((RelativeLayout) binding.accountLayout).setOnClickListener(this);
        ((RelativeLayout) binding.emailLayout).setOnClickListener(this);
        ((RelativeLayout) binding.passwordLayout).setOnClickListener(this);

        // Both values are read from preferences on each initData call, and an absent key yields
        // null.
        String phone = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getString("app_phone", null);
        String email = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getString("user_email", null);
        ((TextView) binding.phoneText).setText(phone);
        ((TextView) binding.emailText).setText(email);
    }

    /**
     * Starts SettingActivity with the numeric id and the title as extras. AboutFragment opens its
     * test entry with the same two extras and id 1024.
     */
    public final void openSettings(int id, String title){
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()){

            // Ids 1023, 1018 and 1017 are passed for the account, email and password rows; clicks
            // on any other view are ignored.
            case R.id.edit_account://修改账号（手机）

                openSettings(1023, getString(R.string.account_modify));

                break;
            case R.id.edit_email://修改邮箱

                openSettings(1018, getString(R.string.email_modify));

                break;

            case R.id.edit_pwd://修改密码

                openSettings(1017, getString(R.string.pwd_modify));

                break;
        }
    }
}
