package app.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.api.callback.AppStore;
import app.log.Logger2;
import app.util.AppLogger;

import com.quavitec.kaedear.bean.FwVersion;
import com.quavitec.kaedear.bean.MediaDataBean;
import com.quavitec.kaedear.event.AlbumRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.settings.AlbumListFragment;
import ftp.FtpClient;

/**
 * A dialog button whose action depends on kind. Kinds 0 (connection screen) and 1 (home screen)
 * are "skip this version" of the firmware update dialog: data is the FwVersion, whose name is
 * stored so that no further update dialog comes for it. Kinds 2 and 3 are the album list's
 * confirmations: download one large file, and delete the selected files on the HUD.
 */
public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object host;
    public final Object data;

    public UpdateDialogListener(int kind, Object host, Object data) {
        this.kind = kind;
        this.host = host;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
            case 1: {
                FwVersion version = (FwVersion) data;
                AppLogger.info("FwUpdate", "skip firmware version " + version.name, false);
                Logger2.putString((SharedPreferences) AppStore.getPrefsInstance((Context) host).payload,
                        "skip_check_fw_version", version.name);
                dialog.dismiss();
                return;
            }
            case 2: {
                // The album list's "download this big file anyway": data is the MediaDataBean.
                AlbumListFragment fragment = (AlbumListFragment) host;
                MediaDataBean bean = (MediaDataBean) data;
                if (bean.type == 1 || bean.type == 3) {
                    fragment.downloader.downloadVideo(bean.type, bean.path);
                } else {
                    fragment.downloader.downloadImage(bean.type, bean.path);
                }
                fragment.downloadStates.put(bean.path, 0);
                fragment.adapter.notifyDataSetChanged();
                dialog.dismiss();
                return;
            }
            case 3: {
                // The album list's "delete the selected files": data holds the server paths (files
                // and their thumbnails). They are deleted over FTP on a worker thread; the page's
                // handler then hears what 3 with the number deleted in arg1, and the album is read
                // again.
                final AlbumListFragment fragment = (AlbumListFragment) host;
                final ArrayList<String> paths = (ArrayList<String>) data;
                dialog.dismiss();
                fragment.showLoading(fragment.getString(2131820754));
                new Thread("ftp_delete") {
                    @Override
                    public void run() {
                        int deleted = 0;
                        FtpClient client = new FtpClient();
                        try {
                            client.connect();
                            for (String path : paths) {
                                try {
                                    if (client.client.deleteFile(path)) {
                                        deleted++;
                                    } else {
                                        AppLogger.error("FTP_AlbumList", "delete fail : " + path + " , " + client.client.getReplyString(), false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                client.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        AppLogger.info("FTP_AlbumList", "deleted " + deleted + " / " + paths.size(), false);
                        fragment.handler.sendMessage(fragment.handler.obtainMessage(3, deleted, 0));
                        if (deleted > 0) {
                            EventBus.getDefault().post(new AlbumRefreshEvent());
                        }
                    }
                }.start();
                return;
            }
            default:
                dialog.dismiss();
                return;
        }
    }
}
