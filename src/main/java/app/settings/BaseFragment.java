package app.settings;

import android.view.View;

import app.base.BindingFragment;

public abstract class BaseFragment extends BindingFragment {

    /**
     * Handle back-press; return true to consume. Default: not consumed.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Receives the clicked view; subclasses may do nothing.
     */
    public void onContentClick(View view) {
    }

    /**
     * Pull-to-refresh of the page (ListBinding kind 15); pages with a refreshable list override
     * it. Default: nothing.
     */
    public void startRefresh() {
    }
}
