package androidx.appcompat.widget;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of more than one layout under the short names a to g; each constructor says
 * which view goes to which field. Fields a layout does not use stay null.
 */
public final class D1_2 {
    public ViewGroup root;
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    /** Team settings: the member grid (c). */
    public GridView memberGrid;
    /** Team settings: the member count label (a). */
    public TextView memberCountText;

    /**
     * Album start screen (layout activity_album_start): b back icon, c button to the system Wi-Fi
     * settings, e the "opening hotspot" tips row, d the hotspot name and password row, f toolbar,
     * a hotspot password text, g hotspot name text.
     */
    public D1_2(LinearLayout root, ImageView fileBack, Button rebootButton, LinearLayout loadTipsLayout,
            LinearLayout hotspotLayout, Toolbar toolbar, TextView hotspotPassword, TextView hotspotName) {
        this.root = root;
        this.b = fileBack;
        this.c = rebootButton;
        this.e = loadTipsLayout;
        this.d = hotspotLayout;
        this.f = toolbar;
        this.a = hotspotPassword;
        this.g = hotspotName;
    }

    /**
     * Team settings screen (layout 2131558537): b back icon, c member grid, d edit-name icon, e
     * toolbar, a member count, f exit/dissolve button, g team name.
     */
    public D1_2(RelativeLayout root, ImageView backButton, GridView memberGrid, ImageView editNameIcon,
            Toolbar toolbar, TextView memberCount, TextView exitButton, TextView teamName) {
        this.root = root;
        this.b = backButton;
        this.c = memberGrid;
        this.d = editNameIcon;
        this.e = toolbar;
        this.a = memberCount;
        this.f = exitButton;
        this.g = teamName;
        this.memberGrid = memberGrid;
        this.memberCountText = memberCount;
    }
}
