/*
 * Shows a list of image paths in a full-width dialog with a swipeable pager and a "current/total"
 * counter, starting at startIndex. onCreate finds the views, then builds a PhotoPagerAdapter and a
 * PageIndicatorListener around this dialog. Both read the photos list, and the listener rewrites
 * the counter on each page change.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public final class PhotoViewerDialog extends Dialog
{
    public final Context context;
    public final List photos;
    public final int startIndex;
    public ViewPager pager;
    public TextView counter;

    public PhotoViewerDialog(FragmentActivity context, List photos, int startIndex) {
        super(context, 2131886391);
        this.context = context;
        this.photos = photos;
        this.startIndex = startIndex;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558597);
        // Width -1 fills the screen width and height -2 wraps the content.
        this.getWindow().setLayout(-1, -2);
        this.pager = (ViewPager)this.findViewById(2131362995);
        this.counter = (TextView)this.findViewById(2131362791);
        ViewPager viewPager = this.pager;
        FragmentActivity activity = (FragmentActivity)this.context;
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, activity);
        viewPager.setAdapter(adapter);
        this.pager.setCurrentItem(this.startIndex);
        TextView counterView = this.counter;
        // The counter reads the pager's position after setCurrentItem rather than startIndex, so
        // the text matches the page actually shown. For example, startIndex 1 with 4 photos shows
        // "2/4".
        int current = this.pager.getCurrentItem() + 1;
        String counterText = current + "/" + this.photos.size();
        counterView.setText((CharSequence)counterText);
        counterView = this.counter;
        int visibility;
        // A single photo hides the counter with 4 (INVISIBLE, which keeps its space); any other
        // count shows it with 0 (VISIBLE).
        if (this.photos.size() == 1) {
           visibility = 4;
        } else {
           visibility = 0;
        }

        counterView.setVisibility(visibility);
        this.pager.addOnPageChangeListener(new PageIndicatorListener(this));
     }

}
