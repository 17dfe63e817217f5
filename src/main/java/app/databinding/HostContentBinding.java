package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Holds the views of more than one layout; each constructor fills the fields of its layout and
 * leaves the others null.
 */
public final class HostContentBinding {
    public ViewGroup root;

    // Team screen (layout 2131558446).
    public ImageView backButton;
    public GridView memberGrid;
    public ImageView micButton;
    /** Team name, code and members; shown while no talk runs. */
    public LinearLayout teamInfoLayout;
    /** The talk panel with the call timer; shown while a talk runs. */
    public LinearLayout talkbackLayout;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;
    /** The same view as swipeRefreshLayout. */
    public SwipeRefreshLayout refreshLayout;
    public TextView teamNameText;
    public TextView exitTeamButton;
    public TextView memberCountText;
    public TextView hideButton;
    /** Start/stop talk button; shows the call time while talking. */
    public TextView talkbackText;
    public TextView teamCodeText;
    public TextView settingButton;

    // HUD info panel of the device page (HostFragment; the layout included in 2131558509).
    /** Disconnects the HUD. */
    public Button scanButton;
    public LinearLayout infoLayout;
    public RelativeLayout sdCardLayout;
    /** The same view as sdCardLayout. */
    public View sdCardView;
    /** Internal storage use. */
    public TextView cUsageText;
    public TextView memoryText;
    public TextView modelText;
    public TextView nameText;
    /** Shown instead of the SD card rows when there is no card. */
    public TextView noSdCardText;
    /** Battery level. */
    public TextView powerText;
    public TextView sdMemoryText;
    public TextView sysVersionText;
    /** SD card use. */
    public TextView tUsageText;
    public TextView versionText;

    /** The HUD info panel; the ten texts come in the alphabetical order of their names. */
    public HostContentBinding(LinearLayout root, Button scanButton, LinearLayout infoLayout, RelativeLayout sdCardLayout,
            TextView cUsageText, TextView memoryText, TextView modelText, TextView nameText, TextView noSdCardText,
            TextView powerText, TextView sdMemoryText, TextView sysVersionText, TextView tUsageText,
            TextView versionText) {
        this.root = root;
        this.scanButton = scanButton;
        this.infoLayout = infoLayout;
        this.sdCardLayout = sdCardLayout;
        this.sdCardView = sdCardLayout;
        this.cUsageText = cUsageText;
        this.memoryText = memoryText;
        this.modelText = modelText;
        this.nameText = nameText;
        this.noSdCardText = noSdCardText;
        this.powerText = powerText;
        this.sdMemoryText = sdMemoryText;
        this.sysVersionText = sysVersionText;
        this.tUsageText = tUsageText;
        this.versionText = versionText;
    }

    /** The team screen. */
    public HostContentBinding(RelativeLayout root, ImageView backButton, GridView memberGrid, ImageView micButton,
            LinearLayout teamInfoLayout, LinearLayout talkbackLayout, Toolbar toolbar,
            SwipeRefreshLayout swipeRefreshLayout, TextView teamNameText, TextView exitTeamButton,
            TextView memberCountText, TextView hideButton, TextView talkbackText, TextView teamCodeText,
            TextView settingButton) {
        this.root = root;
        this.backButton = backButton;
        this.memberGrid = memberGrid;
        this.micButton = micButton;
        this.teamInfoLayout = teamInfoLayout;
        this.talkbackLayout = talkbackLayout;
        this.toolbar = toolbar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.refreshLayout = swipeRefreshLayout;
        this.teamNameText = teamNameText;
        this.exitTeamButton = exitTeamButton;
        this.memberCountText = memberCountText;
        this.hideButton = hideButton;
        this.talkbackText = talkbackText;
        this.teamCodeText = teamCodeText;
        this.settingButton = settingButton;
    }
}
