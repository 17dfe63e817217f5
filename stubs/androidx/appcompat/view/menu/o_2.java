// Stand-in for the R8-renamed SupportMenu type that AppCompat's SupportActionModeWrapper.CallbackWrapper casts framework menus to.
package androidx.appcompat.view.menu;

import androidx.core.internal.view.SupportMenu;

public interface o_2 extends SupportMenu {
}
