/*
 * Shows a small settings page whose only active row opens SettingActivity. createView checks that
 * four views exist in the inflated layout and keeps two of them in the binding. bindListeners then
 * makes this fragment the click listener of both bound views, and onClick reacts to just one of
 * them.
 */
package app.settings;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.view.SettingActivity;

import app.settings.BaseFragment;
import app.request.ApiRequest;
import app.util.view.ViewFinder;

public class SettingsFragment2 extends BaseFragment implements View.OnClickListener {
    public ApiRequest binding = null;

    /**
     * Initialize the view in the fragment and bind it to {@link #binding}
     *
     * @return the view
     */
    @Override
    public final View createView() {
        View inflate = this.getLayoutInflater().inflate(R.layout.listview_loadmore_layout, null, false);
        // i always holds the ID being looked up, so the exception at the end names the first view
        // found missing; a missing twin_cameras_label, for example, reports that resource name.
        int i = R.id.first;
        Button button = (Button) ViewFinder.find(R.id.first, inflate);
        if (button != null) {
            i = R.id.second;
            RelativeLayout findViewById = (RelativeLayout) ViewFinder.find(R.id.second, inflate);
            if (findViewById != null) {
                i = R.id.third;
                TextView findViewById2 = (TextView) ViewFinder.find(R.id.third, inflate);
                if (findViewById2 != null) {
                    i = R.id.twin_cameras_label;
                    TextView twinCamerasLabel = (TextView) ViewFinder.find(R.id.twin_cameras_label, inflate);
                    if (twinCamerasLabel != null) {
                        // The label found above is only checked for presence; it is not stored in
                        // the binding.
                        this.binding = new ApiRequest((LinearLayout) inflate, button, findViewById, 5);
                        return inflate;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Initialize data of the view here
     */
    @Override
    public final void initData() {
    }

    /**
     * Bind the listeners of the view here
     */
    @Override
    public final void bindListeners() {
        ((Button) this.binding.firstView).setOnClickListener(this);
        ((RelativeLayout) this.binding.secondView).setOnClickListener(this);
    }

    /**
     * Opens the setting page when the setting row is clicked.
     *
     * @param view the clicked view
     */
    @Override
    public final void onClick(View view) {
        // Only the view with ID second responds; any other view routed here, including the other
        // bound view, is ignored.
        if (view.getId() == R.id.second) {
            String string = this.getString(R.string.bridge_server);
            Intent intent = new Intent(this.getActivity(), SettingActivity.class);
            // The title comes from the bridge_server string, the right extra is an explicit null,
            // and the id extra is the fixed value 4004.
            intent.putExtra("title", string);
            intent.putExtra("right", (String) null);
            intent.putExtra("id", 4004);
            this.startActivity(intent);
        }
    }
}
