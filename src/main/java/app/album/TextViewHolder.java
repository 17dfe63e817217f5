/*
 * Caches a row's two TextViews; WifiAdapter's type 0 branch fills it and keeps it as the row tag.
 */
package app.album;

import android.widget.TextView;

// 蓝牙设备列表项 ViewHolder（名称与连接状态）
public final class TextViewHolder {
    public TextView title;
    public TextView badge;

}
