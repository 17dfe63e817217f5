/*
 * Lists one character per row from a fixed 37-character string. getItem returns it as a
 * one-character String, and getView shows it in each row's label. getCount and both lookups depend
 * on that string, so the count must stay equal to its length.
 */
package app.album;

import app.databinding.RelativeRowViews;
import app.util.view.ViewFinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Simple adapter for province abbreviation list.
 */
public final class ProvinceAdapter extends BaseAdapter {
    /**
     * Assigned by the caller. getView needs it before inflating the first row.
     */
    public Context context;

    @Override
    public int getCount() {
        return 37; // one entry per abbreviation character
    }

    @Override
    public Object getItem(int position) {
        String provinces = "京津渝沪冀晋辽吉黑苏浙皖闽赣鲁豫鄂湘粤琼川贵云陕甘青蒙桂宁新藏使领警学港澳";
        // Positions 0 to 36 are valid, and any higher position throws from charAt.
        return String.valueOf(provinces.charAt(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeRowViews row;
        if (convertView == null) {
            View root = LayoutInflater.from(context).inflate(2131558478, null, false);
            TextView labelView = (TextView) ViewFinder.findChildViewById(2131362840, root);
            if (labelView == null) {
                String resourceName = root.getResources().getResourceName(2131362840);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            RelativeLayout layout = (RelativeLayout) root;
            row = new RelativeRowViews(layout, labelView);
            layout.setTag(row);
        } else {
            // Reuse relies on the RelativeRowViews stored in the tag at inflation.
            row = (RelativeRowViews) convertView.getTag();
        }
        String provinces = "京津渝沪冀晋辽吉黑苏浙皖闽赣鲁豫鄂湘粤琼川贵云陕甘青蒙桂宁新藏使领警学港澳";
        row.labelText.setText(String.valueOf(provinces.charAt(position)));
        // Returns the tagged root, which is the same view as a reused convertView.
        return row.rowLayout;
    }
}
