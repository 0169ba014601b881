/*
 * Raises the elevation of the page being scrolled to and lowers the one being left, and optionally
 * scales them too. Weights follow the scroll offset. It works only through onPageScrolled, since
 * it registers itself as the pager's page-change listener. The page-transformer and other listener
 * callbacks are empty.
 */
package com.open.tplibrary.common.view.cardview;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * 功能：卡片翻页效果：滑动时当前卡片的阴影升高（开启缩放时同时放大），相邻卡片回落
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * The maximum extra scale: a weight of 1 gives a scale of 1.1.
     */
    private static final float SCALE = 0.1f;
    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
        CardView current = card(mViewPager.getCurrentItem());
        if (current != null) {
            // Applied at once to the current card, so toggling shows without waiting for a scroll.
            // Other cards update on the next scroll.
            float scale = enable ? 1 + SCALE : 1;
            current.setScaleX(scale);
            current.setScaleY(scale);
        }
    }

    private CardView card(int position) {
        // Out-of-range positions give null, which apply ignores. An example is position + 1 on the
        // last page.
        if (position < 0 || position >= mAdapter.getCount()) {
            return null;
        }
        return mAdapter.getCardViewAt(position);
    }

    private void apply(CardView card, float weight) {
        if (card == null) {
            return;
        }
        if (mScalingEnabled) {
            card.setScaleX(1 + SCALE * weight);
            card.setScaleY(1 + SCALE * weight);
        }
        float base = mAdapter.getBaseElevation();
        // Elevation runs from base at weight 0 to 8 × base at weight 1. For example, base 4 and
        // weight 0.5 give 4 + 14 = 18.
        card.setCardElevation(base + base * 7 * weight);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position 页向左移出，position + 1 页移入
        apply(card(position), 1 - positionOffset);
        // With positionOffset 0.3, the leaving page gets weight 0.7 and the entering page 0.3.
        apply(card(position + 1), positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void transformPage(View page, float position) {
    }
}
