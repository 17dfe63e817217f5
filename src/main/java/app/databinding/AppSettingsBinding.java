package app.databinding;

import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Views of the app settings page (layout 2131558533): the virtual-key switch (2131362700) and the
 * cache size text (2131362811). kind is the layout number the page passes in.
 */
public final class AppSettingsBinding {
    public final ScrollView root;
    public final Switch switchView;
    /** The same switch as switchView: the overlay (virtual key) switch. */
    public final Switch overlaySwitch;
    public final TextView textView;
    public final int kind;

    public AppSettingsBinding(ScrollView root, Switch switchView, TextView textView, int kind) {
        this.root = root;
        this.switchView = switchView;
        this.overlaySwitch = switchView;
        this.textView = textView;
        this.kind = kind;
    }
}
