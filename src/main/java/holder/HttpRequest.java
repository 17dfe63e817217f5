package holder;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Views of the first-run guide (layout 2131558432). kind is 2, the guide's number among the
 * app's view holders.
 */
public final class HttpRequest {
    public final int kind;
    public final RelativeLayout root;
    /** The start button, shown on the last page only. */
    public final Button startButton;
    /** The row of page indicators, hidden on the last page. */
    public final LinearLayout indicatorView;
    public final ViewPager viewPager;

    public HttpRequest(RelativeLayout root, Button startButton, LinearLayout indicatorView, ViewPager viewPager,
            int kind) {
        this.kind = kind;
        this.root = root;
        this.startButton = startButton;
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
    }
}
