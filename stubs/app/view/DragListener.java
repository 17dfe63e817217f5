// Stand-in for AndroidX core's AccessibilityViewCommand as R8 renamed it (DrawerLayout's dismiss action implements it).
package app.view;

import android.view.View;

public interface DragListener {
    boolean perform(View view, DragEvent arguments);
}
