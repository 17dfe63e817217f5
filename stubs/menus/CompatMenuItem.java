// Stand-in for the R8-renamed SupportMenuItem type that AppCompat's SupportActionModeWrapper.CallbackWrapper casts menu items to.
package menus;

import androidx.core.internal.view.SupportMenuItem;

public interface CompatMenuItem extends SupportMenuItem {
}
