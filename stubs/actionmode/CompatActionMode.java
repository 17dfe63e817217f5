// Stand-in for AppCompat's androidx.appcompat.view.ActionMode under the name the merged CallDispatcher imports.
package actionmode;

public abstract class CompatActionMode extends androidx.appcompat.view.ActionMode {
}
