/*
 * Handles taps on a member row's remove button. It converts the adapter row position into a member
 * index and passes it to the adapter's OnMemberActionListener.onRemove.
 */
package app.album;

import android.util.Log;
import android.view.View;

import java.util.List;

public final class MemberClickListener implements View.OnClickListener {
    public final MemberListAdapter adapter;
    public final int position;

    public MemberClickListener(MemberListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int position = this.position;
        Log.i("TeamAdapter", position + "");
        List members = adapter.members;
        // With fewer than 15 members, row 0 is the add entry, so row 3 becomes member index 2. The
        // size is read when the tap happens, not when the row was bound.
        if (members != null && members.size() < 15) {
            adapter.actionListener.onRemove(position - 1);
        } else {
            adapter.actionListener.onRemove(position);
        }
    }
}
