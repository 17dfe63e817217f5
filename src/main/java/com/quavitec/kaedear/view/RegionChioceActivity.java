/*
 * Shows a list under a toolbar. LoginActivity opens this screen with request code 1001 and reads a
 * RegionInfo from the "data" extra of its result. createContentView stores the required views in
 * an HttpRequest that serves as the binding. initData styles the status bar and starts a
 * DataLoadThread with this activity. bindListeners attaches handlers to the image and to list item
 * clicks.
 */
package com.quavitec.kaedear.view;

import app.dialog.ClickHandler;
import app.dialog.ItemClickHandler;
import app.http.HttpRequest;
import app.listener.DataLoadThread;
import com.gyf.immersionbar.ImmersionBar;
import app.ui.handler.ActivityMessageHandler;
import app.util.view.ViewFinder;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.quavitec.base.BaseActivity;

import java.util.List;

public class RegionChioceActivity extends BaseActivity {

    public static final int defaultValue;
    public HttpRequest binding;
    public List regions = null;

    public final ActivityMessageHandler handler = new ActivityMessageHandler(
            RegionChioceActivity.this,
            Looper.getMainLooper(),
            9
    );

    static {
        defaultValue = 0;
    }

    /**
     * Same lookup pattern as the other screens: i names the view whose lookup failed. The
     * binding's headers, extra and body are cast elsewhere in this class to the toolbar, the image
     * and the list.
     */
    @Override
    public final LinearLayout createContentView() {
        View inflate = getLayoutInflater().inflate(2131558439, null, false);
        int i = 2131362216;
        ImageView imageView = (ImageView) ViewFinder.find(2131362216, inflate);
        if (imageView != null) {
            i = 2131362313;
            ListView listView = (ListView) ViewFinder.find(2131362313, inflate);
            if (listView != null) {
                i = 2131362718;
                Toolbar toolbar = (Toolbar) ViewFinder.find(2131362718, inflate);
                if (toolbar != null) {
                    LinearLayout linearLayout = (LinearLayout) inflate;
                    this.binding = new HttpRequest(
                            linearLayout,
                            imageView,
                            listView,
                            toolbar,
                            3);
                    return linearLayout;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Reads the toolbar from the binding, so it depends on createContentView having run. The data
     * load runs on the separate thread started here.
     */
    @Override
    public final void initData() {
        ImmersionBar instance = ImmersionBar.with(this);
        instance.titleBar((Toolbar) binding.headers);
        instance.statusBarDarkFont(true);
        instance.init();

        new DataLoadThread(
                1,
                RegionChioceActivity.this
        ).start();

    }

    /**
     * The image gets a ClickHandler built with 2 and this activity, and list item clicks go to an
     * ItemClickHandler built with this activity and 1.
     */
    @Override
    public final void bindListeners() {
        ((ImageView) binding.extra).setOnClickListener(new ClickHandler(
                2, this
        ));
        ((ListView) binding.body).setOnItemClickListener(new ItemClickHandler(
                RegionChioceActivity.this,
                1
        ));
    }
}
