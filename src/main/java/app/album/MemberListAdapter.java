/*
 * Binds a list of TeamUser objects to team-member rows, with an add entry at row 0 while the list
 * holds fewer than 15 members. getCount, getItem and getView apply the same rule and shift row
 * positions down by one when the add entry is present. Callers set the public members, grayedIds,
 * micStates, selectedUid and addClickListener fields, and getView reads them on every bind. Remove
 * taps go through a new MemberClickListener made on each bind, which repeats the shift and calls
 * actionListener.onRemove.
 */
package app.album;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavitec.kaedear.bean.TeamUser;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for team member lists. While there are fewer than 15 members,
 * position 0 is an "add" entry.
 * Display modes:
 * <ul>
 * <li>mode=1: remove button on every member except the selected one</li>
 * <li>mode=2: full colour avatars, no decorations</li>
 * <li>other: grayscale avatars unless listed, status icon from the state map</li>
 * </ul>
 */
public final class MemberListAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Fixed at construction. getView compares it against 1 and 2, and any other value falls
     * through to the grayscale and status-icon branch.
     */
    public final int mode;
    public final OnMemberActionListener actionListener;
    /**
     * One filter shared by every row, built once in the constructor so getView never allocates
     * one.
     */
    public final ColorMatrixColorFilter grayFilter;
    /**
     * Glide options applied to every member avatar load.
     */
    public final RequestOptions imageOptions;

    /**
     * Elements are cast to TeamUser in getView. When this is null, getCount reports only the add
     * entry.
     */
    public List members;
    /**
     * Uids whose avatars keep full colour in the default mode. When null, every avatar is grayed.
     */
    public List grayedIds;
    /**
     * Maps a uid to a Boolean: true shows the status icon, while false or a missing key hides it.
     */
    public HashMap micStates;
    /**
     * Compared with each member's uId. A match hides that member's remove button in mode 1 and
     * shows the role label in every mode.
     */
    public String selectedUid;
    /**
     * Attached to the add entry's avatar. Member rows clear the avatar listener because the same
     * recycled view can serve either kind of row.
     */
    public View.OnClickListener addClickListener;

    public MemberListAdapter(List members, Context context, int mode,
            OnMemberActionListener actionListener) {
        this.context = context;
        this.members = members;
        this.mode = mode;
        this.actionListener = actionListener;

        // Avatar options, falling back to the default avatar
        RequestOptions request = RequestOptions.placeholderOf(2131689570);
        // centerCrop scales with DownsampleStrategy.CENTER_OUTSIDE and crops with CenterCrop.
        RequestOptions built = request.centerCrop();
        // The same drawable serves as the placeholder while loading and as the error image when a
        // load fails.
        this.imageOptions = built.error(2131689570);

        // Pre-build grayscale filter
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 reduces the matrix to a luminance-only transform, so filtered avatars
        // render in grayscale.
        matrix.setSaturation(0.0f);
        this.grayFilter = new ColorMatrixColorFilter(matrix);
    }

    @Override
    public final int getCount() {
        int size;
        List members = this.members;
        if (members != null) {
            size = members.size();
            // Example: 3 members give 4 rows, the add entry plus three members. 15 or more members
            // give exactly one row per member.
            return size < 15 ? size + 1 : size;
        }
        // A null list still shows the add entry on its own.
        size = 1;
        return size;
    }

    @Override
    public final Object getItem(int position) {
        List members = this.members;
        if (members != null) {
            List list2;
            // Item 0 is the "add" entry when count < 15, so actual data starts at index 1
            if (members.size() < 15) {
                list2 = this.members;
                --position;
            } else {
                list2 = this.members;
            }

            // Example: with 5 members, row 3 returns members.get(2). At 15 members, rows map one
            // to one.
            return list2.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Inflates the row layout once and caches its views in a MemberViewHolder stored as the view's
     * tag. On every call it then resets each view it touches, because a recycled row may last have
     * shown a different member or the add entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Context context = this.context;
        MemberViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, 2131558553, null);
            viewHolder = new MemberViewHolder();
            viewHolder.roleView = (TextView) convertView.findViewById(2131362843);
            viewHolder.nameView = (TextView) convertView.findViewById(2131362915);
            viewHolder.avatarView = (ImageView) convertView.findViewById(2131362259);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(2131362260);
            viewHolder.removeButton = (ImageView) convertView.findViewById(2131361951);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MemberViewHolder) convertView.getTag();
        }

        List members = this.members;
        // A row is a member row when the list is full or the row is not 0. Otherwise it is the add
        // entry.
        if (members != null && members.size() >= 15 || position != 0) {
            // Actual member item
            TeamUser member = (TeamUser) ((members.size() < 15)
                    ? this.members.get(position - 1)
                    : this.members.get(position));

            // Load avatar
            if (!TextUtils.isEmpty(member.url)) {
                Glide.with(context)
                        .load(member.url)
                        .apply(imageOptions)
                        .into(viewHolder.avatarView);
            } else {
                // Clearing cancels any Glide load still pending on a recycled view, which could
                // otherwise overwrite the default avatar when it finishes.
                Glide.with(context).clear(viewHolder.avatarView);
                viewHolder.avatarView.setImageResource(2131689570);
            }
            viewHolder.avatarView.setOnClickListener(null);

            // Apply display-mode-specific decorations
            ImageView avatar = viewHolder.avatarView;
            ImageView removeBtn = viewHolder.removeButton;
            if (mode == 1) {
                // Remove button for everyone but the selected member
                if (selectedUid != null && selectedUid.equals(member.uId)) {
                    removeBtn.setVisibility(View.GONE);
                } else {
                    removeBtn.setVisibility(View.VISIBLE);
                }
                avatar.setColorFilter(null);
            } else {
                removeBtn.setVisibility(View.GONE);
                // Every mode except 1 hides the remove button. Only modes other than 2 set the
                // filter from grayedIds and touch the status icon.
                if (mode != 2) {
                    // Grayscale unless listed, status icon from the state map
                    avatar.setColorFilter(
                            (grayedIds == null || !grayedIds.contains(member.uId))
                                    ? grayFilter : null);
                    ImageView statusIcon = viewHolder.statusIcon;
                    if (micStates != null && micStates.containsKey(member.uId)) {
                        // The map value is cast to Boolean, so an entry of any other type fails
                        // here.
                        int vis = ((Boolean) micStates.get(member.uId)).booleanValue()
                                ? View.VISIBLE : View.GONE;
                        statusIcon.setVisibility(vis);
                    } else {
                        statusIcon.setVisibility(View.GONE);
                    }
                } else {
                    // Full colour, no decorations
                    avatar.setColorFilter(null);
                }
            }

            // Role label for the selected member
            TextView roleView = viewHolder.roleView;
            // Shown for the selected member whatever the mode.
            if (selectedUid != null && selectedUid.equals(member.uId)) {
                roleView.setVisibility(View.VISIBLE);
            } else {
                roleView.setVisibility(View.GONE);
            }

            // Name, or "用户_{uId}" when empty
            String displayName = TextUtils.isEmpty(member.name) ? ("用户_" + member.uId) : member.name;
            viewHolder.nameView.setText(displayName);

        } else {
            // Add entry (position 0, count < 15)
            viewHolder.removeButton.setVisibility(View.GONE);
            viewHolder.roleView.setVisibility(View.GONE);
            viewHolder.nameView.setText(2131820825);
            // Cancels any member avatar load still pending on this recycled view, so it cannot
            // replace the add icon.
            Glide.with(context).clear(viewHolder.avatarView);
            viewHolder.avatarView.setImageResource(2131689567);
            viewHolder.avatarView.setOnClickListener(addClickListener);
        }

        // Also set on the add entry, where the button is hidden. Creating a listener on each bind
        // keeps the captured position matched to the row this recycled view now shows.
        viewHolder.removeButton.setOnClickListener(new MemberClickListener(this, position));
        return convertView;
    }
}
