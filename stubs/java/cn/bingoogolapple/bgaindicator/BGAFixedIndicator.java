// Stand-in for the BGAIndicator library's BGAFixedIndicator (cn.bingoogolapple.bgaindicator): a bar
// of tabs of equal width over a ViewPager, one tab per page titled by the pager's adapter, with a
// triangle under the selected tab that follows the paging. It uses the library's R (first commit).
package cn.bingoogolapple.bgaindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BGAFixedIndicator extends LinearLayout {

    private final int textColor;
    private final float textSizeNormal;
    private final float textSizeSelected;
    private final int triangleHorizontalMargin;
    private final int triangleHeight;
    private final boolean hasDivider;
    private final int dividerWidth;
    private final int dividerVerticalMargin;
    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private ViewPager pager;
    private int position;
    private float offset;

    public BGAFixedIndicator(Context context) {
        this(context, null);
    }

    public BGAFixedIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        float dp = getResources().getDisplayMetrics().density;
        float sp = getResources().getDisplayMetrics().scaledDensity;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BGAIndicator);
        textColor = a.getColor(R.styleable.BGAIndicator_indicator_textColor, 0xff333333);
        textSizeNormal = a.getDimension(R.styleable.BGAIndicator_indicator_textSizeNormal, 14 * sp);
        textSizeSelected = a.getDimension(R.styleable.BGAIndicator_indicator_textSizeSelected, 16 * sp);
        triangleHorizontalMargin = a.getDimensionPixelSize(R.styleable.BGAIndicator_indicator_triangleHorizontalMargin, (int) (20 * dp));
        trianglePaint.setColor(a.getColor(R.styleable.BGAIndicator_indicator_triangleColor, 0xff2e9e5b));
        triangleHeight = a.getDimensionPixelSize(R.styleable.BGAIndicator_indicator_triangleHeight, (int) (3 * dp));
        hasDivider = a.getBoolean(R.styleable.BGAIndicator_indicator_hasDivider, false);
        dividerPaint.setColor(a.getColor(R.styleable.BGAIndicator_indicator_dividerColor, 0xffdddddd));
        dividerWidth = a.getDimensionPixelSize(R.styleable.BGAIndicator_indicator_dividerWidth, (int) dp);
        dividerVerticalMargin = a.getDimensionPixelSize(R.styleable.BGAIndicator_indicator_dividerVerticalMargin, (int) (8 * dp));
        a.recycle();
    }

    /** Makes a tab for each page of the pager and selects the tab at position. */
    public void initData(int position, ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int page = i;
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.view_indicator, this, false);
            TextView title = (TextView) tab.findViewById(R.id.tv_indicator_title);
            title.setText(adapter.getPageTitle(i));
            title.setTextColor(textColor);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int p, float positionOffset, int positionOffsetPixels) {
                BGAFixedIndicator.this.position = p;
                offset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int p) {
                select(p);
            }
        });
        viewPager.setCurrentItem(position);
        select(position);
    }

    private void select(int selected) {
        position = selected;
        offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == selected);
            TextView title = (TextView) tab.findViewById(R.id.tv_indicator_title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == selected ? textSizeSelected : textSizeNormal);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int h = getHeight();
        if (hasDivider) {
            for (int i = 1; i < count; i++) {
                int x = getChildAt(i).getLeft();
                canvas.drawRect(x - dividerWidth / 2f, dividerVerticalMargin, x + dividerWidth / 2f, h - dividerVerticalMargin, dividerPaint);
            }
        }
        View tab = getChildAt(Math.min(position, count - 1));
        float center = tab.getLeft() + tab.getWidth() * (0.5f + offset);
        float half = Math.max(triangleHeight, tab.getWidth() / 2f - triangleHorizontalMargin);
        Path triangle = new Path();
        triangle.moveTo(center - half, h);
        triangle.lineTo(center, h - triangleHeight);
        triangle.lineTo(center + half, h);
        triangle.close();
        canvas.drawPath(triangle, trianglePaint);
    }
}
