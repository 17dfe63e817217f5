/*
 * Backs three list formats with one adapter, chosen by the constructor's viewType. Type 0 shows
 * each DeviceInfoBean's name, type 1 shows an IntercomBean's team name, date and duration in
 * minutes, and any other value shows a RegionInfo's name with its id, plus its code. Each of the
 * four adapter methods switches on that type, but only getView differs in substance: each branch
 * inflates its own layout and caches its views in the tag. The constructor assigns neither context
 * nor items, so both public fields must be set before the list renders.
 */
package app.album;

import app.databinding.DualTextViews;
import app.databinding.TripleTextViews;
import app.util.view.ViewFinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavitec.kaedear.bean.DeviceInfoBean;
import com.quavitec.kaedear.bean.IntercomBean;
import com.quavitec.kaedear.bean.RegionInfo;

import java.util.List;

public final class MultiTypeListAdapter extends BaseAdapter {
    /**
     * Must be assigned before getView inflates its first row.
     */
    public Context context;
    /**
     * The element type must match viewType: DeviceInfoBean for 0, IntercomBean for 1 and
     * RegionInfo otherwise. getView casts without checking.
     */
    public List items;
    /**
     * Fixed for the adapter's lifetime, so a row this adapter inflated carries the holder or
     * binding type its branch expects.
     */
    public final int viewType;

    public MultiTypeListAdapter(int i) {
        viewType = i;
    }

    @Override
    public final int getCount() {
        // Type 0 reads items without a null check, so items must be set before the list asks for a
        // count. The other types report 0 for null.
        switch (viewType) {
            case 1:
                return this.items != null ? this.items.size() : 0;
            case 0:
                return this.items.size();
            default:
                return this.items != null ? this.items.size() : 0;
        }
    }

    @Override
    public final Object getItem(int i) {
        switch (viewType) {
            case 1:
                return this.items != null ? this.items.get(i) : null;
            case 0:
                return this.items.get(i);
            default:
                return this.items != null ? this.items.get(i) : null;
        }
    }

    @Override
    public final long getItemId(int i) {
        // Every type uses the row position as its id.
        switch (viewType) {
            case 0:
            case 1:
                return i;
            default:
                return i;
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (viewType) {
            case 0: {
                DeviceViewHolder viewHolder2;
                if (view == null) {
                    view = View.inflate(context, 2131558547, null);
                    viewHolder2 = new DeviceViewHolder();
                    viewHolder2.nameView = (TextView) view.findViewById(2131362797);
                    viewHolder2.indexView = (TextView) view.findViewById(2131361906);
                    view.setTag(viewHolder2);
                } else {
                    viewHolder2 = (DeviceViewHolder) view.getTag();
                }
                viewHolder2.nameView.setText(((DeviceInfoBean) this.items.get(i)).name);
                // Records the current row position on the index view's tag, refreshed on each bind
                // because the view is recycled.
                viewHolder2.indexView.setTag(i);
                return view;
            }
            case 1: {
                TripleTextViews binding = null;
                if (view == null) {
                    View root = LayoutInflater.from(context).inflate(2131558546, null, false);
                    // Id of the first child that could not be found
                    int missingId = 2131362835;
                    // Each child is looked up only if the previous one was found, and missingId
                    // advances in step, so the exception names the first child that is absent.
                    TextView firstView = (TextView) ViewFinder.findChildViewById(2131362835, root);
                    if (firstView != null) {
                        missingId = 2131362836;
                        TextView secondView = (TextView) ViewFinder.findChildViewById(2131362836, root);
                        if (secondView != null) {
                            missingId = 2131362837;
                            TextView thirdView = (TextView) ViewFinder.findChildViewById(2131362837, root);
                            if (thirdView != null) {
                                // The root is cast to LinearLayout. It becomes the returned view
                                // and carries the binding in its tag.
                                LinearLayout layout = (LinearLayout) root;
                                view = layout;
                                binding = new TripleTextViews(layout, firstView, secondView, thirdView);
                                view.setTag(binding);
                            }
                        }
                    }
                    // Reached only when a child lookup failed. The message carries the resource
                    // name held in missingId.
                    if (binding == null) {
                        throw new NullPointerException("Missing required view with ID: "
                                .concat(root.getResources().getResourceName(missingId)));
                    }
                } else {
                    // Reuse relies on the TripleTextViews stored in the tag when this branch
                    // inflated the row.
                    binding = (TripleTextViews) view.getTag();
                }
                binding.firstText.setText(((IntercomBean) this.items.get(i)).teamName);
                binding.secondText.setText(((IntercomBean) this.items.get(i)).date);
                // The duration is the raw time value followed by "min", so 12 becomes "12min".
                binding.thirdText.setText(((IntercomBean) this.items.get(i)).time + "min");
                return view;
            }
            default: {
                DualTextViews binding1 = null;
                if (view == null) {
                    View root = LayoutInflater.from(context).inflate(2131558479, null, false);
                    // Id of the first child that could not be found
                    int missingId = 2131362431;
                    // Same chained lookup as the three-view branch, with two children.
                    TextView leftView = (TextView) ViewFinder.findChildViewById(2131362431, root);
                    if (leftView != null) {
                        missingId = 2131362755;
                        TextView rightView = (TextView) ViewFinder.findChildViewById(2131362755, root);
                        if (rightView != null) {
                            LinearLayout layout = (LinearLayout) root;
                            view = layout;
                            binding1 = new DualTextViews(layout, leftView, rightView);
                            view.setTag(binding1);
                        }
                    }
                    if (binding1 == null) {
                        throw new NullPointerException("Missing required view with ID: "
                                .concat(root.getResources().getResourceName(missingId)));
                    }
                } else {
                    binding1 = (DualTextViews) view.getTag();
                }
                RegionInfo item = (RegionInfo) items.get(i);
                // Example: name Hebei and id 13 display as "Hebei (13)".
                binding1.leftText.setText(item.name + " (" + item.id + ")");
                binding1.rightText.setText(item.code);
                return view;
            }
        }
    }

}
