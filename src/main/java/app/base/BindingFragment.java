package app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the settings pages. onCreateView runs createView (its result is the page and rootView),
 * then readArguments with the fragment arguments, then initData, then bindListeners. onLazyLoad
 * runs once, on the first onResume. The pages name some hooks differently; each such name is an
 * overridable step that the hook calls by default, so whichever name a page overrides runs once,
 * in the same place.
 */
public abstract class BindingFragment extends Fragment {

    /** The view built by createView; null before onCreateView. */
    public View rootView;

    /** The dialog of showLoading; null until the first call. */
    public ProgressDialog loadingDialog;

    private boolean lazyLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView();
        readArguments(getArguments());
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }

    /** The page view, inflated without a parent. */
    public View createView() {
        return createContentView();
    }

    public View createContentView() {
        return inflateView();
    }

    public View inflateView() {
        return null;
    }

    /** Reads the arguments (null when there are none); the views exist already. */
    public void readArguments(Bundle arguments) {
        initData(arguments);
    }

    public void initData(Bundle arguments) {
        onInitState(arguments);
    }

    public void onInitState(Bundle arguments) {
        handleBundle(arguments);
    }

    public void handleBundle(Bundle arguments) {
        restoreArguments(arguments);
    }

    public void restoreArguments(Bundle arguments) {
        onRestore(arguments);
    }

    public void onRestore(Bundle arguments) {
    }

    /** Fills the views; runs after readArguments. */
    public void initData() {
        initView();
    }

    public void initView() {
        setupViews();
    }

    public void setupViews() {
        initAdapter();
    }

    public void initAdapter() {
        initBuffers();
    }

    public void initBuffers() {
        setupLabels();
    }

    /*
     * The initData steps from setupLabels on run in this order: initPage, refreshUi, initialize,
     * loadItems. A page whose initPage fills its rows and then calls its own refreshUi
     * (SettingsFragment) thus ends the chain at initPage, while a page that only overrides
     * refreshUi, initialize or loadItems is still reached.
     */
    public void setupLabels() {
        initPage();
    }

    public void initPage() {
        refreshUi();
    }

    public void refreshUi() {
        initialize();
    }

    public void initialize() {
        loadItems();
    }

    public void loadItems() {
        startReading();
    }

    public void startReading() {
    }

    /** Click and other listeners; runs last. */
    public void bindListeners() {
        setupListeners();
    }

    public void setupListeners() {
        loadSettings();
    }

    public void loadSettings() {
    }

    /** Runs once, when the page is first resumed. */
    public void onLazyLoad() {
    }

    /** Shows a modal spinner with this text, or changes the text of the one already shown. */
    public void showLoading(String message) {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoadingText(String message) {
        showLoading(message);
    }

    public void showLoadingDialog(String message) {
        showLoading(message);
    }

    /** Closes the spinner of showLoading, if it is shown. */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }
}
