/*
 * Keeps a PhotoViewerDialog's counter in step with its pager: each selected page shows its 1-based
 * number over the photo count. For example, index 2 of 5 photos shows "3/5". Scroll callbacks do
 * nothing.
 */
package app.dialog;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

public final class PageIndicatorListener implements OnPageChangeListener 
{
   public final PhotoViewerDialog viewer;

   public PageIndicatorListener(PhotoViewerDialog viewer) {
      this.viewer = viewer;
   }

   @Override
   public final void onPageScrolled(int fpos, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public final void onPageSelected(int pos) {
      this.viewer.counter.setText(pos + 1 + "/" + this.viewer.photos.size());
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }
}
