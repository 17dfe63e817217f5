package app.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the WeChat binding page (layout 2131558543): the bind and unbind buttons, then the texts
 * in id order (2131362798, 799, 800, 801, 856, 859, 953, 959). bleStateText is the hint text,
 * which shows the Bluetooth state until a bind-info reply replaces it.
 */
public final class WxBindBinding {
    public final LinearLayout root;
    public final Button bindButton;
    public final Button unbindButton;
    public final TextView hintText;
    public final TextView modelText;
    public final TextView otherUsedText;
    public final TextView snText;
    public final TextView statusText;
    public final TextView timeText;
    public final TextView userNameText;
    public final TextView wxNameText;
    public final TextView bleStateText;

    public WxBindBinding(LinearLayout root, Button bindButton, Button unbindButton, TextView hintText, TextView modelText, TextView otherUsedText, TextView snText, TextView statusText, TextView timeText, TextView userNameText, TextView wxNameText) {
        this.root = root;
        this.bindButton = bindButton;
        this.unbindButton = unbindButton;
        this.hintText = hintText;
        this.modelText = modelText;
        this.otherUsedText = otherUsedText;
        this.snText = snText;
        this.statusText = statusText;
        this.timeText = timeText;
        this.userNameText = userNameText;
        this.wxNameText = wxNameText;
        this.bleStateText = hintText;
    }
}
