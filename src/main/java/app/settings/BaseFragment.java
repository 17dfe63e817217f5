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

    /*
     * The initData steps from setupLabels on run in this order: initPage, refreshUi, initialize,
     * loadItems. A page whose initPage fills its rows and then calls its own refreshUi
     * (SettingsFragment) thus ends the chain at initPage, while a page that only overrides
     * refreshUi, initialize or loadItems is still reached.
     */
    @Override
    public void setupLabels() {
        initPage();
    }

    @Override
    public void initPage() {
        refreshUi();
    }

    @Override
    public void refreshUi() {
        initialize();
    }

    @Override
    public void initialize() {
        loadItems();
    }
}
