/*
 * Runs on a background thread for AlbumHomeFragment in one of two modes chosen by type: type 0
 * pings the device while owner.visible is true, and any other value runs one FTP scan. The scan
 * holds owner.lock, connects, and finds the storage root from the saved SSID or from the root
 * listing. It lists Camera/ twice with two filters, into firstList (type 0) and secondList (type
 * 1), and TripRec/ into thirdList (type 3). It then sorts the lists, posts AlbumRefreshRunnable(1)
 * to the owner's handler and sends an AlbumRefreshDataEvent carrying them. A failed connect
 * schedules a retry instead.
 */
package app.settings;

import android.text.TextUtils;

import com.quavitec.kaedear.bean.MediaDataBean;
import com.quavitec.kaedear.event.AlbumRefreshDataEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

import app.databinding.WifiConnector;
import app.util.AppLogger;
import ftp.FtpClient;
import ftpfile.FtpFile;
import ftpfile.FtpFileLister;
import app.task.CallTask;
import ftplist.ApiRequest;

public final class FtpScanThread extends Thread {
    public final int type;
    public final AlbumHomeFragment owner;

    public FtpScanThread(AlbumHomeFragment fragment, int flag) {
        super();
        type = flag;
        owner = fragment;
        //  类型 1 为扫描线程，其余为 Ping 线程
        if (flag != 1) {
            setName("ping_HUD");
        }
    }

