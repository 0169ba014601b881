/*
 * Horizontal scroll bar holding one row of text tabs, one per page of a ViewPager adapter, sharing
 * the width equally. Selection arrives two ways: page changes in the pager reach select through
 * mPageListener, and tab clicks call select, move the pager and tell the
 * MaterialTabSelectedListener with fromUser true. The listener is called only from onClick, not
 * when the page changes by other means. select stores the index in mSelected, which onDraw reads
 * to place the indicator under that tab above a thin bottom line.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能：与 ViewPager 联动的标签栏：标签取自适配器的页面标题，选中标签下画指示线，
 * 点击标签切换页面并回调 MaterialTabSelectedListener
 */
public class MaterialTabLayout extends HorizontalScrollView implements View.OnClickListener {

    public interface MaterialTabSelectedListener {
        void onTabSelected(Tab tab, boolean fromUser);
    }

    public static class Tab {
        private final int mPosition;
        private final CharSequence mText;

        Tab(int position, CharSequence text) {
            mPosition = position;
            mText = text;
        }

        public int getPosition() {
            return mPosition;
        }

        public CharSequence getText() {
            return mText;
        }
    }

    private final LinearLayout mStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final Paint mLinePaint = new Paint();
    private ViewPager mViewPager;
    private MaterialTabSelectedListener mListener;
    /**
     * Index of the highlighted tab; it may point past the last tab, which onDraw tolerates because
     * getChildAt then returns null.
     */
    private int mSelected;
    /**
     * Space between tabs, split as half on each side of every tab.
     */
    private int mTabMargin;

    /**
     * Keeps the highlight in step with the pager for swipes and setCurrentItem calls, without
     * calling mListener.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public MaterialTabLayout(Context context) {
        this(context, null);
    }

    public MaterialTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the strip to full width, so the weight-1 tabs split it
        // evenly.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw unless this flag is cleared, and the lines are drawn there.
        setWillNotDraw(false);
        mStrip = new LinearLayout(context);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(0xFF3A8EE6);
        mLinePaint.setColor(0xFFE5E5E5);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Unhooks the previous pager so it no longer moves the highlight.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        // Tabs are built from the adapter as it is now; later adapter changes need another
        // setTabsFromPagerAdapter call.
        setTabsFromPagerAdapter(viewPager.getAdapter());
    }

    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        mStrip.removeAllViews();
        // A null adapter yields no tabs, but select still runs and sets mSelected.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(mTabMargin / 2, 0, mTabMargin / 2, 0);
            tab.setOnClickListener(this);
            mStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The first highlight follows the pager's current page, or 0 before any pager is set.
        select(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    /** 标签之间的间距（像素） */
    public void setTabMargin(int margin) {
        mTabMargin = margin;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            // Existing tabs get the new padding here, later ones when they are built; e.g. margin
            // 20 gives 10 px on each side.
            mStrip.getChildAt(i).setPadding(margin / 2, 0, margin / 2, 0);
        }
    }

    /** 底部分隔线颜色（颜色资源 id） */
    public void setBottomLineColor(int colorRes) {
        // Takes a colour resource id, not an ARGB value.
        mLinePaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    public void setOnMaterialTabSelectedListener(MaterialTabSelectedListener listener) {
        mListener = listener;
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            TextView tab = (TextView) mStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? 0xFF3A8EE6 : 0xFF666666);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // Tabs are added in adapter order, so a tab's index in the strip is its page position.
        int position = mStrip.indexOfChild(v);
        select(position);
        if (mViewPager != null) {
            // If the page changes, the pager's onPageSelected calls select again with the same
            // position.
            mViewPager.setCurrentItem(position);
        }
        if (mListener != null) {
            TextView tab = (TextView) v;
            mListener.onTabSelected(new Tab(position, tab.getText()), true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        int h = getHeight();
        // Drawing from getScrollX keeps the 1 dp bottom line under the visible part while the tabs
        // scroll.
        canvas.drawRect(getScrollX(), h - d, getScrollX() + getWidth(), h, mLinePaint);
        View tab = mStrip.getChildAt(mSelected);
        if (tab != null) {
            // The 3 dp indicator spans the selected tab minus its padding, i.e. the width between
            // the half-margins.
            canvas.drawRect(tab.getLeft() + tab.getPaddingLeft(), h - 3 * d, tab.getRight() - tab.getPaddingRight(), h, mIndicatorPaint);
        }
    }
}
