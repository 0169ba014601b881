/*
 * Draws a horizontal step bar: each FlowChart item gets an equal-width slot, with its top name
 * above a track and its bottom name below. Between slot centres, the track fills with gradient
 * segments up to the current step. setFlowCharts measures the text and fixes the item width and
 * the view size that onMeasure later reports, so style setters must run before it. setTag picks
 * the 1-based current step and redraws. setCurrentLimit supplies the value that sets how far the
 * current step's segment reaches between its bottom name and upper limit, which are both parsed as
 * numbers. onDraw paints in three passes: labels and grey track, then progress segments, then node
 * markers.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.open.tplibrary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FLowLineView extends View {
    private String TAG = getClass().getSimpleName();

    private Paint mPaint;

    private int mRoundSize = 20;
    private int doneColor;
    private int todoColor;
    private int haloAlpha = 50;
    private int haloWidth = 5;
    /**
     * 1-based index of the current step, set by setTag; the default 0 highlights no step and draws
     * no progress.
     */
    private int tag;
    private Paint mBgLinePaint;

    private List<FlowChart> mFlowCharts = new ArrayList<>();
    /**
     * Every branch of setFlowCharts sets this to true, after which each item is drawn with width
     * mItemMaxWidth rather than its own text width.
     */
    private boolean full;
    private int mCurrViewWidth;
    private int mCurrViewHeight = 0;
    private TextPaint tp;
    private TextPaint bottomTp;
    private Paint mLinePaint;
    /**
     * Collects per-item text widths in getViewMinWidth; it is appended to and never cleared, so
     * Collections.max also covers every width measured in earlier calls.
     */
    private List<Integer> mItemMaxTextViewWidthList = new ArrayList<>();
    private int lineHeight = 5;
    private int textSize = 33;
    private int nodeColor = Color.parseColor("#FFFFFF");
    private int rowRpacing = 30;
    private boolean doubleBottom;
    private int mTopBgRes = R.mipmap.node_bg_img;
    private Bitmap mTopBgBitmap;
    private Paint mNodeBgPaint;
    /**
     * Slot width per item, set in setFlowCharts; item i's centre sits at i * mItemMaxWidth +
     * mItemMaxWidth / 2.
     */
    private int mItemMaxWidth;
    /**
     * Start and end gradient colours per progress segment index, filled for indices 0 to 5 by
     * setColorMap(6).
     */
    private HashMap<Integer, int[]> mColorMap = new HashMap<>();
    /**
     * Current value compared against each step's bottom name and upper limit to size the partial
     * segment.
     */
    private long mCurrentLimit;

    public FLowLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FLowLineView);
        doneColor = typedArray.getColor(R.styleable.FLowLineView_doneColor, Color.parseColor("#ffffa48c"));
        todoColor = typedArray.getColor(R.styleable.FLowLineView_todongColor, Color.parseColor("#E5E5E5"));
        textSize = typedArray.getDimensionPixelSize(R.styleable.FLowLineView_flowtextSize, textSize);
        lineHeight = typedArray.getDimensionPixelSize(R.styleable.FLowLineView_lineHeight, lineHeight);
        haloWidth = typedArray.getDimensionPixelSize(R.styleable.FLowLineView_haloWidth, haloWidth);
        haloAlpha = typedArray.getInt(R.styleable.FLowLineView_haloAlpha, haloAlpha);
        rowRpacing = typedArray.getDimensionPixelSize(R.styleable.FLowLineView_rowRpacing, rowRpacing);
        mRoundSize = typedArray.getDimensionPixelSize(R.styleable.FLowLineView_mRoundSize, mRoundSize);
        mPaint = new Paint();
        mLinePaint = new Paint();
        mBgLinePaint = new Paint();
        mNodeBgPaint = new Paint();
        tp = new TextPaint();
        tp.setAntiAlias(true);// 设置画笔的锯齿效果
        tp.setColor(getResources().getColor(R.color.txt_red));
        bottomTp = new TextPaint();
        bottomTp.setAntiAlias(true);// 设置画笔的锯齿效果
        bottomTp.setColor(getResources().getColor(R.color.text_9));
        // Decoded once here; onDraw centres this bitmap behind the current step's top text.
        mTopBgBitmap = BitmapFactory.decodeResource(getResources(), mTopBgRes);
        mPaint.setStrokeWidth(lineHeight);
        mPaint.setColor(nodeColor);
        setColorMap(6);
    }

    public void setCurrentLimit(long upperlimit) {
        mCurrentLimit = upperlimit;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        int y = mRoundSize / 2;
        // Baseline of the top text; the track runs rowRpacing below it at border + rowRpacing,
        // e.g. 46 + 30 = 76 with the field defaults.
        int border = rowRpacing + textSize / 2;
        for (int i = 0; i < mFlowCharts.size(); i++) {
            // Text styles are reapplied on every pass because the last loop of onDraw and
            // getFlowMinWidth reset or replace tp, wiping its size, typeface and colour.
            bottomTp.setTextSize(textSize);
            tp.setTextSize(textSize);
            tp.setTypeface(Typeface.SANS_SERIF);// 设置字体
            tp.setAntiAlias(true);
            bottomTp.setAntiAlias(true);
            bottomTp.setTypeface(Typeface.SANS_SERIF);
            tp.setFakeBoldText(false);
            mBgLinePaint.setStrokeWidth(lineHeight);

            tp.setColor(doneColor);
            mBgLinePaint.setColor(todoColor);
            int textWidth = getTextWidth(tp, cleanString(mFlowCharts.get(i).getTopName()));
            int bottomTextWidth = getTextWidth(bottomTp, cleanString(mFlowCharts.get(i).getBottomName()));
            int itemWidth = full ? mItemMaxWidth : Math.max(textWidth, bottomTextWidth) + 20;
            // With full set, itemWidth / 2 puts offsetWidth at the slot centre, e.g. mItemMaxWidth
            // 200 and i = 2 give 400 + 100 = 500.
            int offsetWidth = (mItemMaxWidth * i) + itemWidth / 2;
            int drawTopTextStX = offsetWidth - textWidth / 2;
            int bottomTextStX = offsetWidth - bottomTextWidth / 2;
            // tag is 1-based, so item tag - 1 is the current step: its bitmap is drawn with its
            // top at textSize / 2 and its top text switches to nodeColor.
            if (i == tag - 1) {
                int bitmapWidth = mTopBgBitmap.getWidth();
                canvas.drawBitmap(mTopBgBitmap, offsetWidth - bitmapWidth / 2, border - rowRpacing, mNodeBgPaint);
                tp.setColor(nodeColor);
            }
            canvas.drawText(cleanString(mFlowCharts.get(i).getTopName()), drawTopTextStX, border, tp);
            // The bottom text baseline sits 2 * rowRpacing + mRoundSize below the top baseline,
            // under the track.
            canvas.drawText(cleanString(mFlowCharts.get(i).getBottomName()), bottomTextStX, (rowRpacing * 2) + border + mRoundSize, bottomTp);
            if (i < mFlowCharts.size() - 1) {
                int stY = rowRpacing + border;
                int stoX = mItemMaxWidth + offsetWidth - 0;
                int stoY = rowRpacing + border;
                // A round cap reaches lineHeight / 2 past each end, so the first segment's start
                // is pulled right and the last one's end is pulled left to keep the track inside
                // the outer centres. The cap set here stays on mBgLinePaint for every later
                // segment.
                if (i == 0) {
                    offsetWidth += lineHeight / 2;
                    mBgLinePaint.setStrokeCap(Paint.Cap.ROUND);
                }
                if (i == mFlowCharts.size() - 2) {
                    stoX -= lineHeight / 2;
                }
                canvas.drawLine(offsetWidth, stY, stoX, stoY, mBgLinePaint);
            }
        }
        // Progress segments are drawn from last to first, so each lower index paints over the
        // round cap of the segment after it; only items below tag get a segment.
        for (int i = mFlowCharts.size() - 1; i > -1; i--) {
            mPaint.setStrokeWidth(lineHeight);
            mPaint.setColor(nodeColor);
            int textWidth = getTextWidth(tp, cleanString(mFlowCharts.get(i).getTopName()));
            int bottomTextWidth = getTextWidth(bottomTp, cleanString(mFlowCharts.get(i).getBottomName()));
            int itemWidth = full ? mItemMaxWidth : Math.max(textWidth, bottomTextWidth) + 20;
            int offsetWidth = (mItemMaxWidth * i) + itemWidth / 2;
            if (i < tag) {
                mLinePaint.setStrokeWidth(lineHeight);
                mLinePaint.setAntiAlias(true);
                mLinePaint.setColor(doneColor);
                FlowChart flowChart = mFlowCharts.get(i);
                String bottomName = flowChart.getBottomName();
                String topName = flowChart.getUpperlimit();
                // Both the bottom name and the upper limit must parse as long for every item below
                // tag, even fully done ones, or Long.parseLong throws NumberFormatException.
                long difLimit = Long.parseLong(bottomName);
                long allDiffLimit = Long.parseLong(topName) - difLimit;
                long limit = mCurrentLimit - difLimit;

                int stY = border + rowRpacing;
                int stoX = mItemMaxWidth + offsetWidth;
                int stoY = border + rowRpacing;
                mLinePaint.setStrokeCap(Paint.Cap.ROUND);
                int dStX = i == 0 ? offsetWidth + (lineHeight / 2) : offsetWidth;
                int dStoX;
                if (i == tag - 1) {
                    //当期需要绘制的长度
                    int maxWidth = (int) (mItemMaxWidth * limit / allDiffLimit);
                    // A current limit below the bottom name gives a negative width, clamped to 0,
                    // so the segment ends half a stroke before its own centre.
                    if (maxWidth < 0) {
                        maxWidth = 0;
                    }
                    dStoX = maxWidth + offsetWidth - lineHeight / 2;
                } else {
                    // Steps before the current one fill their whole slot up to the next item's
                    // centre.
                    dStoX = stoX;
                }
                // The gradient spans exactly the drawn length, so even a short partial segment
                // runs through both of its colours.
                mLinePaint.setShader(getLinearGradient(dStX, stY, dStoX, stoY, i));
                canvas.drawLine(dStX, stY, dStoX, stoY, mLinePaint);
                Log.i("FlowLineView2", "mLinePaint stX = " + dStX + " stY = " + stY + " stoX = " + dStoX + " stoY = " + stoY + " mItemMaxWidth = " + mItemMaxWidth + " difLimit = " + limit);
            }
        }
        for (int i = 0; i < mFlowCharts.size(); i++) {
            mPaint.setStrokeWidth(lineHeight);
            mPaint.setColor(nodeColor);
            int textWidth = getTextWidth(tp, cleanString(mFlowCharts.get(i).getTopName()));
            int bottomTextWidth = getTextWidth(bottomTp, cleanString(mFlowCharts.get(i).getBottomName()));
            int itemWidth = full ? mItemMaxWidth : Math.max(textWidth, bottomTextWidth) + 20;
            int offsetWidth = (mItemMaxWidth * i) + itemWidth / 2;
            int fx = offsetWidth;
            // A 4 px wide, lineHeight tall block starting at each centre marks the node on top of
            // the track; the first and last items get none.
            RectF rectF = new RectF(fx, rowRpacing + border - (lineHeight / 2), fx + 4, rowRpacing + border + (lineHeight / 2));
            if (i > 0 && i < mFlowCharts.size() - 1) {
                canvas.drawRect(rectF, mPaint);
            }
            // Resetting here clears tp's text size and colour, which is why the first pass sets
            // them again at its start.
            mPaint.reset();
            tp.reset();
        }
    }

    /**
     * Sums the ceiling of each character's width: widths 10.2 and 9.5 give 11 + 10 = 21. Null or
     * empty text gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Sizes the view to the screen width, or to the widest item times the item count plus padding
     * when that is wider than the screen. A null or empty list sizes the view to the screen width
     * with an item width of 0.
     */
    public void setFlowCharts(List<FlowChart> flowCharts) {
        // A null list becomes an empty one, so the size checks and loops need no null checks.
        mFlowCharts = flowCharts == null ? new ArrayList<FlowChart>() : flowCharts;
        intColors(mFlowCharts.size());
        /** 获取屏幕宽度 */
        int viewWidth = getResources().getDisplayMetrics().widthPixels;
        if (mFlowCharts.isEmpty()) {
            mItemMaxWidth = 0;
            full = true;
        } else if (viewWidth < getViewMinWidth()) {
            /** 每个Item的平均宽度：得处理，Item宽度不可小于文本宽度 */
            viewWidth = getViewMinWidth() + (mFlowCharts.size() + 1) * 20;
            mItemMaxWidth = viewWidth / mFlowCharts.size();
            full = true;
        } else {
            mItemMaxWidth = viewWidth / mFlowCharts.size();
            full = true;
        }
        /** 控件宽度由大于屏幕宽度或等于屏幕宽度 */
        mCurrViewWidth = viewWidth;
        // The height stacks spacing, half text heights, the node size and the halo; doubleBottom
        // adds another rowRpacing and half text height, e.g. 212 versus 166 px with the field
        // defaults.
        if (doubleBottom) {
            mCurrViewHeight = (rowRpacing + (textSize / 2)) + (rowRpacing * 3) + textSize / 2 + mRoundSize + (haloWidth * 2) + rowRpacing;
        } else {
            mCurrViewHeight = (rowRpacing + (textSize / 2)) + (rowRpacing * 2) + mRoundSize + (haloWidth * 2) + rowRpacing;
        }
    }

    private void intColors(int size) {

    }

    /**
     * Redraws at once. Values of 0 or less draw no progress and no highlight; values above the
     * item count fill every segment and highlight no step.
     */
    public void setTag(int tag) {
        this.tag = tag;
        invalidate();
    }

    public int getViewMinWidth() {
        /** 每个Item的最宽值 累加 */
        if (mFlowCharts != null && !mFlowCharts.isEmpty()) {
            for (FlowChart flowCharts : mFlowCharts) {
                mItemMaxTextViewWidthList.add(getFlowMinWidth(flowCharts));
            }
        }
        // Each item's slot is the widest text plus 20 px, times the item count; an empty list with
        // nothing measured earlier makes Collections.max throw NoSuchElementException.
        return (Collections.max(mItemMaxTextViewWidthList) + 20) * mFlowCharts.size();
    }

    /**
     * 获取Flow每项内容的最小长度：取【上、下、脚部三者最大值】
     */
    public int getFlowMinWidth(FlowChart flowCharts) {
        // Replaces the shared tp with a fresh paint that has the default colour and no
        // anti-aliasing; onDraw restores its style before drawing.
        tp = new TextPaint();
        tp.setTextSize(textSize);
        tp.setTypeface(Typeface.SANS_SERIF);// 设置字体
        tp.setFakeBoldText(false);
        int textWidth = getTextWidth(tp, cleanString(flowCharts.getTopName()));
        int bottomTextWidth = getTextWidth(tp, cleanString(flowCharts.getBottomName()));
        int upperImitTextWidth = getTextWidth(tp, cleanString(flowCharts.getUpperlimit()));
        int maxTwoTxtWidth = Math.max(textWidth, bottomTextWidth);
        // The upper limit text counts toward the width only when doubleBottom is set.
        return doubleBottom ? Math.max(maxTwoTxtWidth, upperImitTextWidth) : maxTwoTxtWidth;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Ignores the parent's measure specs and reports the size fixed by setFlowCharts, which is
        // 0 by 0 until that has run.
        setMeasuredDimension(mCurrViewWidth, mCurrViewHeight);
    }

    /**
     * These setters only store values and do not redraw; sizes that feed the view's dimensions
     * take effect only if set before setFlowCharts.
     */
    public void setDoneColor(int doneColor) {
        this.doneColor = doneColor;
    }

    public void setDoingColor(int doingColor) {
    }

    public void setTodoColor(int todoColor) {
        this.todoColor = todoColor;
    }

    public void setHaloAlpha(int haloAlpha) {
        this.haloAlpha = haloAlpha;
    }

    public void setHaloWidth(int haloWidth) {
        this.haloWidth = haloWidth;
    }

    public void setRoundSize(int mRoundSize) {
        this.mRoundSize = mRoundSize;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setDoubleBottom(boolean doubleBottom) {
        this.doubleBottom = doubleBottom;
    }

    public String cleanString(String str) {
        // Null, empty and the literal text null in any case all become the empty string, so they
        // draw and measure as nothing.
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str) ? "" : str;
    }

    /**
     * Builds one start and end colour pair per segment index; the final branch applies only when
     * size exceeds 6.
     */
    private void setColorMap(int size) {
        for (int i = 0; i < size; i++) {
            int[] colorAttrs = new int[2];
            if (i == 0) {
                colorAttrs[0] = Color.parseColor("#ffffa48c");
                colorAttrs[1] = Color.parseColor("#fffe9883");
            } else if (i == 1) {
                colorAttrs[0] = Color.parseColor("#fffe9783");
                colorAttrs[1] = Color.parseColor("#fffc8b7a");
            } else if (i == 2) {
                colorAttrs[0] = Color.parseColor("#fffc8b7a");
                colorAttrs[1] = Color.parseColor("#fffb8a7e");
            } else if (i == 3) {
                colorAttrs[0] = Color.parseColor("#fffb8a7e");
                colorAttrs[1] = Color.parseColor("#fff97268");
            } else if (i == 4) {
                colorAttrs[0] = Color.parseColor("#fff97168");
                colorAttrs[1] = Color.parseColor("#fff86560");
            } else if (i == 5) {
                colorAttrs[0] = Color.parseColor("#fff86560");
                colorAttrs[1] = Color.parseColor("#fff75957");
            } else {
                colorAttrs[0] = Color.parseColor("#fff8655f");
                colorAttrs[1] = Color.parseColor("#fff75957");
            }
            mColorMap.put(i, colorAttrs);
        }
    }

    private LinearGradient getLinearGradient(int stX, int stY, int stoX, int stoY, int pos) {
        int color1 = Color.parseColor("#ffffa48c");
        int color2 = Color.parseColor("#fffe9883");
        // Segment indexes with no entry in mColorMap fall back to the same colours as index 0;
        // CLAMP holds the end colours past the line's ends.
        if (pos < mColorMap.size()) {
            int[] attrs = mColorMap.get(pos);
            color1 = attrs[0];
            color2 = attrs[1];
        }
        return new LinearGradient(stX, stY, stoX, stoY, color1, color2, Shader.TileMode.CLAMP);
    }
}
