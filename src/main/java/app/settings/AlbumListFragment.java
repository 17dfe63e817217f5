/*
 * Shows one album (photos, videos or trip recordings, picked by the bundle's "type") as a grid of
 * MediaDataBean items found by the FTP scan. initData parses the JSON list left in
 * CachePaths.rootPath, and initAdapter wires AlbumListAdapter into LoadMoreAdapter and the
 * RecyclerView; it then calls refreshList, which starts a DataLoadThread behind a "Loading" dialog
 * that loadAlbums later closes. AlbumRefreshDataEvent posts from later scans replace the list on
 * the main thread. In select mode the bottom bar offers select-all, download and delete.
 * downloadStates records started downloads by remote path; the DownloadManager listener is
 * attached in onResume and detached in onStop.
 */
package app.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.MediaDataBean;
import com.quavitec.kaedear.event.AlbumRefreshDataEvent;
import com.quavitec.kaedear.view.SettingItemActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.album.AlbumListAdapter;
import app.api.callback.AppStore;
import app.cache.CachePaths;
import app.cache.DownloadManager;
import app.databinding.WifiConnector;
import app.listener.CancelClickListener;
import app.listener.DataLoadThread;
import app.listener.UpdateDialogListener;
import app.state.ListBinding;
import app.ui.handler.ActivityMessageHandler;
import app.util.AppLogger;
import app.util.FileUtils;
import app.util.view.ViewFinder;
import app.adapter.LoadMoreAdapter;
import com.bumptech.glide.request.RequestOptions;
import app.toast.ToastUtil;

