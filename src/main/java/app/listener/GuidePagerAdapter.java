/*
 * Serves the guide activity's ready-made page views to a ViewPager: each page's view is also its
 * key, added to the container when the pager needs it and removed when it pages away.
 */
package app.listener;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quavitec.kaedear.view.GuideActivity;

/**
 * The pages of the first-run guide: the views in guide.guidePages, one per page.
 */
public final class GuidePagerAdapter extends PagerAdapter {
    public final GuideActivity guide;

    public GuidePagerAdapter(GuideActivity guide) {
        this.guide = guide;
    }

    @Override
    public int getCount() {
        // A null page list gives zero pages, so the pager shows nothing until the list is set.
        return guide.guidePages == null ? 0 : guide.guidePages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds only because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) guide.guidePages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
