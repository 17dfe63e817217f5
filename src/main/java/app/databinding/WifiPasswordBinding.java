package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Views of the Wi-Fi password page: first the cancel button, second the confirm button, third the
 * password input, fourth the show-password check box and fifth the title text. kind is the layout
 * number the page passes in.
 */
public final class WifiPasswordBinding {
    public final ViewGroup root;
    public final Object first;
    public final View second;
    public final Object third;
    public final View fourth;
    public final TextView fifth;
    public final int kind;

    public WifiPasswordBinding(ViewGroup root, Object first, View second, Object third, View fourth, TextView fifth, int kind) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.kind = kind;
    }
}