public class AlbumListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Also picks the event list taken in onAlbumRefreshDataEvent and the local folder in
     * collectLocalPaths; every value other than 1 and 3 is handled like photos in refreshList.
     */
    public int albumType;//  相册类型 0 图片 1 视频 3 行车记录
    public AlbumListAdapter albumModel;
    /**
     * Holds MediaDataBean items. It can be null after parsing or after an event, so every reader
     * here checks for null first.
     */
    public List mediaList = new ArrayList<>();//数据

    public LoadMoreAdapter adapter;
    public DownloadManager downloader;
    /**
     * Holds the local paths of type 0 items already on the device, not the user's selection;
     * collectLocalPaths rebuilds it.
     */
    public final ArrayList selectedPaths = new ArrayList<>();
    public WifiConnector binding = null;
    public boolean selectMode = false;

    /**
     * Maps a remote path to a progress integer. A key is added with 0 when a download is queued,
     * so a second tap on the same file does not queue it again, and onDestroy cancels every key.
     */
    public final HashMap downloadStates = new HashMap<>();
    /**
     * Title TextView whose text flips between Select and Cancel; taken from the first content
     * click or from SettingItemActivity's title.
     */
    public TextView toggleText;
    public final HashSet pathSet = new HashSet<>();

    public final ActivityMessageHandler handler = new ActivityMessageHandler(17, this);

    public final AppStore downloadCallback = new AppStore(11, this);

    /**
     * Set by refreshList to the list size, or 0 when the list is null.
     */
    public int mediaCount = 0;
    public int refreshCount = 0;
    /**
     * True from the moment the loading dialog is requested.
     */
    public boolean loading = false;

    /**
     * 计数加一并通知界面刷新
     */
    public static void incrementRefreshCount(AlbumListFragment fragment) {
        // Static so that helper classes holding the fragment can bump the counter; the redraw goes
        // through the handler as message 4 rather than touching views directly.
        fragment.refreshCount++;
        Handler handler = fragment.handler;
        handler.sendMessage(handler.obtainMessage(4));
    }

    @Override
    public final View inflateView() {
        View view = getLayoutInflater().inflate(R.layout.layout_photo_list, null, false);
        // id always holds the last ID looked up, so the exception below names the first view that
        // was not found.
        int id = R.id.txtDel;
        RelativeLayout delLayout = (RelativeLayout) ViewFinder.findChildView(R.id.txtDel, view);
        if (delLayout != null) {
            id = R.id.txtDwd;
            RelativeLayout downloadLayout = (RelativeLayout) ViewFinder.findChildView(R.id.txtDwd, view);
            if (downloadLayout != null) {
                id = R.id.ibtn_select_positive;
                LinearLayout selectAllLayout = (LinearLayout) ViewFinder.findChildView(R.id.ibtn_select_positive, view);
                if (selectAllLayout != null) {
                    id = 2131362507;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(2131362507, view);
                    if (recyclerView != null) {
                        id = 2131362515;
                        LinearLayout bottomBar = (LinearLayout) ViewFinder.findChildView(2131362515, view);
                        if (bottomBar != null) {
                            RelativeLayout root = (RelativeLayout) view;
                            // The binding keeps these views for later; its connectivityManager
                            // field is cast to RecyclerView and its networkCallback field to the
                            // bottom bar LinearLayout.
                            binding = new WifiConnector(root, delLayout, downloadLayout, selectAllLayout, recyclerView, bottomBar, 5);
                            return root;
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null, e.g. a layout without txtDwd reports that ID's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void initData(Bundle bundle) {
        // rootPath holds a JSON array string written by JsonEncodeThread; when it is null,
        // mediaList keeps its empty list.
        if (CachePaths.rootPath != null) {
            long time = System.nanoTime();
            mediaList = JSON.parseArray(CachePaths.rootPath, MediaDataBean.class);
            long end = System.nanoTime() - time;
            AppLogger.info("FTP_AlbumList", "解析相册文件数据耗时：" + end, false);
        }
        //  相册类型 0 图片 1 视频 3 行车记录
        albumType = bundle.getInt("type", 0);
        AppLogger.info("FTP_AlbumList", "文件总数：" + (mediaList != null ? mediaList.size() : "NULL") + " , 数据类型：" + albumType, false);
    }

    @Override
    public final void initAdapter() {
        // The downloader is a shared instance; this fragment only attaches and detaches its own
        // listener.
        downloader = DownloadManager.getInstance(getContext());
        //  初始化 相册列表
        albumModel = new AlbumListAdapter();
        // All adapter maps start empty and edit mode starts off, so no item is selected or marked
        // on first draw.
        albumModel.selectedItems = new HashMap<>();
        albumModel.viewPaths = new HashMap<>();
        albumModel.thumbViews = new HashMap<>();
        albumModel.downloadProgress = new HashMap<>();
        albumModel.selectedImages = new HashSet<>();
        albumModel.editMode = false;
        albumModel.context = getContext();
        // Thumbnails are center cropped and show a placeholder drawable while they load.
        albumModel.imageOptions = (RequestOptions) RequestOptions.placeholderOf(2131689489)
                .centerCrop();
        //  获取文件列表并设置给 相册列表控制器
        if (mediaList == null) {
            albumModel.viewPaths.clear();
            albumModel.thumbViews.clear();
            albumModel.items = null;
            AppLogger.error("FTP_AlbumList", "没有获取到文件列表数据！", false);
        } else {
            albumModel.viewPaths.clear();
            albumModel.thumbViews.clear();
            albumModel.items = mediaList;
        }
        //  网格布局适配器
        adapter = new LoadMoreAdapter();
        adapter.spanCount = 2;
        adapter.albumModel = albumModel;
        ((RecyclerView) binding.connectivityManager).setLayoutManager(new GridLayoutManager(getContext(), GridLayoutManager.VERTICAL));
        adapter.spanCount = 2;
        ((RecyclerView) binding.connectivityManager).setAdapter(adapter);
        ((RecyclerView) binding.connectivityManager).addOnScrollListener(new PagingScrollListener(0, this));
        //  设定下载对话框的显示
        albumModel.ftpHolder = new ListBinding(14, this);
        albumModel.ftpPage = this;
        //  更新文件列表
        refreshList(true);
        // Registered after albumModel and adapter exist, because the event handler uses both;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void bindListeners() {
        ((RelativeLayout) binding.method).setOnClickListener(this);
        ((RelativeLayout) binding.url).setOnClickListener(this);
        ((LinearLayout) binding.manager).setOnClickListener(this);
    }

    @Override
    public final boolean onBackPressed() {
        // In select mode Back only leaves select mode and consumes the press; otherwise false lets
        // the caller handle it.
        if (selectMode) {
            setSelectMode(!selectMode);
            return true;
        }
        return false;
    }

    /**
     * 切换选择模式
     */
    @Override
    public final void onContentClick(View v) {
        // The clicked view must be a TextView; it is kept so setSelectMode can change its text.
        toggleText = (TextView) v;
        setSelectMode(!selectMode);
    }

    /**
     * 获取下载状态，-1 表示还未下载
     */
    public final int getDownloadState(String path) {
        // A queued file returns 0, an unknown path returns -1, and values above 100 are logged but
        // still returned.
        if (downloadStates.containsKey(path)) {
            int value = (Integer) downloadStates.get(path);
            if (value > 100) {
                AppLogger.error("FTP_AlbumList", "Video Download ，getDownloadState path =" + path + " ， State：" + value, false);
            }
            return value;
        }
        return -1;
    }

    public final void collectLocalPaths() {
        // A null list leaves the previous paths untouched.
        if (mediaList == null) {
            return;
        }
        selectedPaths.clear();
        for (int index = 0; index < mediaList.size(); index++) {
            MediaDataBean item = (MediaDataBean) mediaList.get(index);
            // The local path depends on albumType as well as on the remote path.
            String localPath = CachePaths.buildLocalPath(albumType, item.path);
            if (FileUtils.fileExists(localPath)) {
                // Only type 0 items whose file exists are kept; e.g. ten items with three photos
                // on the device give three paths.
                if (item.type == 0) {
                    selectedPaths.add(localPath);
                }
            }
        }
    }


    /**
     * 更新文件列表
     */
    public final void refreshList(boolean flag) {
        // Videos and trip recordings skip collecting local paths.
        if (albumType != 1 && albumType != 3) {//非视频、非行车记录的时候
            collectLocalPaths();
        }
        mediaCount = mediaList != null ? mediaList.size() : 0;
        // flag is false for event refreshes, so those reload without a dialog.
        if (mediaCount > 0 && flag) {
            try {
                loading = true;
                // The dialog starts at 0 percent.
                String message = String.format(getString(R.string.strLoading), 0);
                showLoading(message);
                // The dialog cannot be dismissed, so the user waits until loadAlbums hides it; any
                // exception here is printed and loading still goes on.
                loadingDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The loader thread starts even when the list is empty.
        new DataLoadThread(2, this).start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumRefreshDataEvent(AlbumRefreshDataEvent event) {
        // A type other than 0, 1 or 3 keeps the current list.
        if (albumType == 1) {
            mediaList = event.videoListSD;
        } else if (albumType == 3) {
            mediaList = event.tripRecListSD;
        }else if (albumType == 0) {
            mediaList = event.photoListSD;
        }
        // The path and thumbnail maps are cleared because the items at each position may have
        // changed.
        albumModel.viewPaths.clear();
        albumModel.thumbViews.clear();
        albumModel.items = mediaList;
        adapter.notifyDataSetChanged();
        // false: no loading dialog for this refresh.
        refreshList(false);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        //  全选
        if (id == R.id.ibtn_select_positive) {
            // Marks every item as selected.
            albumModel.selectAll(true);
            adapter.notifyDataSetChanged();
            return;
        }
        //  下载
        if (id == R.id.txtDwd) {
            // Photos go through downloadImage and the picture folder; every other type goes
            // through downloadVideo and the video folder.
            if (albumType == 0) {
                ArrayList<MediaDataBean> list = albumModel.getSelectedItems();
                if (list.size() < 1) {
                    ToastUtil.show(getContext(), R.string.strDownChoose);
                    return;
                }
                if (list.size() > 0) {
                    for (MediaDataBean bean : list) {
                        //  判断这个文件是否已经存在
                        if (!FileUtils.fileExists(CachePaths.picturePath(bean.path)) && !downloadStates.containsKey(bean.path)) {
                            AppLogger.info("FTP_AlbumList", "Show Picture Download page， info ：" + bean.toString(), false);
                            downloader.downloadImage(bean.type, bean.path);
                            // 0 makes getDownloadState report the file as started instead of -1.
                            downloadStates.put(bean.path, 0);
                        }
                    }
                }
            } else {
                ArrayList<MediaDataBean> list = albumModel.getSelectedItems();
                if (list.size() < 1) {
                    ToastUtil.show(getContext(), R.string.strDownChoose);
                    return;
                }
                if (list.size() > 0) {
                    for (MediaDataBean bean : list) {
                        //  判断文件是否存在   如果文件不存在   和没有正在下载
                        if (!FileUtils.fileExists(CachePaths.videoPath(bean.path)) && !downloadStates.containsKey(bean.path)) {
                            AppLogger.info("FTP_AlbumList", "Show Video Download page， info ：" + bean.toString(), false);
                            downloader.downloadVideo(bean.type, bean.path);
                            downloadStates.put(bean.path, 0);
                        }
                    }
                }
            }
            // Leaving select mode here also clears the selection.
            adapter.notifyDataSetChanged();
            setSelectMode(false);
            return;
        }
        //  删除
        if (id == R.id.txtDel) {
            // Collects the remote path and the thumbnail path of each selected item for the delete
            // request.
            ArrayList<String> selectedList = new ArrayList<>();
            HashMap selected = albumModel.selectedItems;
            for (String key : (Set<String>) selected.keySet()) {
                MediaDataBean bean = (MediaDataBean) selected.get(key);
                if (bean != null) {
                    selectedList.add(bean.path);
                    int type = bean.type;
                    //  图片的缩略图与原文件相同时不重复添加
                    if (type != 1 && type != 3 && bean.path.equals(bean.img)) {
                        continue;
                    }
                    selectedList.add(bean.img);
                }
            }
            // The list goes to UpdateDialogListener only when the user confirms; an empty
            // selection only shows a toast.
            if (selectedList.size() >= 1) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle(R.string.strAlert);//设置标题
                alertDialog.setMessage(R.string.strDelTip);//设置提示信息
                alertDialog.setCancelable(true);//设置是否允许边缘点击取消
                alertDialog.setNegativeButton(R.string.strCancel, new CancelClickListener(13));//取消按钮
                alertDialog.setPositiveButton(R.string.strConfirm, new UpdateDialogListener(3, this, selectedList));
                alertDialog.create().show();//创建并显示该对话框
            } else {
                ToastUtil.show(getContext(), R.string.strDeleteTip);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppLogger.info("FTP_AlbumList", "onDestroy", false);
        // Cleared so that a later initData parses nothing until a new scan writes the list again.
        CachePaths.rootPath = null;
        Set<String> paths = downloadStates.keySet();
        // Every download started from this page is cancelled.
        for (String path : paths) {
            downloader.cancelTask(path);
        }
        EventBus.getDefault().unregister(this);

    }

    @Override
    public final void onPause() {
        super.onPause();
        AppLogger.info("FTP_AlbumList", "onPause", false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The callback is attached each time the page becomes visible.
        downloader.setListener(downloadCallback);
        AppLogger.info("FTP_AlbumList", "onResume", false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppStore listener = downloader.listener;
        // The listener is detached only if it is still this page's own, so one set by another page
        // in the meantime is kept.
        if (listener != null && downloadCallback == listener) {
            downloader.listener = null;
        }
        AppLogger.info("FTP_AlbumList", "onStop", false);
    }


    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        LinearLayout bar = (LinearLayout) binding.networkCallback;
        // Entering shows the bottom bar; leaving hides it and clears every selection.
        if (selectMode) {
            bar.setVisibility(View.VISIBLE);
            albumModel.setEditMode(true);
        } else {
            bar.setVisibility(View.GONE);
            albumModel.setEditMode(false);
            albumModel.selectAll(false);
        }
        adapter.notifyDataSetChanged();
        // Without a clicked view, the title of a SettingItemActivity host is used.
        if (toggleText == null && getActivity() instanceof SettingItemActivity) {
            toggleText = ((SettingItemActivity) getActivity()).binding.titleView;
        }
        if (toggleText != null) {
            toggleText.setText(selectMode ? R.string.strCancel : R.string.strSelect);
        }
    }

    public final void showDownloadConfirm(MediaDataBean bean) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.strAlert);//设置标题
        builder.setMessage(R.string.strDwTip);//设置提示信息
        builder.setCancelable(true);//设置是否允许边缘点击取消
        builder.setNegativeButton(R.string.strCancel, new CancelClickListener(12));//取消按钮
        // The positive button passes the bean to UpdateDialogListener, which starts the download.
        builder.setPositiveButton(R.string.strDownload, new UpdateDialogListener(2, this, bean));//确定按钮
        builder.create().show();//创建并显示该对话框
    }

    /**
     * The download listener's check that it still has its page; a null page is an error.
     */
    public static void checkState(AlbumListFragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("AlbumListFragment is null");
        }
    }

    /**
     * A photo finished downloading: the photo viewer's list of local files is built again. The
     * list itself is redrawn by the handler's message 1.
     */
    public final void refreshAlbum() {
        // Same type rule as refreshList: videos and trip recordings have no local photo list.
        if (albumType != 1 && albumType != 3) {
            collectLocalPaths();
        }
    }

    /**
     * The thumbnails are loaded: the "Loading n%" dialog closes and the list shows them.
     */
    public final void loadAlbums() {
        hideLoading();
        // Guarded because this may run before initAdapter has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
