/*
 * Binds a list of strings as rows, each with an optional subtitle taken from a parallel list and
 * an icon marking one selected row. getView inflates and checks the row layout once and caches the
 * views in a StatusRowViews tag. On every bind it then sets the title, the subtitle's visibility
 * and the icon's visibility. Callers assign items, subtitles and selectedPosition directly.
 */
package app.album;

import app.databinding.StatusRowViews;
import app.util.view.ViewFinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for a list of titles with optional subtitles and a marker on the selected row.
 */
public final class NameListAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Elements are cast to String in getView. A null list makes the list empty.
     */
    public List items;
    /**
     * Indexed by row position alongside items. It may be shorter than items, and rows past its end
     * hide the subtitle.
     */
    public List subtitles;
    /**
     * Starts at 0, so the first row shows the marker until a caller changes it.
     */
    public int selectedPosition = 0;

    public NameListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatusRowViews row = null;

        if (convertView == null) {
            View root = LayoutInflater.from(context).inflate(2131558477, null, false);
            // Id of the first child that could not be found
            int missingId = 2131361994;
            // The container is only checked for presence; the binding does not keep a reference to
            // it.
            if ((RelativeLayout) ViewFinder.findChildViewById(2131361994, root) != null) {
                missingId = 2131361995;
                TextView titleView = (TextView) ViewFinder.findChildViewById(2131361995, root);
                if (titleView != null) {
                    missingId = 2131361996;
                    TextView detailView = (TextView) ViewFinder.findChildViewById(2131361996, root);
                    if (detailView != null) {
                        missingId = 2131362176;
                        ImageView iconView = (ImageView) ViewFinder.findChildViewById(2131362176, root);
                        if (iconView != null) {
                            LinearLayout layout = (LinearLayout) root;
                            convertView = layout;
                            row = new StatusRowViews(layout, titleView, detailView, iconView);
                            convertView.setTag(row);
                        }
                    }
                }
            }
            // missingId holds the first child that the nested lookups failed to find.
            if (row == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(missingId)));
            }
        } else {
            row = (StatusRowViews) convertView.getTag();
        }

        String title = (String) items.get(position);
        row.titleText.setText(title);

        TextView subtitle = row.detailText;
        // Example: with 2 subtitles, rows 0 and 1 show them, and row 3 hides the subtitle view.
        if (subtitles != null && subtitles.size() > 0 && position < subtitles.size()) {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText((CharSequence) subtitles.get(position));
        } else {
            subtitle.setVisibility(View.GONE);
        }

        // Set on every bind so that a recycled row which was selected does not keep its marker.
        int iconVisibility = (selectedPosition == position) ? View.VISIBLE : View.GONE;
        row.iconView.setVisibility(iconVisibility);

        return convertView;
    }
}
