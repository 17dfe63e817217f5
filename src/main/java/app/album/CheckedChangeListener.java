/*
 * Logs a checkbox's new checked state when built with type 0; other type values do nothing.
 * AlbumListAdapter attaches one with type 0 to every row checkbox.
 */
package app.album;

import android.widget.CompoundButton;

import app.util.AppLogger;

// 复选框选中状态监听器（仅记录日志）
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

    public final int type;

    public CheckedChangeListener(int type) {
        this.type = type;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.type) {
            case 0: {
                AppLogger.info("AlbumListAdapter","是否选中:"+ isChecked,false);
            }
        }
    }

    private final void onItemChecked(CompoundButton compoundButton, boolean isChecked) {
    }
}
