/*
 * One class serves many unrelated roles, chosen by the final kind field set in a constructor,
 * while the untyped payload holds the object that role works on: shared preferences, a main-thread
 * handler, a download task, an album fragment, a dialog, a content info and others. Methods cast
 * payload to the type they expect, so calling one on an instance of the wrong kind fails with a
 * ClassCastException. Download events come in through onTransferEvent on an instance whose payload
 * is a DownloadTask, which then calls the manager's listener; that listener branches on its own
 * kind to update either an album list or an album home screen through their handlers. Two lazily
 * created static instances provide a main-looper handler and the preferences store.
 */
package app.api.callback;

import app.cache.DownloadManager;
import app.cache.DownloadTask;

import app.checks.Checks;

import app.collection.CollectionUtils;

import app.log.Logger2;

import app.content.ContentReceiver;

import app.context.AppContextHolder;

import app.http.HttpRequest;

import app.dialog.TimeWheelDialog;

import app.engine.Holder;
import app.engine.Marker;
import app.engine.Slot;

import app.event.Callback;
import app.event.Listener;

import app.handle.Handle;

import app.api.ApiClient;

import app.settings.BaseFragment;
import app.lifecycle.FragmentNode;

import app.net.ApiRequest;

import app.ocs.ColorApiClient;
import app.ocs.KaraokeConstants;
import app.ocs.KaraokeInterface;
import app.ocs.KaraokeServiceProxy;
import app.ocs.client.ResultNotifier;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import picker.DatePickerDialog;

import app.pool.DownloadState;

import app.settings.AlbumHomeFragment;
import app.settings.AlbumListFragment;
import app.settings.DispatchRunnable;

import app.task.TaskRunnable;

import app.task2.ResultSupplier;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

import app.toast.ToastUtil;

import app.transform.Headers;
import app.transform.Transformer;

import app.ui.handler.WssTimerTask;

import app.util.AppLogger;

import app.view.DragEvent;
import app.view.DragListener;

import app.wheel.ActionListener;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ContentInfo;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.D1_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.P_2;
import androidx.lifecycle.T_2;

import com.alibaba.fastjson.JSON;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.MotoInfo;
import com.quavitec.kaedear.view.ResertPasswordActivity;

import java.io.File;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * 按 kind 区分用途的多用途持有类：偏好存储、下载与相册回调、请求回调等
 */
