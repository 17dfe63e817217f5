// Stand-in for AndroidX core's ListViewCompat as R8 renamed it.
package scroll;

import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

public final class ListScroll {
    private ListScroll() {
    }

    public static void scrollListBy(ListView listView, int y) {
        ListViewCompat.scrollListBy(listView, y);
    }
}
