package app.util.view;

import android.view.View;
import android.view.ViewGroup;

/** Looks up the views of a layout for its binding classes. */
public class ViewFinder {

    /** Finds the view with this id among the children of root and below them, not root itself. */
    public static <T extends View> T findChildViewById(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            T found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static <T extends View> T findById(int id, View root) {
        return findChildViewById(id, root);
    }

    public static <T extends View> T find(int id, View root) {
        return findChildViewById(id, root);
    }
}
