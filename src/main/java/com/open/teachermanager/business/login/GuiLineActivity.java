/*
 * Shows a four-page introduction in an over-scrolling pager with a dot indicator, then records
 * that the guide has been seen and moves on. There are two exits. Over-scrolling the pager to the
 * right goes to MainActivity when the user is already logged in, and to LoginActivity otherwise.
 * Tapping the start image on the last page always goes to LoginActivity. Both exits save the guide
 * flag through PreferencesHelper before starting the next screen, then finish this activity so
 * back does not return to it.
 */
package com.open.teachermanager.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tplibrary.common.view.OverScrollViewPager;
import com.open.tplibrary.common.view.circleindicator.CircleIndicator;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class GuiLineActivity extends AppCompatActivity {

    private OverScrollViewPager mViewPager;
    private List<View> mPages;
    private CircleIndicator circleIndicator;
    private ViewPagerAdapter mVpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guiline);
        initViews();
    }

    private void initViews() {

        // Pages are inflated once without a parent and kept for the activity's lifetime; the
        // adapter adds and removes these same view objects rather than creating new ones.
        LayoutInflater inflater = LayoutInflater.from(this);
        mPages = new ArrayList<>();
        mPages.add(inflater.inflate(R.layout.tm_guideline_page1, null));
        mPages.add(inflater.inflate(R.layout.tm_guideline_page2, null));
        mPages.add(inflater.inflate(R.layout.tm_guideline_page3, null));
        View page4 = inflater.inflate(R.layout.tm_guideline_page4, null);
        mPages.add(page4);

        mVpAdapter = new ViewPagerAdapter(mPages);
        mViewPager = (OverScrollViewPager) findViewById(R.id.pages);
        mViewPager.setAdapter(mVpAdapter);
        circleIndicator = (CircleIndicator) findViewById(R.id.indicator);
        circleIndicator.setViewPager(mViewPager);

        mViewPager.addOnPageOverScrollListener(new OverScrollViewPager.OnPageOverScrollListener() {
            @Override
            public void onPageOverScrolled(OverScrollViewPager.SCROLL_STATE state) {
                // Only a RIGHT over-scroll leaves the guide; every other state is ignored.
                if (state == OverScrollViewPager.SCROLL_STATE.RIGHT) {
                    PreferencesHelper.getInstance().saveSplashGuiFirst(true);
                    // Login state decides the destination. finish after startActivity removes the
                    // guide from the back stack.
                    if (PreferencesHelper.getInstance().isLogin()) {
                        startActivity(new Intent(GuiLineActivity.this, MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(GuiLineActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the dots on the final page, where the start button is; with 4 pages that
                // is position 3. INVISIBLE keeps the indicator's space in the layout.
                if (position == mVpAdapter.getCount() - 1) {
                    circleIndicator.setVisibility(View.INVISIBLE);
                } else {
                    circleIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Serves the prebuilt page views. instantiateItem returns the view itself as the page key,
     * which isViewFromObject compares by identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public ViewPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            if (pages != null) {
                return pages.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            // Only the last page gets a handler. Its start button is looked up through the
            // container, which by now holds the page just added.
            if (position == pages.size() - 1) {
                ImageView imageStart = (ImageView) container.findViewById(R.id.gui_start_iv);
                imageStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the over-scroll exit, this opens LoginActivity whatever the login
                        // state is.
                        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
                        Intent intent = new Intent();
                        intent.setClass(GuiLineActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved; the pages are rebuilt in onCreate.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }
}
