/*
 * Handles a tap on a media row. In edit mode it toggles the item in the adapter's path-keyed
 * selection and syncs the row checkbox. Otherwise it works through the host AlbumListFragment. A
 * cached copy of the exact recorded length is opened in a video player activity or a photo viewer
 * dialog. An item with no download entry starts a download, or asks for confirmation at 1 GiB or
 * more; an existing entry has its download toggled.
 */
package app.album;

import app.settings.AlbumListFragment;
import app.state.ListBinding;
import app.cache.CachePaths;
import app.file.FileUtil;
import app.dialog.PhotoViewerDialog;
import app.util.AppLogger;

import android.content.Intent;
import android.view.View;

import com.quavitec.kaedear.bean.MediaDataBean;
import com.quavitec.kaedear.view.VideoPlayActivity;

import java.io.File;
import java.util.HashMap;

// 媒体项点击监听器（处理单击事件）
public final class ItemClickListener implements View.OnClickListener {
    /**
     * All four are captured when the row is bound and don't follow later changes to the list.
     */
    public final AlbumListAdapter adapter;
    public final int position;
    public final MediaDataBean mediaDataBean;
    public final AlbumViewHolder viewHolder;

    public ItemClickListener(AlbumListAdapter albumListAdapter, int position, MediaDataBean mediaDataBean, AlbumViewHolder albumViewHolder) {
        this.adapter = albumListAdapter;
        this.position = position;
        this.mediaDataBean = mediaDataBean;
        this.viewHolder = albumViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The edit-mode branch uses the captured item; the download branch below re-reads items at
        // this bind-time position.
        int position = this.position;
        AppLogger.info("onItemClick","position :"+position,false);
        if (this.adapter.editMode) {
            final AlbumListAdapter albumListAdapter = this.adapter;
            final MediaDataBean mediaDataBean = this.mediaDataBean;
            final AlbumViewHolder albumViewHolder = this.viewHolder;

            // containsValue compares with equals by scanning every value, while removal is by
            // path; the two agree as long as each path maps to its own item.
            if (albumListAdapter.selectedItems.containsValue(mediaDataBean)) {
                albumListAdapter.selectedItems.remove(mediaDataBean.path);
            } else {
                albumListAdapter.selectedItems.put(mediaDataBean.path, mediaDataBean);
            }
            AppLogger.info("onItemClick","selected :"+albumListAdapter.selectedItems.containsValue(mediaDataBean)+" path = "+mediaDataBean.path,false);
            // Setting the checkbox also fires the row's CheckedChangeListener, which logs the
            // change.
            albumViewHolder.checkBox.setChecked(albumListAdapter.selectedItems.containsValue(mediaDataBean));
            return;
        }
        final ListBinding aDownloadUiState = this.adapter.ftpHolder;
        // 从适配器获取指定位置的数据
        MediaDataBean media = this.adapter.items.get(this.position);
        // The binding's owner is cast directly to AlbumListFragment, which supplies albumType,
        // downloadStates and the downloader.
        final AlbumListFragment adownload = (AlbumListFragment)aDownloadUiState.owner;
        int albumType = adownload.albumType;
        String fliePath;
        File localFile;
        // Stays 0 if the length lookup throws, so the cached-copy check below fails unless
        // media.size is 0.
        long fileLength = 0;
        HashMap downloadStates = adownload.downloadStates;
        // Album types 1 and 3 use the video cache and player; every other type uses the picture
        // branch.
        if (albumType == 1
                || albumType == 3) {
            // 视频文件逻辑

            fliePath = CachePaths.videoPath(media.path);
            localFile = new File(fliePath);

            try {

                fileLength = FileUtil.getFileLength(localFile);

            } catch (Exception e) {

                e.printStackTrace();

            }
            // Playback needs both the file and an exact length match; a partial file falls through
            // to the download branches.
            if (localFile.exists() && fileLength == media.size) {
                // 已缓存，直接播放
                Intent intent1 = new Intent(adownload.getActivity(), VideoPlayActivity.class);
                // The cached file location is passed to VideoPlayActivity under the VIDEO_PATH
                // key.
                intent1.putExtra("VIDEO_PATH", fliePath);
                adownload.startActivity(intent1);
            } else if (!downloadStates.containsKey(media.path)) {
                AppLogger.info("FTP_AlbumList", "Show Video Download page， info ："+media.toString(), false);
                 // 小于 1GB 直接下载，否则弹出下载确认
                if (media.size < 1073741824L){
                    // Files under 1073741824 bytes (2^30, 1 GiB) start downloading at once.
                    adownload.downloader.downloadVideo(media.type, media.path);
                    // Recording state 0 sends the next tap to the toggle branch, and makes the
                    // bind step show a progress bar at 0.
                    downloadStates.put(media.path, 0);
                    // Rebinds every row so this item's progress bar appears right away.
                    adownload.adapter.notifyDataSetChanged();
                }else {
                    // Files of 1 GiB or more go to the host's confirmation instead of starting
                    // here.
                    adownload.showDownloadConfirm(media);
                }
            } else {
                AppLogger.info("FTP_AlbumList", "已经在下载列表中了 ："+downloadStates.size(), false);
                // 已在下载列表中，切换下载状态
                int downloadState = (Integer) downloadStates.get(media.path);
                // An existing entry means the download is queued or running, so the tap toggles it
                // through the downloader.
                adownload.downloader.toggleDownload(media.path);
            }
        } else {

            // Pictures are looked up in the picture cache, with the same length check as videos.
            fliePath  = CachePaths.picturePath(media.path);
            localFile = new File(fliePath);

            try {

                fileLength = FileUtil.getFileLength(localFile);

            } catch (Exception e) {

                e.printStackTrace();

            }

            // The viewer gets the host's selectedPaths list and this file's index in it;
            // List.indexOf gives -1 when the path isn't listed.
            if (localFile.exists() && fileLength == media.size) {

                // 已缓存，使用图片查看器
                new PhotoViewerDialog(adownload.getActivity(),adownload.selectedPaths,adownload.selectedPaths.indexOf(fliePath)).show();
            } else if (!downloadStates.containsKey(media.path)) {
                AppLogger.info("FTP_AlbumList", "Show Video Download page， info ："+media.toString(), false);

                // 图片文件下载确认
                if (media.size < 1073741824L){
                    // Same flow as videos, but through downloadImage; the state is marked 0 and
                    // the list rebound.
                    adownload.downloader.downloadImage(media.type, media.path);
                    downloadStates.put(media.path, 0);
                    adownload.adapter.notifyDataSetChanged();
                }else {
                    adownload.showDownloadConfirm(media);
                }
            } else {
                AppLogger.info("FTP_AlbumList", "已经在下载列表中了 ："+downloadStates.size(), false);
                // 已在下载列表中，切换暂停状态
                int downloadState = (Integer) downloadStates.get(media.path);
                // The toggle call is the same as for videos; the state read just before it doesn't
                // change which call is made.
                adownload.downloader.toggleDownload(media.path);
            }
        }

    }
}
