/*
 * Shows an album home page with three tappable media groups, each with an item count and a cover
 * thumbnail. initData registers with the event bus, prepares the thumbnail cache and image
 * options, and starts FtpScanThread work. AlbumRefreshRunnable runs after FtpScanThread, reads the
 * group counts, lists and hasMedia flag held here, and passes them to showMediaPreviews. Tapping a
 * group that has items hands its list to JsonEncodeThread through openMediaList. This class queues
 * delayed handler messages 10 and 11; onDestroy removes those and messages 4, 6 and 9, and
 * unregisters from the event bus that initData registered with.
 */
package app.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.quavitec.bluetooth.event.StateChangeEvent;
import com.quavitec.kaedear.event.AlbumRefreshEvent;
import com.quavitec.kaedear.event.ApConnectEvent;
import com.quavitec.kaedear.event.CloseWifiEvent;
import com.quavitec.kaedear.event.WifiCloseEvent;
import com.quavitec.kaedear.event.WifiDataEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import app.api.callback.AppStore;
import app.cache.CachePaths;
import app.cache.DownloadManager;
import com.bumptech.glide.request.RequestOptions;
import app.databinding.AlbumHomeBinding;
import app.databinding.WifiConnector;
import app.dialog.AlertBuilder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.file.FileUtil;
import app.listener.CancelClickListener;
import app.listener.DelayedRunnable;
import app.state.ListBinding;
import app.task.CallTask;
import app.thread.CacheInfoThread;
import app.toast.ToastUtil;
import app.ui.handler.ActivityMessageHandler;
import app.util.AppLogger;
import app.util.view.ViewFinder;

