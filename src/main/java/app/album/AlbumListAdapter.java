/*
 * Binds media items to RecyclerView rows. Each row shows whether the local copy is complete,
 * partly present, downloading or missing, along with its size, capture time, thumbnail and an
 * edit-mode checkbox. onCreateViewHolder inflates a row and fills an AlbumViewHolder.
 * onBindViewHolder compares the cached file's length with the recorded size and asks the host
 * fragment for download progress. It also records the row's progress bar and thumbnail view in
 * path-keyed maps so later calls can update one row. Selection lives in selectedItems keyed by
 * path; ItemClickListener toggles it on taps, and selectAll rebuilds it before a full rebind. The
 * public fields are used without null checks, except items and ftpPage.
 */
package app.album;

import app.state.ListBinding;
import app.settings.AlbumListFragment;
import app.cache.CachePaths;
import app.file.FileUtil;
import com.bumptech.glide.request.RequestOptions;
import app.util.AppLogger;
import app.util.FileUtils;
import app.util.StringUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.MediaDataBean;
import com.quavitec.kaedear.utils.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * AlbumList Adapter
 * 媒体列表适配器
 */
public final class AlbumListAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount treats null as empty; ItemClickListener reads this list again at click time,
     * using the position captured when the row was bound.
     */
    public List<MediaDataBean>          items;          // 数据源（媒体项列表）
    /**
     * ItemClickListener casts this holder's owner to AlbumListFragment to reach the download state
     * map and the downloader.
     */
    public ListBinding                  ftpHolder;      // FTP持有者（业务桥接）
    /**
     * Matched against media.img rather than media.path; a match shows a fixed icon instead of
     * loading the thumbnail.
     */
    public Set<String>                  selectedImages; // 已选择的项集合（用于特殊标记）

    // 上下文和配置
    public Context                      context;        // 上下文对象
    /**
     * Applied to every Glide load, both in onBindViewHolder and in refreshThumbnail.
     */
    public RequestOptions               imageOptions;    // 图片加载配置

    // 状态管理
    public boolean                      editMode;       // 编辑模式标志
    /**
     * Queried with getDownloadState(path); when it is null, progress is taken as -1, the
     * not-downloading case.
     */
    public AlbumListFragment ftpPage;        // FTP列表页宿主
    /**
     * Each bind puts the row's bar under the item path; the bar's tag holds the same path, which
     * lets a user of the map check that a recycled bar still shows that item.
     */
    public HashMap<String, RoundProgressBar> downloadProgress; // 下载进度条映射（key: 文件路径）

    // 缩略图缓存优化
    public HashMap<ImageView, String> viewPaths; // ImageView -> 文件路径映射
    /**
     * Written together with viewPaths after a thumbnail load starts; refreshThumbnail needs both
     * maps to agree before it reloads anything.
     */
    public HashMap<String, ImageView> thumbViews; // 文件路径 -> ImageView映射

    // 编辑模式选中项管理（key: 文件路径，value: 媒体项对象）
    public HashMap<String, MediaDataBean> selectedItems;

    // 获取所有选中的媒体项数据
    public final ArrayList<MediaDataBean> getSelectedItems() {
        // Builds a new list from the map values in HashMap iteration order, not in list order; an
        // empty selection gives an empty list.
        ArrayList<MediaDataBean> selected = new ArrayList<>();
        for (String path : selectedItems.keySet()) {
            selected.add(selectedItems.get(path));
        }
        return selected;
    }

    /**
     * 刷新缩略图（通过路径定位视图）
     * @param thumbPath 缩略图本地路径
     */
    public final void refreshThumbnail(String thumbPath) {
        // Paths that are empty, or that were never bound to a thumbnail view, have no view to
        // reload.
        if (TextUtils.isEmpty(thumbPath) || !thumbViews.containsKey(thumbPath)) {
            return;
        }

        ImageView thumbView = thumbViews.get(thumbPath);
        // The view may since have been recycled for another item, so the reverse lookup must still
        // give this path; otherwise the reload would draw this image into another item's row.
        if (thumbView == null || !thumbPath.equals(viewPaths.get(thumbView))) {
            return;
        }
        File thumbFile = new File(thumbPath);
        // 执行图片加载
        Glide.with(context)
                .load(thumbFile)
                .apply(imageOptions)
                .into(thumbView);
    }

    /**
     * 全选/取消全选（编辑模式下）
     * @param selectAll true=全选，false=取消全选
     */
    public final void selectAll(boolean selectAll) {
        // Clearing first means deselect leaves the map empty, and select-all drops entries for
        // items no longer in the list; items sharing a path collapse into one entry.
        selectedItems.clear(); // 清空选中集合
        if (selectAll) {
            // 全选：将所有项加入选中集合
            for (int i = 0; i < getItemCount(); i++) {
                // Keyed by path, the same key ItemClickListener uses when it toggles a single
                // item.
                MediaDataBean item = items.get(i);
                selectedItems.put(item.path, item);
            }
        }
        // A full rebind is needed because each row's checkbox state is set only in
        // onBindViewHolder, from selectedItems.containsValue.
        notifyDataSetChanged(); // 通知列表刷新
    }

    /**
     * 设置编辑模式
     * @param editMode true=进入编辑模式，false=退出编辑模式
     */
    public final void setEditMode(boolean editMode) {
        // Only the flag changes; row checkboxes show or hide the next time onBindViewHolder runs
        // for each row.
        if (editMode != this.editMode) {
            this.editMode = editMode;
        }
        //更改编辑状态
        AppLogger.info("","更改列表编辑状态 ， "+this.editMode,false);
    }

    // 返回数据项总数
    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws no rows until items is assigned.
        return items == null ? 0 : items.size();
    }

    //4. 绑定数据到ViewHolder（核心逻辑）
    // 数据绑定框架
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is printed and the row keeps whatever the recycled holder
        // last showed.
        try {
             // 类型转换（安全检查）;
            AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
            // These holder fields are assigned in onCreateViewHolder right after inflation.
            View itemView = viewHolder.rootView;
            TextView     fileSize      = viewHolder.sizeText;
            CheckBox     checkBox      = viewHolder.checkBox;
            ImageView    fileStutas    = viewHolder.statusIcon;
            RoundProgressBar downloadProgress = viewHolder.progressBar;

            // 1. 记录位置标签
            itemView.setTag(position);
            // 1. 获取当前位置的数据项
            MediaDataBean        media        = items.get(position);
            int                  itemType     = media.type;
            // Thumbnail location derived from media.img; it can be null, which the load step below
            // checks.
            String               thumbPath    = CachePaths.thumbPath(media.img);
            //4. 显示/隐藏UI元素（根据文件存在状态）
            fileSize.setVisibility(View.VISIBLE);
            // Both start visible on every bind and are hidden by the state branches below, so a
            // recycled row doesn't keep a previous item's visibility.
            fileStutas.setVisibility(View.VISIBLE);
            //添加进度映射
            downloadProgress.setTag(media.path);
            // Replaces any earlier entry for this path with the bar of the holder now showing it.
            this.downloadProgress.put(media.path,downloadProgress);
            // 9. 更新选中状态（选中图标 vs 缩略图）
            boolean isSelected = false;

            // 3. 获取全路径（类型 0 为图片）
            String fliePath = (media.type == 0) ? CachePaths.picturePath(media.path) :  CachePaths.videoPath(media.path);

            // 4. 检查文件是否存在
            boolean fileExists = FileUtils.fileExists(fliePath);

            //文件已下载
            View progressCover  = viewHolder.overlay;
            // A file on disk may still be partial, so the length check below decides between
            // complete and in progress.
            if (fileExists){

                // Hidden here; it reappears only in the partial-file branch when a download is
                // active.
                downloadProgress.setVisibility(View.GONE);

                // Stays 0 if the length lookup throws, which reads as incomplete unless media.size
                // is also 0.
                long fileLength = 0;

                try {

                    fileLength = FileUtil.getFileLength(new File(fliePath));

                }catch (Exception e){e.printStackTrace();}

                // Complete only on an exact match; for example, media.size 2048 with 1024 bytes on
                // disk takes the partial branch.
                if (fileLength == media.size){

                    fileStutas.setVisibility(View.GONE);

                    progressCover.setVisibility(View.GONE);

                }else {

                    // For a partial file, the overlay and status icon stay up to mark the item as
                    // not ready.
                    progressCover.setVisibility(View.VISIBLE);

                    fileStutas.setVisibility(View.VISIBLE);
                    // With no host fragment, progress becomes -1 and falls into the logging branch
                    // below.
                    int progress = ftpPage != null ? ftpPage.getDownloadState(media.path) : -1;

                    // Values 0 to 99 mean an active download, shown as a bar with that value.
                    if (progress >= 0 && progress < 100){

                        downloadProgress.setVisibility(View.VISIBLE);

                        downloadProgress.setProgress(progress);

                        fileStutas.setImageResource(2131689503); // 暂停图标

                    }else {

                        // A size mismatch with no active progress (negative, or 100 and above) is
                        // logged with both sizes for diagnosis.
                        AppLogger.error("AlbumListAdapter","记录文件大小:"+media.size+" ， 实际文件大小："+fileLength+" ， 下载状态："+progress,false);

                        downloadProgress.setVisibility(View.GONE);

                        fileStutas.setImageResource(2131689500); // 播放图标

                    }


                }
            }else { //文件未下载状态
                // The same progress lookup as the partial branch; -1 when there is no host
                // fragment.
                int progress      = ftpPage != null ? ftpPage.getDownloadState(media.path) : -1;

                progressCover.setVisibility(View.VISIBLE);

                // 0 to 99 again means downloading; exactly 100 matches none of the three branches,
                // so the bar and icon stay as the row last had them.
                if (progress >= 0 && progress < 100){

                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadProgress.setProgress(progress);
                    fileStutas.setImageResource(2131689503); // 暂停图标
                }else if (progress < 0){

                    // A negative progress means no download entry, so the row offers a download.
                    downloadProgress.setVisibility(View.GONE);
                    fileStutas.setImageResource(2131689501); // 下载图标

                }else if (progress > 100){

                    // Above 100 the bar is hidden and the play icon shown, as for a finished
                    // download.
                    downloadProgress.setVisibility(View.GONE);
                    fileStutas.setImageResource(2131689500); // 播放图标

                }

            }

            //6. 格式化文件大小
            String formatFileSize = StringUtils.formatFileSize(media.size);
            // Shows the recorded media.size, not the length found on disk.
            fileSize.setText(formatFileSize);
            //7. 格式化拍摄时间
            String creatTime = media.getCreatTime();
            TextView timeText = viewHolder.timeText;
            // Uses the text from media.getCreatTime() as is, with no further formatting here.
            timeText.setText(creatTime);

            // 8. 检查是否为特殊标记项
            isSelected = selectedImages.contains(media.img);
            // For a selectedImages match, no Glide load happens and neither thumbnail map is
            // updated for this row.
            ImageView thumbView      = viewHolder.thumbnail;

            if (isSelected) {
                thumbView.setImageResource(2131689521); // 特殊标记图标
            } else {

                // A null path skips both the load and the map registration, leaving the recycled
                // image in place.
                if (thumbPath != null) { // 过滤空路径
                    File thumbFile = new File(thumbPath);

                    // 执行图片加载



                    Glide.with(context)
                            .load(thumbFile)
                            .apply(imageOptions)
                            .into(thumbView);

                    // 关联ImageView和路径（用于后续刷新）
                    viewPaths.put(thumbView, thumbPath);
                    // Registering after the load starts lets refreshThumbnail reload this view
                    // once a newer file exists at the same path.
                    thumbViews.put(thumbPath, thumbView);
                }
            }

            // 10. 设置复选框状态变化监听器（编辑模式使用）
            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(0));

            // 11. 编辑模式下的复选框显示和状态
            if (editMode) {
                // The logging listener set just above also fires for the programmatic setChecked
                // on the next line whenever the state changes.
                checkBox.setVisibility(View.VISIBLE);

                // 根据选中集合判断是否选中
                checkBox.setChecked(selectedItems.containsValue(media));
            } else {
                // Outside edit mode the checkbox is only hidden; its checked state is left as it
                // was.
                checkBox.setVisibility(View.GONE);
            }
            // A new listener is made on each bind and captures this bind's position, item and
            // holder.
            viewHolder.container.setOnClickListener(new ItemClickListener(this,position,media,viewHolder));
        } catch (Exception  e) { e.printStackTrace();
        }
    }

    // 5. 创建新的 ViewHolder
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1. 填充布局视图
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_albumlist_item, parent, false);

        // 2. 创建 ViewHolder 实例
        AlbumViewHolder holder = new AlbumViewHolder(itemView);

        // 3. 绑定视图组件
        holder.rootView    = itemView;
        // The IDs come from view_albumlist_item; generic findViewById infers each field's type,
        // for example RelativeLayout for container.
        holder.container   = itemView.findViewById(R.id.container);
        holder.thumbnail   = itemView.findViewById(R.id.img_thumbnail);
        holder.checkBox    = itemView.findViewById(R.id.cb_edit);
        holder.overlay     = itemView.findViewById(R.id.progress_overlay);
        holder.statusIcon  = itemView.findViewById(R.id.ic_status);
        holder.progressBar = itemView.findViewById(R.id.crpv);
        holder.sizeText    = itemView.findViewById(R.id.txt_size);
        holder.timeText    = itemView.findViewById(R.id.txt_time);

        // The returned holder has every field set, which onBindViewHolder and ItemClickListener
        // rely on.
        return holder;
    }
}
