/*
 * Groups the views of the connection screen's tab bar so the screen can highlight a tab and show a
 * status for it. Containers, icons, labels and status icons are separate named fields rather than
 * arrays. Code that updates one tab must therefore touch each of that tab's views by name. The
 * holder only stores the references given to its constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom bar of the connection screen: four tabs (bluetooth = HUD, pan = controller, wifi,
 * intercom), each with a background, an icon, a label and, except bluetooth, a status icon.
 */
public final class ConnectContentBinding {
    public final LinearLayout intercomTab;
    public final LinearLayout bluetoothTab;
    public final LinearLayout wifiTab;
    public final LinearLayout panTab;
    public final ImageView panIcon;
    public final ImageView wifiIcon;
    public final ImageView intercomIcon;
    public final ImageView bluetoothIcon;
    /**
     * There are only three status icons because the bluetooth tab has none. Code that sets a
     * status for every tab must skip bluetooth rather than expect a fourth field.
     */
    public final ImageView panStatusIcon;
    public final ImageView intercomStatusIcon;
    public final ImageView wifiStatusIcon;
    public final TextView panText;
    public final TextView intercomText;
    public final TextView bluetoothText;
    public final TextView wifiText;
    /**
     * The six separators are stored apart from the tabs, and nothing here records which gap each
     * one sits in.
     */
    public final View separator1;
    public final View separator2;
    public final View separator3;
    public final View separator4;
    public final View separator5;
    public final View separator6;

    /**
     * Takes twenty-one positional arguments, many of the same type. The tab order changes from
     * group to group: tabs go intercom, bluetooth, wifi, pan; icons go pan, wifi, intercom,
     * bluetooth; labels go pan, intercom, bluetooth, wifi. Callers must match this exact order.
     */
    public ConnectContentBinding(LinearLayout intercomTab, LinearLayout bluetoothTab, LinearLayout wifiTab,
            LinearLayout panTab, ImageView panIcon, ImageView wifiIcon, ImageView intercomIcon,
            ImageView bluetoothIcon, ImageView panStatusIcon, ImageView intercomStatusIcon,
            ImageView wifiStatusIcon, TextView panText, TextView intercomText, TextView bluetoothText,
            TextView wifiText, View separator1, View separator2, View separator3, View separator4,
            View separator5, View separator6) {
        this.intercomTab = intercomTab;
        this.bluetoothTab = bluetoothTab;
        this.wifiTab = wifiTab;
        this.panTab = panTab;
        this.panIcon = panIcon;
        this.wifiIcon = wifiIcon;
        this.intercomIcon = intercomIcon;
        this.bluetoothIcon = bluetoothIcon;
        this.panStatusIcon = panStatusIcon;
        this.intercomStatusIcon = intercomStatusIcon;
        this.wifiStatusIcon = wifiStatusIcon;
        this.panText = panText;
        this.intercomText = intercomText;
        this.bluetoothText = bluetoothText;
        this.wifiText = wifiText;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.separator3 = separator3;
        this.separator4 = separator4;
        this.separator5 = separator5;
        this.separator6 = separator6;
    }
}
