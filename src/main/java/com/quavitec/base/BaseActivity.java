package com.quavitec.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.base.ActivityStack;

/**
 * Base of every screen. onCreate runs the set-up hooks in a fixed order:
 * onBeforeInit, setupWindow, onArgs (the screen closes when it returns false), createContentView
 * (set as the content view), configStatusBar, initView, initData, bindListeners, startBleService.
 * The screens name some hooks differently; each such name is an overridable step that the hook
 * calls by default, so whichever name a screen overrides runs once, in the same place.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The dialog of showLoading; null until the first call. */
    public ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.activities.add(this);
        onBeforeInit();
        setupWindow();
        Intent intent = getIntent();
        if (!onArgs(intent != null ? intent.getExtras() : null)) {
            finish();
            return;
        }
        View content = createContentView();
        if (content != null) {
            setContentView(content);
        }
        configStatusBar();
        initView();
        initData();
        bindListeners();
        startBleService();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

    /** First step, before the window is set up. */
    public void onBeforeInit() {
    }

    /** Window flags and features; runs before any content is set. */
    public void setupWindow() {
        configWindow();
    }

    public void configWindow() {
        applyCutoutMode();
    }

    public void applyCutoutMode() {
    }

    /** Reads the intent extras (null when there are none); false closes the screen. */
    public boolean onArgs(Bundle extras) {
        return readState(extras);
    }

    public boolean readState(Bundle extras) {
        return true;
    }

    /** The root view of the screen, or null to set no content. */
    public View createContentView() {
        return inflateLayout();
    }

    public View inflateLayout() {
        return inflateContentView();
    }

    public View inflateContentView() {
        return null;
    }

    /** Status bar and toolbar; the content view exists already. */
    public void configStatusBar() {
        initStatusBar();
    }

    public void initStatusBar() {
    }

    public void initView() {
        initViews();
    }

    public void initViews() {
        initToolbarAndPermissions();
    }

    public void initToolbarAndPermissions() {
    }

    public void initData() {
    }

    /** Click and other listeners; runs after initView and initData. */
    public void bindListeners() {
        bindClickListeners();
    }

    public void bindClickListeners() {
        initListener();
    }

    public void initListener() {
        initListeners();
    }

    public void initListeners() {
    }

    /** Last step; the home screen starts the BLE service here. */
    public void startBleService() {
    }

    /** Shows a modal spinner with this text, or changes the text of the one already shown. */
    public void showLoading(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showProgress(String message) {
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
