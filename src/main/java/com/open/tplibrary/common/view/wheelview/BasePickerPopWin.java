/*
 * Builds a full-screen popup with a translucent backdrop and a white panel pinned to the bottom.
 * The panel holds an optional bar of cancel, title and confirm texts above a row that subclasses
 * fill with wheels through addPicker. The backdrop, cancel and confirm all route their clicks to
 * onClick, which runs onConfirm only for confirm and then always slides the panel out before
 * dismissing. bindDate ties year, month and day wheels so that the day range follows the chosen
 * month. Callers use showPopWin to slide the panel in over an activity.
 */
package com.open.tplibrary.common.view.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 功能：底部弹出的选择框（各个 PickerPopWin 的共同父类）：半透明遮罩上的白色面板，
 * 顶部一行“取消 / 标题 / 确定”，下面是若干个滚轮（NumberPicker）。点遮罩或取消关闭，
 * 点确定回调 onConfirm 后关闭
 */
abstract class BasePickerPopWin extends PopupWindow implements View.OnClickListener {

    protected final Context mContext;
    public final View contentView;
    public final LinearLayout pickerContainerV;
    public final TextView cancelBtn;
    public final TextView confirmBtn;
    protected final TextView titleTv;
    protected final LinearLayout pickerRow;

    BasePickerPopWin(Context context, boolean withBar) {
        super(context);
        mContext = context;
        FrameLayout root = new FrameLayout(context);
        // The root fills the whole window, and its click listener closes the popup, so a tap
        // anywhere outside the panel dismisses it.
        root.setBackgroundColor(0x66000000);
        root.setOnClickListener(this);
        contentView = root;
        pickerContainerV = new LinearLayout(context);
        pickerContainerV.setOrientation(LinearLayout.VERTICAL);
        pickerContainerV.setBackgroundColor(Color.WHITE);
        // Clickable so the panel consumes its own taps; otherwise they would reach the root and
        // close the popup.
        pickerContainerV.setClickable(true);
        root.addView(pickerContainerV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        // The bar texts are always created, so cancelBtn, titleTv and confirmBtn are never null,
        // but they appear only when withBar is true.
        cancelBtn = barText(bar, "取消", 0xFF666666, 0);
        titleTv = barText(bar, "", 0xFF333333, 1);
        titleTv.setGravity(Gravity.CENTER);
        confirmBtn = barText(bar, "确定", 0xFF3A8EE6, 0);
        if (withBar) {
            pickerContainerV.addView(bar);
        }
        pickerRow = new LinearLayout(context);
        pickerRow.setGravity(Gravity.CENTER);
        pickerContainerV.addView(pickerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setTouchable(true);
        setFocusable(true);
        // A transparent window background leaves only the root's translucent color visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(root);
        // Matching the parent in both directions lets the backdrop cover the whole screen and
        // catch outside taps.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private TextView barText(LinearLayout bar, String text, int color, int weight) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        // 14 scaled by density, e.g. 28 pixels at density 2.
        int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(this);
        // Weight 0 wraps the text; weight 1 uses zero width and takes the leftover space, so the
        // title spreads between cancel and confirm.
        bar.addView(tv, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    /** 加一个数字滚轮，显示为两位数 */
    protected NumberPicker addPicker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mContext);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads to two digits, so 7 shows as 07; wider values show in full.
                return String.format(Locale.CHINA, "%02d", value);
            }
        });
        setRange(picker, min, max);
        // The start value is clamped into the range, e.g. min 1, max 12 and value 15 start at 12.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Each wheel gets zero width and weight 1, so all wheels in the row share its width
        // equally.
        pickerRow.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    protected static void setRange(NumberPicker picker, int min, int max) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }

    /** 年、月、日三个滚轮联动：日的范围随年月变化；notAfterToday 时不能选今天以后的日期 */
    protected static void bindDate(final NumberPicker year, final NumberPicker month, final NumberPicker day,
                                   final boolean notAfterToday) {
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDate(year, month, day, notAfterToday);
            }
        };
        // Only year and month drive the update; turning the day wheel never narrows the others.
        year.setOnValueChangedListener(listener);
        month.setOnValueChangedListener(listener);
        // Runs once now so the day range fits the starting year and month before any scroll.
        updateDate(year, month, day, notAfterToday);
    }

    private static void updateDate(NumberPicker year, NumberPicker month, NumberPicker day, boolean notAfterToday) {
        Calendar now = Calendar.getInstance();
        // With notAfterToday, any year at or past the current one counts as the current year, so
        // months stop at the current month.
        boolean thisYear = notAfterToday && year.getValue() >= now.get(Calendar.YEAR);
        // Months are narrowed first so that month.getValue() below reads the already clamped
        // month; NumberPicker clamps its value when its range shrinks.
        setRange(month, 1, thisYear ? now.get(Calendar.MONTH) + 1 : 12);
        Calendar c = Calendar.getInstance();
        // A cleared calendar set to day 1 of the chosen month lets getActualMaximum return that
        // month's length, e.g. 29 for February in a leap year.
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // In the current month of the current year, the last selectable day is today.
        if (thisYear && month.getValue() == now.get(Calendar.MONTH) + 1) {
            maxDay = now.get(Calendar.DAY_OF_MONTH);
        }
        setRange(day, 1, maxDay);
    }

    /**
     * Same two-digit format as the wheels, used to build result strings.
     */
    protected static String two(int value) {
        return String.format(Locale.CHINA, "%02d", value);
    }

    /** 点确定时调用 */
    protected void onConfirm() {
    }

    public void showPopWin(Activity activity) {
        // A null activity shows nothing.
        if (null != activity) {
            // Starts one panel height below its resting place (1f relative to self) and moves up
            // to 0.
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }
    }

    public void dismissPopWin() {
        // Moves the panel down by its own height; dismiss() runs only when the slide ends, so the
        // panel stays visible until then.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pickerContainerV.startAnimation(trans);
    }

    @Override
    public void onClick(View v) {
        // Confirm runs onConfirm first; confirm, cancel and backdrop taps all end in
        // dismissPopWin.
        if (v == confirmBtn) {
            onConfirm();
        }
        dismissPopWin();
    }
}
