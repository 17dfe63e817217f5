package app.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of the HUD Wi-Fi list page (fragment_wifi_list): the network list, the status text shown
 * instead of it, the connect/disconnect/search button and the heading above the list.
 */
public final class WifiListBinding {
    public final ViewGroup root;
    public final Object listView;
    public final View noWifiList;
    public final View connectButton;
    public final View topText;

    public WifiListBinding(ViewGroup root, Object listView, View noWifiList, View connectButton, View topText) {
        this.root = root;
        this.listView = listView;
        this.noWifiList = noWifiList;
        this.connectButton = connectButton;
        this.topText = topText;
    }
}