    private void scanFtpFiles() {
        super.run();
        // Any other code that synchronizes on owner.lock waits until this scan has filled and
        // sorted the shared lists.
        synchronized (owner.lock) {
            long currentTime = System.currentTimeMillis();
            AppLogger.info("FTP_AlbumHome", "start get FTP files >>>>>>>>>", false);
            FtpClient logger = new FtpClient();
            try {
                logger.connect();
            } catch (Exception exception1) {
                exception1.printStackTrace();
                // Each failure adds one to refreshCount, and only a finished scan resets it. While
                // it is 3 or less, message 10 is sent after one second; after that
                // AlbumRefreshRunnable(0) is posted instead.
                if (owner.refreshCount > 3) {
                    AlbumRefreshRunnable refreshRunnable = new AlbumRefreshRunnable(this, 0);
                    owner.handler.post(refreshRunnable);
                } else {
                    owner.handler.sendEmptyMessageDelayed(10, 1000L);
                }
                owner.loading = false;
                AlbumHomeFragment.incrementRefreshCount(owner);
                return;
            }

            FtpFile[] fileList = null;
            try {
                // The empty path lists the server's starting folder; a parse failure leaves
                // fileList null.
                ApiRequest engine = logger.client.initListParsing("");
                ArrayList list = new ArrayList<>();
                for (String line : (LinkedList<String>) engine.lines) {
                    FtpFile file = ((FtpFileLister) engine.parser).parseEntry(line);
                    list.add(file);
                }
                fileList = (FtpFile[]) list.toArray(new FtpFile[list.size()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String ssid = WifiConnector.savedSsid;
            String rootPath = ssid;
            // A non-empty saved SSID is used directly as the root folder name.
            if (TextUtils.isEmpty(ssid)) {
                // With fewer than 3 entries, or no listing at all, no root is found and hasMedia
                // is not set here.
                if (fileList != null && fileList.length >= 3) {
                    int count = fileList.length;
                    for (int i = 0; i < count; i++) {
                        FtpFile ftp = fileList[i];
                        // Each entry other than emulated and self overwrites rootPath, so the last
                        // one wins; e.g. emulated, self, sdcard1 gives "sdcard1/".
                        if (!"emulated".equals(ftp.name) && !"self".equals(ftp.name)) {
                            rootPath = ftp.name + "/";
                            owner.hasMedia = true;
                        }
                    }
                }
            } else {
                if (!rootPath.endsWith("/")) {
                    rootPath += "/";
                }
                owner.hasMedia = true;
            }
            AppLogger.info("FTP_AlbumHome", "Tf Card Root Dir :" + rootPath, true);

            // The paths are set even when no media was found; the listings below run only when
            // hasMedia is true.
            if (rootPath != null) {
                owner.lastUpdated = rootPath + "Camera/";
                owner.statusMessage = rootPath + "Camera/";
                owner.tempPath = rootPath + "TripRec/";
            }

            if (owner.hasMedia) {
                if (owner.lastUpdated != null) {
                    try {
                        CallTask filter = owner.videoQueue;
                        ApiRequest engine = logger.client.initListParsing(owner.lastUpdated);
                        ArrayList list = new ArrayList<>();
                        for (String line : (LinkedList<String>) engine.lines) {
                            FtpFile file = ((FtpFileLister) engine.parser).parseEntry(line);
                            // Only entries accepted by the video filter are kept for the first
                            // list.
                            if (filter.accept(file)) {
                                list.add(file);
                            }
                        }
                        fileList = (FtpFile[]) list.toArray(new FtpFile[list.size()]);
                        // The lists are cleared in place and reused, so any holder of the same
                        // list object sees the new contents.
                        if (owner.firstList != null) {
                            owner.firstList.clear();
                        } else {
                            owner.firstList = new ArrayList();
                        }
                        //先遍历获得缓存路径
                        for (FtpFile f : fileList) {
                            String name = f.name;
                            // The thumbnail uses the same file name under videoThumb/.
                            String cacheImpPath = owner.lastUpdated + "videoThumb/" + name;
                            String cachePath = owner.lastUpdated + name;
                            String time = null;
                            // time stays null when the entry has no timestamp.
                            if (f.timestamp != null) {
                                time = owner.dateFormat.format(f.timestamp.getTime());
                            }
                            MediaDataBean md = new MediaDataBean(0, name, cacheImpPath, cachePath, f.size, time);
                            owner.firstList.add(md);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (owner.statusMessage != null) {
                    try {
                        // Same Camera/ folder as the first list, but filtered with photoQueue.
                        CallTask filter = owner.photoQueue;
                        ApiRequest engine = logger.client.initListParsing(owner.statusMessage);
                        ArrayList list = new ArrayList<>();
                        for (String line : (LinkedList<String>) engine.lines) {
                            FtpFile file = ((FtpFileLister) engine.parser).parseEntry(line);
                            if (filter.accept(file)) {
                                list.add(file);
                            }
                        }
                        fileList = (FtpFile[]) list.toArray(new FtpFile[list.size()]);
                        if (owner.secondList != null) {
                            owner.secondList.clear();
                        } else {
                            owner.secondList = new ArrayList();
                        }
                        //先遍历获得缓存路径
                        for (FtpFile f : fileList) {
                            String name = f.name;
                            // A .mp4 name maps to a .jpeg thumbnail, e.g. a.mp4 becomes
                            // Camera/videoThumb/a.jpeg.
                            String cacheImpPath = owner.statusMessage + "videoThumb/" + name.replace(".mp4", ".jpeg");
                            String cachePath = owner.statusMessage + name;
                            String time = null;
                            if (f.timestamp != null) {
                                time = owner.dateFormat.format(f.timestamp.getTime());
                            }
                            MediaDataBean md = new MediaDataBean(1, name, cacheImpPath, cachePath, f.size, time);
                            owner.secondList.add(md);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (owner.tempPath != null) {
                    try {
                        // Trip recordings use the same photoQueue filter as the second list.
                        CallTask filter = owner.photoQueue;
                        ApiRequest engine = logger.client.initListParsing(owner.tempPath);
                        ArrayList list = new ArrayList<>();
                        for (String line : (LinkedList<String>) engine.lines) {
                            FtpFile file = ((FtpFileLister) engine.parser).parseEntry(line);
                            if (filter.accept(file)) {
                                list.add(file);
                            }
                        }
                        fileList = (FtpFile[]) list.toArray(new FtpFile[list.size()]);
                        if (owner.thirdList != null) {
                            owner.thirdList.clear();
                        } else {
                            owner.thirdList = new ArrayList();
                        }
                        //先遍历获得缓存路径
                        for (FtpFile f : fileList) {
                            String name = f.name;
                            String cacheImpPath = owner.tempPath + "videoThumb/" + name.replace(".mp4", ".jpeg");
                            String cachePath = owner.tempPath + name;
                            String time = null;
                            if (f.timestamp != null) {
                                time = owner.dateFormat.format(f.timestamp.getTime());
                            }
                            MediaDataBean md = new MediaDataBean(3, name, cacheImpPath, cachePath, f.size, time);
                            owner.thirdList.add(md);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            try {
                // A failed close is only printed; the scan result is still delivered.
                logger.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reset so that later connect failures count from zero again.
            owner.refreshCount = 0;

            owner.firstGroupCount = owner.firstList != null ? owner.firstList.size() : 0;
            owner.secondGroupCount = owner.secondList != null ? owner.secondList.size() : 0;
            owner.thirdGroupCount = owner.thirdList != null ? owner.thirdList.size() : 0;

            // Each sort has its own try, so a failure in one list does not stop the others from
            // being sorted.
            try {
                if (owner.firstList != null) {
                    Collections.sort(owner.firstList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (owner.secondList != null) {
                    Collections.sort(owner.secondList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (owner.thirdList != null) {
                    Collections.sort(owner.thirdList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            long cost = System.currentTimeMillis() - currentTime;
            // Dividing by 1000 logs whole seconds, e.g. 2500 ms is logged as 2.
            AppLogger.info("FTP_AlbumHome", "End get FTP files <<<<<<< cost time = " + cost / 1000L, false);
            if (owner.hasMedia) {
                AppLogger.info("FTP_AlbumHome", "当前有SDCard 获得相册数据 ： 图片 " + owner.firstGroupCount + "， 视频 " + owner.secondGroupCount + "， 行车记录： " + owner.thirdGroupCount, false);
            }
            AlbumRefreshRunnable refreshRunnable = new AlbumRefreshRunnable(this, 1);
            // The runnable runs on the handler's thread instead of this background thread.
            owner.handler.post(refreshRunnable);
            AlbumRefreshDataEvent event = new AlbumRefreshDataEvent();
            event.photoListSD = owner.firstList;
            event.tripRecListSD = owner.thirdList;
            event.videoListSD = owner.secondList;
            // Subscribers such as AlbumListFragment receive it on the main thread; a list is null
            // if its folder was never listed successfully.
            EventBus.getDefault().post(event);
            // loading is cleared only after the result has been posted.
            owner.loading = false;
        }
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                super.run();
                // owner.visible is checked before each ping, so the loop ends at the first check
                // after it turns false.
                while (owner.visible) {
                    AppLogger.info("FTP_AlbumHome", "开始 Ping HUD的服务进行链接状态校验 》》》》 ", false);
                    boolean state = WifiConnector.pingHost();
                    AppLogger.info("FTP_AlbumHome", "《《《《 Ping HUD 结束，" + state, false);
                    if (state) {
                        owner.cancelPendingUpdate();
                    }
                }
                return;
            default:
                scanFtpFiles();
        }
    }
}
