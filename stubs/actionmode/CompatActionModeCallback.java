// Stand-in for AppCompat's androidx.appcompat.view.ActionMode.Callback as the merged CallDispatcher implements it (R8 gave the methods other names).
package actionmode;

import android.view.Menu;
import android.view.MenuItem;

public interface CompatActionModeCallback {
    boolean onCreateActionMode2(CompatActionMode mode, Menu menu);

    boolean onPrepareActionMode2(CompatActionMode mode, Menu menu);

    boolean onActionItemClicked2(CompatActionMode mode, MenuItem item);

    void onDestroyActionMode2(CompatActionMode mode);
}
