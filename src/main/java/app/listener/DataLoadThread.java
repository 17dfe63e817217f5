package app.listener;

import app.cache.CachePaths;
import app.settings.AlbumListFragment;
import app.task.TaskRunnable;
import app.settings.SettingsFragment3;
import app.util.AppLogger;
import app.util.FileUtils;

import com.alibaba.fastjson.JSON;
import com.quavitec.kaedear.bean.MediaDataBean;
import com.quavitec.kaedear.bean.RegionInfo;
import com.quavitec.kaedear.view.AlbumStartActivity;
import com.quavitec.kaedear.view.RegionChioceActivity;

import java.util.ArrayList;

import app.databinding.WifiConnector;

/**
 * Background loader shared by several screens. kind decides what fragment (the owner, a fragment
 * or an activity) is cast to in run: 1 RegionChioceActivity, 2 AlbumListFragment, 4
 * SettingsFragment3, 5 AlbumStartActivity. Each owner's helper adds its own kind
 * as a new case.
 */
public final class DataLoadThread extends Thread {
    public final int kind;
    public final Object fragment;

    public DataLoadThread(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /** Kind 5: joins the HUD hotspot for the album start screen. */
    public DataLoadThread(AlbumStartActivity activity) {
        this(5, activity);
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1: {
                // The region list of the region picker, from the asset of the phone's language
                // ("zh" or else English). The handler sorts and shows it on what 1001.
                RegionChioceActivity activity = (RegionChioceActivity) this.fragment;
                String assetName = "zh".equals(activity.getResources().getConfiguration().locale.getLanguage())
                        ? "region_zh.json"
                        : "region_en.json";
                try {
                    String text = FileUtils.readAssetText(activity, assetName);
                    activity.regions = text == null || text.isEmpty()
                            ? new ArrayList()
                            : JSON.parseArray(text, RegionInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.regions = new ArrayList();
                }
                activity.handler.sendEmptyMessage(1001);
                return;
            }
            case 5: {
                // Joins the HUD hotspot whose name and password the album start screen shows. The
                // join itself is reported by ApConnectEvent; when Wi-Fi could not even be switched
                // on, handler what 2 retries on the main thread. Otherwise what 4 checks the link
                // once more after 15 s, unless the connect event, the hotspot timeout (what 6) or
                // onDestroy removed it first; it is not queued if one of those came during the join.
                AlbumStartActivity activity = (AlbumStartActivity) this.fragment;
                if (!WifiConnector.getInstance(activity).connectWifi()) {
                    AppLogger.info("FTP_AlbumStart", "WiFi could not be enabled, retry on the main thread", true);
                    activity.mainHandler.sendEmptyMessage(2);
                    return;
                }
                if (activity.isTransferring && !activity.isFinishing()) {
                    activity.mainHandler.sendEmptyMessageDelayed(4, 15000);
                }
                return;
            }
            case 4: {
                // The cache size shown on the settings page: pictures, thumbnails and videos
                // together. The handler shows it on what 0.
                SettingsFragment3 settingsFragment3 = (SettingsFragment3) this.fragment;
                long pictureSize = FileUtils.getFolderSize(CachePaths.pictureDir);
                long thumbSize = FileUtils.getFolderSize(CachePaths.cacheDir);
                long videoSize = FileUtils.getFolderSize(CachePaths.videoDir);
                AppLogger.info("Settings", "Cache Folder Size :" + pictureSize + " + " + thumbSize + " + " + videoSize, false);
                settingsFragment3.cacheSize = pictureSize + thumbSize + videoSize;
                settingsFragment3.handler.sendEmptyMessage(0);
                return;
            }
            case 2: {
                // The thumbnails of the album list. Each thumbnail not cached yet is marked
                // pending and fetched over FTP; each item moves the "Loading n%" dialog on. When
                // nothing had to be fetched, the list is shown at once (TaskRunnable 6); otherwise
                // the download listener shows it when the last thumbnail arrives (TaskRunnable 5).
                AlbumListFragment albumListFragment = (AlbumListFragment) this.fragment;
                java.util.List mediaList = albumListFragment.mediaList;
                albumListFragment.refreshCount = 0;
                boolean queued = false;
                if (mediaList != null) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        MediaDataBean item = (MediaDataBean) mediaList.get(i);
                        if (item.img != null && !FileUtils.fileExists(CachePaths.thumbPath(item.img))) {
                            albumListFragment.downloadCallback.addPendingFile(albumListFragment.albumType, item.img);
                            albumListFragment.downloader.downloadThumb(albumListFragment.albumType, item.img);
                            queued = true;
                        }
                        AlbumListFragment.incrementRefreshCount(albumListFragment);
                    }
                }
                if (!queued) {
                    albumListFragment.handler.post(new TaskRunnable(6, this));
                }
                return;
            }
            default:
                return;
        }
    }
}