public final class AppStore implements ContentReceiver, Transformer, FragmentNode, ActionListener, ResultCallback,
        DragListener, ResultNotifier, T_2, ResultSupplier {
    /**
     * Volatile so that the double-checked creation in addMainListener publishes a fully built
     * instance to other threads.
     */
    public static volatile AppStore mainInstance;
    /**
     * Built once from the first non-null context and then kept; the preference getters and setters
     * below read and write through it.
     */
    public static AppStore prefsInstance;
    /**
     * Selects the role: switch-based methods branch on it, and it fixes which payload type is
     * valid, for example 11 for the album list fragment, 7 for preferences, 4 for a pool deque and
     * 24 for a listener set.
     */
    public final int kind;
    /**
     * Role-specific object whose type follows from kind only by convention; methods cast it
     * without checking.
     */
    public Object payload;

    /**
     * Kind 26 wraps the context in an AppContextHolder.
     */
    public AppStore(Context context) {
        this.kind = 26;
        this.payload = new AppContextHolder(context);
    }

    public AppStore(ContentInfo contentInfo) {
        this.kind = 9;
        // getClass() throws NullPointerException for a null argument, so a null content info fails
        // here rather than in a later getter.
        contentInfo.getClass();
        this.payload = contentInfo;
    }

    /**
     * Kind 19 keeps the array that j searches by class.
     */
    public AppStore(a0.d_2[] initializers) {
        this.kind = 19;
        this.payload = initializers;
    }

    /**
     * Kinds 4, 23 and 24 get a fresh pool deque, the default callback and an ordered set; every
     * other kind gets an empty HashMap.
     */
    public AppStore(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                {
                    // 仅读取 CollectionUtils 的静态字段，结果未使用
                    char[] table = CollectionUtils.CHAR_TABLE;
                    // Backing store for recycleTask; an initial size of 0 only starts it small,
                    // and ArrayDeque grows on offer.
                    this.payload = new ArrayDeque<>(0);
                    return;
                }
            case 23:
                this.payload = Callback.DEFAULT;
                return;
            case 24:
                // Insertion-ordered set that removeListener removes from.
                this.payload = new LinkedHashSet<>();
                return;
            default:
                this.payload = new HashMap<>();
                return;
        }
    }

    /**
     * Kind 17 wraps the text view in an EmojiTextViewHelper after the null check.
     */
    public AppStore(TextView textView) {
        this.kind = 17;
        ApiClient.checkNotNull(textView, "textView cannot be null");
        this.payload = new EmojiTextViewHelper(textView);
    }

    /**
     * Leaves payload null; the static factories fill it in right after construction.
     */
    public AppStore(int kind, boolean ignored) {
        this.kind = kind;
    }

    public AppStore(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 3 keeps only the text view; the layout argument is not stored.
     */
    public AppStore(RelativeLayout relativeLayout, TextView textView) {
        this.kind = 3;
        this.payload = textView;
    }

    /**
     * Double-checked locking: the unsynchronized read serves the common case, and the second read
     * under the class lock stops two threads from each creating an instance.
     */
    public static AppStore addMainListener() {
        if (mainInstance == null) {
            synchronized (AppStore.class) {
                if (mainInstance == null) {
                    // Kind 0 with a Handler on the main looper, so work posted through it runs on
                    // the UI thread.
                    AppStore store = new AppStore(0, false);
                    store.payload = new Handler(Looper.getMainLooper());
                    mainInstance = store;
                }
            }
        }
        return mainInstance;
    }

    /**
     * Returns null while no instance exists and the context is null; once created, later context
     * arguments are ignored.
     */
    public static AppStore getPrefsInstance(Context context) {
        if (prefsInstance == null && context != null) {
            // The application context is used so the stored preferences do not keep a passed-in
            // activity reachable.
            Context appContext = context.getApplicationContext();
            AppStore store = new AppStore(7, false);
            store.payload = null;
            // Mode 0 is Context.MODE_PRIVATE.
            store.payload = appContext.getSharedPreferences("info_person", 0);
            prefsInstance = store;
        }
        return prefsInstance;
    }

    /** Same as {@link #getPrefsInstance}. */
    public static AppStore getInstance(Context context) {
        return getPrefsInstance(context);
    }

    /** Same as {@link #addMainListener}. */
    public static AppStore getMainInstance() {
        return addMainListener();
    }

    /** Same as {@link #post}. */
    public void postRequest(String url, HashMap params, String token, ResultCallback callback) {
        post(url, params, token, callback);
    }

    /** Same as {@link #getAppToken}. */
    public String getToken() {
        return getAppToken();
    }

    /** Same as {@link #getAppToken}. */
    public String getUserToken() {
        return getAppToken();
    }

    /** Same as {@link #getAppId}. */
    public String getUserId() {
        return getAppId();
    }

    /** Same as {@link #getInfoName}. */
    public String getUserName() {
        return getInfoName();
    }

    /** Same as {@link #getHostSn}. */
    public String getDeviceSn() {
        return getHostSn();
    }

    private final void ignoreProgress(int fileType, String filePath, int progress) {}

    private final void ignoreFailure(int fileType, String filePath) {}

    /**
     * 服务端文件不存在时的回调
     *
     * @param source   下载源
     * @param filePath 文件路径
     */
    public void addPendingFile(int source, String filePath) {
        // Kind 11 records the path in the list fragment's pathSet; any other kind must hold an
        // AlbumHomeFragment, which gets message 8 carrying the source in arg1 and no path.
        switch (this.kind) {
            case 11:
                {
                    AlbumListFragment fragment = (AlbumListFragment) this.payload;
                    AlbumListFragment.checkState(fragment);
                    if (!fragment.pathSet.contains(filePath)) {
                        fragment.pathSet.add(filePath);
                    }
                    return;
                }
            default:
                {
                    Message message = new Message();
                    message.what = 8;
                    message.arg1 = source;
                    ((AlbumHomeFragment) this.payload).handler.sendMessage(message);
                    return;
                }
        }
    }

    public void appendPhone(String text) {
        // The payload is itself an AppStore whose payload is the date picker; the text replaces
        // the middle part of the year-month-day string, keeping the picker's year and day.
        DatePickerDialog datePicker = (DatePickerDialog) ((AppStore) this.payload).payload;
        datePicker.setDate(datePicker.getYear() + "-" + text + "-" + datePicker.getDay());
    }

    public void appendToken(String token) {
        // Same nesting as appendPhone, but the argument replaces the last part, the day, keeping
        // year and month.
        DatePickerDialog datePicker = (DatePickerDialog) ((AppStore) this.payload).payload;
        datePicker.setDate(datePicker.getYear() + "-" + datePicker.getMonth() + "-" + token);
    }

    @Override
    public void onWheelChanged(int newValue) {
        TimeWheelDialog tDialog = (TimeWheelDialog) this.payload;
        // The wheel value is one-based while hour is stored zero-based: a value of 1 gives hour 0
        // and 13 gives 12.
        tDialog.hour = newValue - 1;
        tDialog.updateTimeText();
    }

    @Override
    public P_2 j(Class cls, a0.c_2 creationExtras) {
        a0.d_2[] initializers = (a0.d_2[]) this.payload;
        P_2 viewModel = null;
        // Every initializer is visited, so when several match the class the last match decides; a
        // match whose result is not a P_2 resets the result to null even after an earlier match
        // succeeded.
        for (a0.d_2 initializer : initializers) {
            if (Checks.areEqual(initializer.a, cls)) {
                Object creator = initializer.b.a(creationExtras);
                if (creator instanceof P_2) {
                    viewModel = (P_2) creator;
                } else {
                    viewModel = null;
                }
            }
        }
        // Reached both when no initializer matches and when the last match returned a value of
        // another type.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
        }
        return viewModel;
    }

    /**
     * 获取应用数字ID信息
     *
     * @return app_id，不存在返回 null
     */
    public String getAppId() {
        return ((SharedPreferences) this.payload).getString("app_id", null);
    }

    /**
     * 获取应用(app_token)令牌
     *
     * @return app_token，不存在返回 null
     * @see #setAppToken(String)
     */
    public String getAppToken() {
        return ((SharedPreferences) this.payload).getString("app_token", null);
    }

    /**
     * 获取设备模型
     *
     * @return dev_model，不存在返回 null
     */
    public String getDevModel() {
        return ((SharedPreferences) this.payload).getString("dev_model", null);
    }

    /**
     * 获取主机SN
     *
     * @return host_sn，不存在返回 null
     */
    public String getHostSn() {
        return ((SharedPreferences) this.payload).getString("host_sn", null);
    }

    /**
     * 获取用户名称信息
     *
     * @return info_name，不存在返回 null
     * @see #setInfoName(String)
     */
    public String getInfoName() {
        return ((SharedPreferences) this.payload).getString("info_name", null);
    }

    @Override
    public boolean perform(View v, DragEvent event) {
        // Payload is the drawer layout; getClass() forces a NullPointerException if it is null.
        DrawerLayout drawerLayout = (DrawerLayout) this.payload;
        drawerLayout.getClass();
        // Returns true only when it closes an open drawer; a closed drawer, or an open one in lock
        // mode 2 (DrawerLayout's locked-open mode), is left alone and false is returned.
        if (drawerLayout.isDrawerOpen(v)) {
            int lockMode = drawerLayout.getDrawerLockMode(v);
            if (lockMode == 2) {
                return false;
            }
            drawerLayout.closeDrawer(v);
            return true;
        }
        return false;
    }

    @Override
    public Object get() {
        // Each call unpacks seven fields of the payload into a fresh Holder, nothing is cached;
        // the constructor takes them in the order b, c, a, d, e, f, g, not in field-name order.
        D1_2 pools = (D1_2) this.payload;
        Handle source = (Handle) pools.b;
        Slot diskCache = (Slot) pools.e;
        Marker memoryCache = (Marker) pools.f;
        Handle engineJobFactory = (Handle) pools.c;
        Handle decodeJobFactory = (Handle) pools.a;
        Handle resizeExecutor = (Handle) pools.d;
        HttpRequest connectivityMonitorFactory = (HttpRequest) pools.g;
        return new Holder(source, engineJobFactory, decodeJobFactory, resizeExecutor, diskCache, memoryCache, connectivityMonitorFactory);
    }

    /**
     * 文件下载完成回调
     *
     * @param serverPath 服务端文件路径
     * @param localPath  本地文件路径
     * @param source     下载源
     * @param fileType   文件类型
     */
    public void onDownloadComplete(String serverPath, String localPath, int source, int fileType) {
        switch (this.kind) {
            case 11:
                {
                    AppLogger.info("FTP_AlbumList", "onFileDownComplete , File Type = " + fileType + " , Path = " + localPath, false);
                    AlbumListFragment fragment = (AlbumListFragment) this.payload;
                    AlbumListFragment.checkState(fragment);
                    // For kind 11, types other than 2 drop the path's progress entry and send
                    // message 1, and type 0 also reloads the album; a type 2 result is forwarded
                    // as message 2 with the local path only if the server path is in pathSet, and
                    // it is then removed from the set.
                    if (fileType != 2) {
                        fragment.downloadStates.remove(serverPath);
                        fragment.handler.sendEmptyMessage(1);
                        if (fileType == 0) {
                            fragment.refreshAlbum();
                            return;
                        }
                        return;
                    }
                    if (fragment.pathSet.contains(serverPath)) {
                        fragment.pathSet.remove(serverPath);
                        fragment.handler.sendMessage(fragment.handler.obtainMessage(2, localPath));
                        return;
                    }
                    return;
                }
            default:
                {
                    AppLogger.info("FTP_AlbumHome",
                            Logger2.buildMessage("onImageDownComplete , type = :", source, " , fileType: ", fileType, " , ftpPath: ").append(serverPath)
                            .append(" , localPath: ").append(localPath).toString(), false);
                    // The home screen reacts only to type 2 files whose path still equals the URL
                    // stored for that source. Example: source 1 with serverPath equal to
                    // secondImageUrl sends message 3 with arg1 1 and the local path as obj; source
                    // 2, or a path that no longer matches, sends nothing.
                    if (fileType != 2) {
                        return;
                    }
                    Message msgUpdateImage = new Message();
                    msgUpdateImage.what = 3;
                    AlbumHomeFragment fragment = (AlbumHomeFragment) this.payload;
                    if (source == 0 && serverPath.equals(fragment.firstImageUrl)) {
                        msgUpdateImage.arg1 = 0;
                        msgUpdateImage.obj = localPath;
                        fragment.handler.sendMessage(msgUpdateImage);
                        return;
                    }
                    if (source == 1 && serverPath.equals(fragment.secondImageUrl)) {
                        msgUpdateImage.arg1 = 1;
                        msgUpdateImage.obj = localPath;
                        fragment.handler.sendMessage(msgUpdateImage);
                        return;
                    }
                    if (source == 3 && serverPath.equals(fragment.thirdImageUrl)) {
                        msgUpdateImage.arg1 = 3;
                        msgUpdateImage.obj = localPath;
                        fragment.handler.sendMessage(msgUpdateImage);
                        return;
                    }
                    return;
                }
        }
    }

    /**
     * 文件下载失败回调
     *
     * @param fileType   文件类型
     * @param serverPath 服务端文件路径
     */
    public void onDownloadFailed(int fileType, String serverPath) {
        // Only kind 11 reacts, and only for a non-type-2 path present in downloadStates; it
        // removes that entry and sends message 1.
        switch (this.kind) {
            case 11:
                AlbumListFragment fragment = (AlbumListFragment) this.payload;
                AlbumListFragment.checkState(fragment);
                if (fileType != 2 && fragment.downloadStates.containsKey(serverPath)) {
                    fragment.downloadStates.remove(serverPath);
                    fragment.handler.sendEmptyMessage(1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * 下载进度更新回调
     *
     * @param fileType 文件类型
     * @param filePath 文件路径
     * @param progress 下载进度
     */
    public void onDownloadProgress(int fileType, String filePath, int progress) {
        // Progress for type 2 files, and for any kind other than 11, is ignored.
        switch (this.kind) {
            case 11:
                if (fileType != 2) {
                    AlbumListFragment fragment = (AlbumListFragment) this.payload;
                    // The first report for a path adds it to downloadStates and sends message 1;
                    // later reports only update the value and post a DispatchRunnable carrying the
                    // path and progress.
                    if (!fragment.downloadStates.containsKey(filePath)) {
                        fragment.downloadStates.put(filePath, Integer.valueOf(progress));
                        fragment.handler.sendEmptyMessage(1);
                        return;
                    } else {
                        fragment.downloadStates.put(filePath, Integer.valueOf(progress));
                        fragment.handler.post(new DispatchRunnable(this, filePath, progress));
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    public void onFileLoaded() {
        switch (this.kind) {
            case 11:
                AppLogger.info("FTP_AlbumList", "onFileLoadComplete", false);
                AlbumListFragment fragment = (AlbumListFragment) this.payload;
                // Assigns the pathSet instance itself, not a copy, so later additions by
                // addPendingFile are visible through albumModel.
                fragment.albumModel.selectedImages = fragment.pathSet;
                fragment.handler.sendEmptyMessage(1);
                // Posted after message 1 on the same handler, so the TaskRunnable built with this
                // instance runs after that message is handled.
                fragment.handler.post(new TaskRunnable(5, this));
                return;
            default:
                AppLogger.info("FTP_AlbumHome", "onImageLoadComplete", false);
                return;
        }
    }

    /**
     * Each event of a running task sets task.status: progress value (7), 0 on success (8), 102 on
     * failure (9), 101 when the server file is missing (20), and 104 when the local file cannot be
     * created (21). Other ids are ignored.
     */
    public void onTransferEvent(int msgId, long process) {
        // The manager's listener used below is an AppStore whose kind decides between the album
        // list and album home handling.
        DownloadTask task = (DownloadTask) this.payload;
        // A cancelled or paused task reports nothing, so it cannot end a resumed run of its path.
        if (!task.running) return;
        switch (msgId) {
            case 7:
                {
                    // The long progress is narrowed to int and stored as the status before being
                    // forwarded with the file type and server path.
                    int progress = task.status = (int) process;
                    AppStore listener = task.manager.listener;
                    if (listener != null) {
                        listener.onDownloadProgress(task.fileType, task.serverPath, progress);
                        return;
                    } else {
                        AppLogger.error("c", "Download listener is null ,Can't call onDownloadProgress", false);
                        return;
                    }
                }
            case 8:
                {
                    Logger2.appendLog(new StringBuilder("下载成功"), task.serverPath, "c", false);
                    task.status = 0;
                    DownloadManager manager = task.manager;
                    // Each terminal event removes the task from its manager by server path before
                    // the listener is notified.
                    DownloadManager.removeTask(manager, task.serverPath);
                    AppStore listener = manager.listener;
                    if (listener != null) {
                        listener.onDownloadComplete(task.serverPath, task.localPath, task.source, task.fileType);
                    } else {
                        AppLogger.error("c", "Download listener is null ,Can't call onFileDownComplete", false);
                    }
                    // Files other than type 2 are announced to the media scanner with a file URI
                    // so media queries can find them; any exception from building or sending the
                    // broadcast is printed and the event still ends normally.
                    if (task.fileType != 2) {
                        try {
                            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            Uri contentUri = Uri.fromFile(new File(task.localPath));
                            mediaScanIntent.setData(contentUri);
                            manager.appContext.sendBroadcast(mediaScanIntent);
                            return;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
            // Failure notifies onDownloadFailed, whereas a missing server file (case 20) reports
            // through addPendingFile with the task's source instead.
            case 9:
                {
                    task.status = 102;
                    Logger2.appendLog(new StringBuilder("下载失败"), task.serverPath, "c", false);
                    DownloadManager manager = task.manager;
                    DownloadManager.removeTask(manager, task.serverPath);
                    AppStore listener = manager.listener;
                    if (listener != null) {
                        listener.onDownloadFailed(task.fileType, task.serverPath);
                    }
                    return;
                }
            case 20:
                {
                    task.status = 101;
                    Logger2.appendLog(new StringBuilder("服务端文件不存在"), task.serverPath, "c", false);
                    DownloadManager downloadManager = task.manager;
                    DownloadManager.removeTask(downloadManager, task.serverPath);
                    AppStore listener = downloadManager.listener;
                    if (listener != null) {
                        listener.addPendingFile(task.source, task.serverPath);
                        return;
                    }
                    return;
                }
            case 21:
                {
                    task.status = 104;
                    Logger2.appendLog(new StringBuilder("创建下载文件失败："), task.serverPath, "c", false);
                    DownloadManager manager = task.manager;
                    DownloadManager.removeTask(manager, task.serverPath);
                    AppStore listener = manager.listener;
                    if (listener != null) {
                        listener.onDownloadFailed(task.fileType, task.serverPath);
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onError(String error) {
        // Both outcomes dismiss the activity's loading state before showing a toast.
        ResertPasswordActivity activity = (ResertPasswordActivity) this.payload;
        activity.dismissLoading();
        ToastUtil.showToast(activity, error);
    }

    @Override
    public void onSuccess(String response, String tips) {
        ResertPasswordActivity activity = (ResertPasswordActivity) this.payload;
        activity.dismissLoading();
        ToastUtil.showToast(activity, R.string.send_code_suc);
        // Any running countdown is cancelled, purged and cleared before a new one starts, so
        // repeated successes do not leave two timers ticking.
        Timer timer = activity.countdownTimer;
        if (timer != null) {
            timer.cancel();
            activity.countdownTimer.purge();
            activity.countdownTimer = null;
        }
        // The code button is disabled and shows the seconds count followed by the seconds string,
        // starting from 60.
        activity.secondsLeft = 60;
        ((Button) activity.binding.btnGetCode).setEnabled(false);
        ((Button) activity.binding.btnGetCode).setText(activity.secondsLeft + activity.getString(R.string.seconds));
        activity.countdownTimer = new Timer();
        // The timer task first runs one second after scheduling and then once every second.
        activity.countdownTimer.schedule(new WssTimerTask(3, activity), 1000L, 1000L);
    }

    /**
     * 发送 POST 请求，非空令牌写入 Authorization 头，空值参数不提交
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param token    用户令牌
     * @param callback 结果回调
     */
    public void post(String url, HashMap params, String token, ResultCallback callback) {
        // The token is validated and set as the Authorization header only when non-empty; null and
        // an empty string send no header.
        HttpRequest request = new HttpRequest(url);
        if (!TextUtils.isEmpty(token)) {
            Headers headers = (Headers) request.headers;
            headers.getClass();
            Headers.validate("Authorization", token);
            headers.set("Authorization", token);
        }
        AppLogger.info("NetRequestUtil", "post url = " + url, false);
        // Only entries with non-empty values are added: for params {"a": "1", "b": ""} only a is
        // sent. Keys and values are cast to CharSequence and String, so both must be strings.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
                    request.addParam((String) entry.getKey(), (String) entry.getValue());
                }
            }
        }
        // The result reaches the caller's callback through an ApiRequest built from this instance
        // and that callback.
        ApiClient.enqueue(request, new ApiRequest(this, callback, 10, false));
    }

    /**
     * 设置应用(app_phone)用户手机号码
     *
     * @param phone 手机号码（可为空）
     */
    public void setAppPhone(String phone) {
        Logger2.putString((SharedPreferences) this.payload, "app_phone", phone);
    }

    /**
     * 保存应用(app_token)令牌
     *
     * @param token 令牌值
     */
    public void setAppToken(String token) {
        Logger2.putString((SharedPreferences) this.payload, "app_token", token);
    }

    /**
     * 保存音频连接地址到SharedPreference
     *
     * @param config 连接地址字符串（可为null，表示清除）
     */
    public void setAudioAddress(String config) {
        // commit writes synchronously and returns whether it succeeded; that result is only
        // logged, not returned.
        SharedPreferences.Editor editor = ((SharedPreferences) this.payload).edit();
        editor.putString("app_audio_address", config);
        boolean success = editor.commit();
        String message = "Connected BLE device data save , result = " + (success ? "SUCCESS" : "FAIL");
        AppLogger.info("Data Helper", message, false);
    }

    /**
     * 保存BLE连接地址到SharedPreference
     *
     * @param bleAddress BLE设备地址（可为null，表示清除）
     */
    public void setBleAddress(String bleAddress) {
        SharedPreferences.Editor editor = ((SharedPreferences) this.payload).edit();
        editor.putString("app_ble_address", bleAddress);
        boolean success = editor.commit();
        String message = "Connected BLE device data save , result = " + (success ? "SUCCESS" : "FAIL");
        AppLogger.info("Data Helper", message, false);
        // Clearing the BLE address with null also resets dev_reported_sn to an empty string.
        if (bleAddress == null) {
            Logger2.putString((SharedPreferences) this.payload, "dev_reported_sn", "");
        }
    }

    /**
     * 保存用户名称信息
     *
     * @param name 名称（可为空）
     */
    public void setInfoName(String name) {
        Logger2.putString((SharedPreferences) this.payload, "info_name", name);
    }

    /**
     * 保存用户车辆信息到SharedPreference
     *
     * @param motoInfo 车辆信息对象（为null时保存空字符串）
     */
    public void setUserCarInfo(MotoInfo motoInfo) {
        SharedPreferences.Editor editor = ((SharedPreferences) this.payload).edit();
        // A null car info is stored as an empty string rather than removing the key; otherwise
        // fastjson serializes the object to JSON.
        String jsonData = motoInfo == null ? "" : JSON.toJSONString(motoInfo);
        editor.putString("user_car_data", jsonData);
        boolean success = editor.commit();
        String message = "save User Car info : " + jsonData + ", result = " + success;
        AppLogger.info("User Save", message, true);
    }

    /**
     * 保存应用用户头像地址
     *
     * @param imageUrl 头像地址（可为空）
     */
    public void setAppUserImage(String imageUrl) {
        Logger2.putString((SharedPreferences) this.payload, "app_user_image", imageUrl);
    }

    /**
     * 通过 IKaraokeService 发送本应用包名
     */
    @Override
    public void onResult() {
        // Nothing is sent while the service reference is null.
        ColorApiClient client = (ColorApiClient) this.payload;
        KaraokeInterface service = client.service;
        if (service != null) {
            try {
                String packageName = client.context.getPackageName();
                KaraokeServiceProxy proxy = (KaraokeServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Transaction code 2 carries the interface token and the package name;
                    // reply.readException rethrows an exception reported by the remote side, and
                    // the returned int is read but not used.
                    data.writeInterfaceToken("com.coloros.ocs.mediaunit.IKaraokeService");
                    data.writeString(packageName);
                    if (!proxy.remote.transact(2, data, reply, 0)) {
                        int code = KaraokeConstants.CODE;
                    }
                    reply.readException();
                    reply.readInt();
                } finally {
                    // Both parcels are recycled in finally, whether the call returns or throws.
                    reply.recycle();
                    data.recycle();
                }
            } catch (RemoteException remoteException) {
                // A RemoteException is printed and the method returns without further action.
                remoteException.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        // Kinds 8, 9 and 22 format their payload as a fragment, a content info or an
        // angle-bracketed string; other kinds fall back to Object's identity string.
        switch (this.kind) {
            case 8:
                return super.toString() + "{fragment=" + ((BaseFragment) this.payload) + "}";
            case 9:
                return "ContentInfoCompat{" + ((ContentInfo) this.payload) + "}";
            case 22:
                return "<" + ((String) this.payload) + ">";
            default:
                return super.toString();
        }
    }

    @Override
    public P_2 b(Class cls) {
        // Always throws; only j, which takes the extras, produces values.
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public ClipData getClip() {
        // These getters assume kind 9, where payload is the wrapped ContentInfo.
        return ((ContentInfo) this.payload).getClip();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.payload;
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.payload).getFlags();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.payload).getSource();
    }

    @Override
    public Resource transform(Resource source, Options options) {
        // A null source yields null; otherwise the resource is wrapped lazily with the Resources
        // held in payload.
        if (source == null) {
            return null;
        }
        return LazyBitmapDrawableResource.obtain((Resources) this.payload, source);
    }

    /**
     * Key and value are cleared before pooling so recycled objects keep no references; the method
     * is synchronized because the deque is shared.
     */
    public synchronized void recycleTask(DownloadState downloadTask) {
        downloadTask.key = null;
        downloadTask.value = null;
        ((ArrayDeque) this.payload).offer(downloadTask);
    }

    /**
     * Payload is the kind 24 set; synchronized like recycleTask.
     */
    public synchronized void removeListener(Listener callback) {
        ((LinkedHashSet) this.payload).remove(callback);
    }
}
