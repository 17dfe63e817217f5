/*
 * Keeps references to a media row's subviews so they are looked up once per inflated row rather
 * than on every bind. AlbumListAdapter.onCreateViewHolder assigns every field after construction;
 * onBindViewHolder and ItemClickListener then read them.
 */
package app.album;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavitec.kaedear.utils.RoundProgressBar;

// 相册列表项 ViewHolder
public final class AlbumViewHolder extends RecyclerView.ViewHolder {
    public View        rootView;       // 根视图
    public RelativeLayout container;   // 内容容器
    public ImageView   thumbnail;      // 缩略图
    public CheckBox    checkBox;       // 编辑模式复选框
    public View        overlay;        // 覆盖层
    public ImageView   statusIcon;     // 状态图标（播放/暂停等）
    public RoundProgressBar progressBar; // 进度条
    public TextView    sizeText;       // 文件大小文本
    public TextView    timeText;       // 创建时间文本

    // 构造方法（空实现，实际初始化在适配器中完成）
    public AlbumViewHolder(View   itemView) {
        // Only passes the root view to RecyclerView.ViewHolder; every field stays null until the
        // adapter assigns it.
        super(itemView);
    };
}