public class AlbumHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Built by createContentView, so initData, bindListeners and every preview or refresh method
     * need that call to have run first.
     */
    public AlbumHomeBinding views = null;
    public ProgressDialog progressDialog;
    public final Object lock = new Object();
    public DownloadManager thumbnailCache;
    public RequestOptions imageOptions;
    /**
     * While false, back press asks for confirmation and a lost AP connection raises a dialog; once
     * true, back press leaves the page directly.
     */
    public boolean loaded = false;
    /**
     * Registered as the thumbnail cache's listener on every onResume; it is built with this
     * fragment.
     */
    public final AppStore refreshCallback = new AppStore(12, this);
    /**
     * Receives the delayed messages 10 and 11 queued here and the runnable posted by
     * onStateChangeEvent.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(18, this);
    /**
     * A zero count makes onClick show a toast instead of opening the list. The three groups use
     * indexes 0, 1 and 3, not 2, in onClick, showMediaPreviews and openMediaList.
     */
    public int firstGroupCount = 0;
    public int secondGroupCount = 0;
    public int thirdGroupCount = 0;
    /**
     * Set by AlbumRefreshRunnable from the first list entry when the group has items, otherwise
     * null.
     */
    public String firstImageUrl = null;
    public String secondImageUrl = null;
    public String thirdImageUrl = null;
    public boolean hasMedia;
    public boolean loading;
    /**
     * Raw lists; AlbumRefreshRunnable casts their entries to MediaDataBean.
     */
    public ArrayList firstList = null;
    public ArrayList secondList = null;
    public ArrayList thirdList = null;
    public int refreshCount = 0;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public String lastUpdated = null;
    public String statusMessage = null;
    public String tempPath = null;
    public final CallTask photoQueue = new CallTask(18);
    public final CallTask videoQueue = new CallTask(17);
    public final CallTask audioQueue = new CallTask(16);
    /**
     * True from the end of initData until cancelPendingUpdate clears it.
     */
    public boolean visible = false;
    public String operationTitle = null;

    public static void incrementRefreshCount(AlbumHomeFragment fragment) {
        fragment.refreshCount++;
    }

    /**
     * Reuses the dialog while it is showing, so repeated calls only change its message. Otherwise,
     * when there is no dialog yet or the old one is hidden, a new one replaces the field. Nothing
     * is shown once the fragment has no activity.
     */
    public static void showProgressDialog(AlbumHomeFragment fragment, String message) {
        AppLogger.info("FTP_AlbumHome", "showDialog:" + message, false);
        if (fragment.getActivity() != null) {
            Dialog dialog = fragment.progressDialog;
            ProgressDialog progress;
            if (dialog != null && dialog.isShowing()) {
                progress = fragment.progressDialog;
            } else {
                progress = new ProgressDialog(fragment.getActivity());
                fragment.progressDialog = progress;
            }
            progress.setMessage(message);
            fragment.progressDialog.setIndeterminate(true);
            fragment.progressDialog.show();
        }
    }

    /**
     * Each required child is looked up in order while i holds the ID being checked, so the
     * exception names the first view that is missing. For example, if the SwipeRefreshLayout
     * lookup returns null, i holds that layout's ID and its resource name is reported.
     */
    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(2131558512, null, false);
        int i = 2131361871;
        // The ViewFlipper and the ImageViews 2131362208 and 2131362212 are only checked for
        // presence; they are not passed to the binding.
        if ((ViewFlipper) ViewFinder.findChildView(2131361871, inflate) != null) {
            i = 2131362208;
            if ((ImageView) ViewFinder.findChildView(2131362208, inflate) != null) {
                i = 2131362209;
                ImageView imageView2 = (ImageView) ViewFinder.findChildView(2131362209, inflate);
                if (imageView2 != null) {
                    i = 2131362210;
                    ImageView imageView3 = (ImageView) ViewFinder.findChildView(2131362210, inflate);
                    if (imageView3 != null) {
                        i = 2131362211;
                        ImageView imageView4 = (ImageView) ViewFinder.findChildView(2131362211, inflate);
                        if (imageView4 != null) {
                            i = 2131362212;
                            if ((ImageView) ViewFinder.findChildView(2131362212, inflate) != null) {
                                i = 2131362514;
                                RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findChildView(2131362514, inflate);
                                if (relativeLayout != null) {
                                    i = 2131362516;
                                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewFinder.findChildView(2131362516, inflate);
                                    if (relativeLayout2 != null) {
                                        i = 2131362517;
                                        RelativeLayout relativeLayout3 = (RelativeLayout) ViewFinder.findChildView(2131362517, inflate);
                                        if (relativeLayout3 != null) {
                                            i = 2131362701;
                                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewFinder.findChildView(2131362701, inflate);
                                            if (swipeRefreshLayout != null) {
                                                i = 2131362793;
                                                TextView textView = (TextView) ViewFinder.findChildView(2131362793, inflate);
                                                if (textView != null) {
                                                    i = 2131362795;
                                                    TextView textView2 = (TextView) ViewFinder.findChildView(2131362795, inflate);
                                                    if (textView2 != null) {
                                                        i = 2131362796;
                                                        TextView textView3 = (TextView) ViewFinder.findChildView(2131362796, inflate);
                                                        if (textView3 != null) {
                                                            this.views = new AlbumHomeBinding((RelativeLayout) inflate, imageView2, imageView3, imageView4, relativeLayout, relativeLayout2, relativeLayout3, swipeRefreshLayout, textView, textView2, textView3);
                                                            return inflate;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void initData() {
        // Pairs with the unregister in onDestroy; without it none of the @Subscribe methods here
        // would receive events.
        EventBus.getDefault().register(this);
        AppLogger.info("FTP_AlbumHome", "缩略图缓存目录初始化：" + CachePaths.ensureThumbDir(getActivity())
                + " Path:" + CachePaths.cacheDir.getAbsolutePath(), false);
        this.thumbnailCache = DownloadManager.getInstance(getContext());
        // The same drawable is used by showMediaPreviews when a group has no cover URL.
        RequestOptions s = RequestOptions.placeholderOf(2131689489);
        this.imageOptions = s.centerCrop();
        new CacheInfoThread("cache_info", 1).start();
        ((SwipeRefreshLayout) this.views.refreshLayout).setOnRefreshListener(new ListBinding(15, this));
        // A scan starts at once only when the device AP is connected; otherwise only the kind 0
        // FtpScanThread below runs.
        if (WifiConnector.getInstance(getContext()).isDeviceApConnected()) {
            ((SwipeRefreshLayout) this.views.refreshLayout).setRefreshing(true);
            startRefresh();
        }
        this.visible = true;
        // Message 11 fires after 15 s unless cancelPendingUpdate removes it first, which onDestroy
        // does.
        this.handler.sendEmptyMessageDelayed(11, 15000L);
        new FtpScanThread(this, 0).start();
    }

    @Override
    public final void bindListeners() {
        ((RelativeLayout) this.views.firstLayout).setOnClickListener(this);
        ((RelativeLayout) this.views.secondLayout).setOnClickListener(this);
        ((RelativeLayout) this.views.thirdLayout).setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isWifiCloseEvent(WifiCloseEvent wifiCloseEvent) {
        // A null event or one without isCloseed set is ignored. Otherwise the static album flag is
        // cleared and the host activity is finished.
        if (wifiCloseEvent != null && wifiCloseEvent.isCloseed) {
            WifiConnector.getInstance(getContext());
            WifiConnector.isAlbumOpen = false;
            AppLogger.info("WifiDataOperate", "关闭相册功能 -- 《《《《", true);
            getActivity().finish();
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Back is consumed while loading is unfinished; the dialog's negative button goes to
        // CloseWifiClickListener kind 0.
        if (!this.loaded) {
            AlertBuilder alertDialog = new AlertBuilder(getActivity());
            alertDialog.setTitle(2131820601);
            alertDialog.setMessage(2131820600);
            alertDialog.setNegativeButton(2131820702, new CloseWifiClickListener(this, 0));
            alertDialog.setPositiveButton(2131820662, new CancelClickListener(14));
            alertDialog.create().show();
            return true;
        }
        // Once loaded, only the static album flag is cleared, and returning false lets the normal
        // back handling run.
        WifiConnector.getInstance(getContext());
        WifiConnector.isAlbumOpen = false;
        AppLogger.info("WifiDataOperate", "关闭相册功能 -- 《《《《", true);
        return false;
    }

    @Override
    public final void onContentClick(View view) {
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so onDestroy and
     * AlbumRefreshRunnable can call it without checks.
     */
    public final void dismissProgressDialog() {
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Closes whichever wait dialog is up: the one openMediaList shows while the list is written,
     * and the progress dialog of showProgressDialog.
     */
    public final void dismissPopup() {
        hideLoading();
        dismissProgressDialog();
    }

    /**
     * Marks loading and starts FtpScanThread kind 1; AlbumRefreshRunnable later stops the spinner
     * set by the pull gesture or initData.
     */
    @Override
    public final void startRefresh() {
        if (this.loading) {
            AppLogger.error("FTP_AlbumHome", "正在加载数据中，无法再次启动数据刷新！", false);
        }
        this.loading = true;
        new FtpScanThread(this, 1).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumRefreshEvent(AlbumRefreshEvent albumRefreshEvent) {
        startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApConnectEvent(ApConnectEvent apConnectEvent) {
        AppLogger.info("FTP_AlbumHome", "onApConnectEvent  , isconnected = " + apConnectEvent.isConnected, false);
        // On connect, any pending message 4 is dropped and message 10 is queued 1 s later;
        // onWifiDataEvent queues the same message after 200 ms.
        if (apConnectEvent.isConnected) {
            ActivityMessageHandler handler = this.handler;
            handler.removeMessages(4);
            handler.sendEmptyMessageDelayed(10, 1000L);
            ToastUtil.showToast(getContext(), 2131820574);
        } else if (!this.loaded) {
            try {
                // Shows no dialog on a finishing activity, whose window could no longer host it;
                // any other exception while building the dialog is only printed.
                if (getActivity().isFinishing()) {
                    return;
                }
                AlertBuilder albumHomeActDialog = new AlertBuilder(getActivity());
                albumHomeActDialog.setTitle(2131820576);
                albumHomeActDialog.setNegativeButton(2131820702, new CloseWifiClickListener(this, 2));
                albumHomeActDialog.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Layout 2131362516 opens the third list with index 3, and 2131362517 opens the second with
     * index 1; the view order does not follow the group order.
     */
    @Override
    public final void onClick(View view) {
        ArrayList arrayList;
        int i;
        switch (view.getId()) {
            case 2131361967:
                // Opens the system Wi-Fi settings screen through the standard intent action.
                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                return;
            case 2131362514:
                if (this.firstGroupCount != 0) {
                    arrayList = this.firstList;
                    i = 0;
                    break;
                } else {
                    ToastUtil.showActivityToast(getActivity(), 2131820597);
                    return;
                }
            case 2131362516:
                if (this.thirdGroupCount != 0) {
                    arrayList = this.thirdList;
                    i = 3;
                    break;
                } else {
                    ToastUtil.showActivityToast(getActivity(), 2131820597);
                    return;
                }
            case 2131362517:
                if (this.secondGroupCount != 0) {
                    arrayList = this.secondList;
                    i = 1;
                    break;
                } else {
                    ToastUtil.showActivityToast(getActivity(), 2131820597);
                    return;
                }
            default:
                return;
        }
        openMediaList(arrayList, i);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWifiEvent(CloseWifiEvent closeWifiEvent) {
        AppLogger.info("FTP_AlbumHome", "onCloseWifiEvent", false);
        if (closeWifiEvent != null) {
            ToastUtil.showActivityToast(getActivity(), 2131820573);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears visible and message 11 before the other queued messages, so no delayed work runs
        // against the destroyed view.
        cancelPendingUpdate();
        ActivityMessageHandler handler = this.handler;
        handler.removeMessages(4);
        handler.removeMessages(6);
        handler.removeMessages(9);
        handler.removeMessages(10);
        EventBus.getDefault().unregister(this);
        // Closes a progress dialog that is still showing so it does not outlive the fragment's
        // window.
        dismissProgressDialog();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!WifiConnector.apConnected || WifiConnector.getInstance(getContext()).isDeviceApConnected()) {
            WifiConnector.getInstance(getContext()).isDeviceApConnected();
        }
        // Set here on every resume rather than once, so the cache's callbacks target this fragment
        // again after it comes back to the front.
        this.thumbnailCache.setListener(this.refreshCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent stateChangeEvent) {
        // Returns when the state is connected or auto-reconnecting; otherwise DelayedRunnable kind
        // 1 runs after 3 s.
        if (stateChangeEvent.isConnected || stateChangeEvent.isAutoReConnect) {
            return;
        }
        this.handler.postDelayed(new DelayedRunnable(1), 3000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiDataEvent(WifiDataEvent wifiDataEvent) {
        AppLogger.info("FTP_AlbumHome", "onWifiDataEvent", false);
        ActivityMessageHandler handler = this.handler;
        // Drops a pending message 6 in any case; message 10 is queued only when the device AP is
        // connected.
        handler.removeMessages(6);
        if (WifiConnector.getInstance(getContext()).isDeviceApConnected()) {
            handler.sendEmptyMessageDelayed(10, 200L);
        }
    }

    /**
     * The arguments come in (count, cover URL) pairs for the first, second and third groups;
     * counts are shown as decimal text.
     */
    public final void showMediaPreviews(int i, String str, int i2, String str2, int i3, String str3) {
        ((TextView) this.views.firstCount).setText("" + i);
        ((TextView) this.views.secondCount).setText("" + i2);
        ((TextView) this.views.thirdCount).setText("" + i3);
        // Thumb paths and their cache files are checked for all three groups before the URLs are
        // tested for emptiness.
        String thumbPath = CachePaths.thumbPath(str);
        String thumbPath2 = CachePaths.thumbPath(str2);
        String thumbPath3 = CachePaths.thumbPath(str3);
        boolean fileExists = FileUtil.fileExists(thumbPath);
        boolean fileExists2 = FileUtil.fileExists(thumbPath2);
        boolean fileExists3 = FileUtil.fileExists(thumbPath3);
        // Each group takes one of three paths: an empty or null URL shows the placeholder, a
        // cached thumb file is loaded from disk with centerCrop, and anything else is downloaded
        // with the group index. For example, a second-group URL with no cached file calls
        // downloadThumb(1, url).
        if (TextUtils.isEmpty(str)) {
            ((ImageView) this.views.firstImage).setImageResource(2131689489);
        } else if (fileExists) {
            Glide.with(getActivity()).load(thumbPath).apply(this.imageOptions).into((ImageView) this.views.firstImage);
        } else {
            this.thumbnailCache.downloadThumb(0, str);
        }
        if (TextUtils.isEmpty(str2)) {
            ((ImageView) this.views.secondImage).setImageResource(2131689489);
        } else if (fileExists2) {
            Glide.with(getActivity()).load(thumbPath2).apply(this.imageOptions).into((ImageView) this.views.secondImage);
        } else {
            this.thumbnailCache.downloadThumb(1, str2);
        }
        if (TextUtils.isEmpty(str3)) {
            ((ImageView) this.views.thirdImage).setImageResource(2131689489);
        } else if (fileExists3) {
            Glide.with(getActivity()).load(thumbPath3).apply(this.imageOptions).into((ImageView) this.views.thirdImage);
        } else {
            this.thumbnailCache.downloadThumb(3, str3);
        }
    }

    /**
     * The index selects the title: 0 for the first group, 1 for the second, 3 for the third.
     */
    public final void openMediaList(ArrayList arrayList, int i) {
        String string;
        if (i == 0) {
            string = getString(2131820580);
        } else if (i == 1) {
            string = getString(2131820608);
        } else if (i == 3) {
            string = getString(2131820607);
        } else {
            // Any other index leaves the title empty but still starts the encode thread.
            string = "";
        }
        this.operationTitle = string;
        // This wait dialog is the one dismissPopup closes through hideLoading.
        showLoadingDialog(getString(2131820754));
        new JsonEncodeThread(this, arrayList, i).start();
    }

    /**
     * Called from onDestroy; it also cancels the message 11 queued 15 s after initData.
     */
    public final void cancelPendingUpdate() {
        this.visible = false;
        this.handler.removeMessages(11);
    }

}
