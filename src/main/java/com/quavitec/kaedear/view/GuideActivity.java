/*
 * Shows a full-screen onboarding pager of four inflated pages, with an indicator row that follows
 * the current page and a start button that appears only on the last page. createContentView builds
 * the binding that initViews and onPageSelected read, and initViews fills the indicator and page
 * lists that onPageSelected compares against. Tapping start opens Main2Activity when a token is
 * stored and LoginActivity otherwise, closing this screen either way.
 */
package com.quavitec.kaedear.view;

import holder.HttpRequest;

import app.api.callback.AppStore;

import app.log.Logger2;

import app.util.view.ViewFinder;

import app.listener.GuidePagerAdapter;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.quavitec.base.BaseActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements OnPageChangeListener {

    /**
     * Filled in initViews with three indicator images, one fewer than the pages.
     */
    public ArrayList indicators;
    /**
     * The four inflated pages; its size decides which position counts as last in onPageSelected.
     */
    public ArrayList guidePages;
    public HttpRequest binding = null;

    @Override
    public final void setupWindow() {

        // Window features must be requested before content is added, so this has to run before the
        // view from createContentView is set.
        requestWindowFeature(1);

        getWindow().setFlags(1024, 1024);
    }

    @Override
    public final View createContentView() {
        View view = this.getLayoutInflater().inflate(2131558432, null, false);
        // id follows each lookup so the exception names the first missing view; the four indicator
        // images are only checked for presence, not stored in the binding.
        int id = 2131361935;
        Button startButton = (Button) ViewFinder.find(2131361935, view);
        if (startButton != null) {
            id = 2131362240;
            ImageView indicator0 = (ImageView) ViewFinder.find(2131362240, view);
            if (indicator0 != null) {
                id = 2131362241;
                ImageView indicator1 = (ImageView) ViewFinder.find(2131362241, view);
                if (indicator1 != null) {
                    id = 2131362242;
                    ImageView indicator2 = (ImageView) ViewFinder.find(2131362242, view);
                    if (indicator2 != null) {
                        id = 2131362243;
                        ImageView indicator3 = (ImageView) ViewFinder.find(2131362243, view);
                        if (indicator3 != null) {
                            id = 2131362353;
                            LinearLayout indicatorView = (LinearLayout) ViewFinder.find(2131362353, view);
                            if (indicatorView != null) {
                                id = 2131362996;
                                ViewPager viewPager = (ViewPager) ViewFinder.find(2131362996, view);
                                if (viewPager != null) {
                                    RelativeLayout relativeLayout = (RelativeLayout) view;
                                    binding = new HttpRequest(relativeLayout, startButton, indicatorView,
                                            viewPager, 2);
                                    return relativeLayout;
                                }
                            }
                        }
                    }
                }

            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void initViews() {

        indicators = new ArrayList();
        indicators.add((ImageView) findViewById(2131362240));
        indicators.add((ImageView) findViewById(2131362241));
        indicators.add((ImageView) findViewById(2131362242));
        ((ImageView) indicators.get(0)).setSelected(true);

        guidePages = new ArrayList();
        View guidePage1 = View.inflate(this, 2131558471, null);
        View guidePage2 = View.inflate(this, 2131558472, null);
        View guidePage3 = View.inflate(this, 2131558473, null);
        View guidePage4 = View.inflate(this, 2131558474, null);

        // Only a language other than "zh" swaps the image on each page; for "zh" the layouts keep
        // their own images.
        String language = getResources().getConfiguration().locale.getLanguage();
        if (!"zh".equals(language)) {
            ((ImageView) guidePage1.findViewById(2131362221)).setImageResource(2131689585);
            ((ImageView) guidePage2.findViewById(2131362221)).setImageResource(2131689587);
            ((ImageView) guidePage3.findViewById(2131362221)).setImageResource(2131689589);
            ((ImageView) guidePage4.findViewById(2131362221)).setImageResource(2131689591);
        }

        guidePages.add(guidePage1);
        guidePages.add(guidePage2);
        guidePages.add(guidePage3);
        guidePages.add(guidePage4);

        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this);

        ((ViewPager) binding.viewPager).setAdapter(pagerAdapter);
        ViewPager viewPager = (ViewPager) binding.viewPager;

        // Page 0 at once, without scrolling; this also clears a pending populate.

        viewPager.setCurrentItem(0, false);

        ViewPager vpager = (ViewPager) binding.viewPager;

        vpager.addOnPageChangeListener(this);

        // Written each time initViews runs, always as true.
        Logger2.putBoolean((SharedPreferences) AppStore.getPrefsInstance(this).payload, "info_first_opem", true);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {

        // With three indicators and four pages, position 3 selects no indicator; that page hides
        // the indicator row anyway.
        for (int j = 0; j < indicators.size(); ++j) {
            ImageView image_view = ((ImageView) indicators.get(j));

            image_view.setSelected(j == position);
        }

        // For example, position 3 equals guidePages.size() - 1, so the start button gets
        // visibility 0 and the row 8; positions 0 to 2 get the reverse.
        if (position == guidePages.size() - 1) {
            ((Button) binding.startButton).setVisibility(0);
            ((LinearLayout) binding.indicatorView).setVisibility(8);
        } else {
            ((Button) binding.startButton).setVisibility(8);
            ((LinearLayout) binding.indicatorView).setVisibility(0);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    public void click(View view) {
        String token = AppStore.getPrefsInstance(this).getAppToken();

        // TextUtils.isEmpty treats a null token as empty, so a missing token leads to
        // LoginActivity. Both paths call finish so this screen leaves the back stack.
        if (!TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, Main2Activity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

}
