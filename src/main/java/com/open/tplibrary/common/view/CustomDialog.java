/*
 * A dialog built in code from a white rounded card with an optional image, title, message and a
 * row of two buttons. Setters change these parts before or after show. show sizes the window to
 * the screen width minus a margin on each side. A click on either button looks up its listener,
 * calls it, and then always dismisses.
 */
package com.open.tplibrary.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能：通用提示框：可选顶部图片、标题、内容，以及左右两个按钮（model 为 1 时只有右边按钮）；
 * 点击按钮先回调它的 DialogListener，再关闭对话框
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    public interface DialogListener {
        void doClickButton(Button button, CustomDialog dialog);
    }

    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mLeftBtn;
    private final Button mRightBtn;
    private final LinearLayout mRoot;
    private DialogListener mLeftListener, mRightListener;
    /**
     * Margin in pixels on each side of the dialog, starting at 30 dp; read only in show.
     */
    private int mMargin;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float d = context.getResources().getDisplayMetrics().density;
        mMargin = (int) (30 * d);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * d);
        // Rounded white card; the transparent window background set below lets the rounded corners
        // show.
        mRoot.setBackgroundDrawable(bg);
        mIcon = new ImageView(context);
        mIcon.setAdjustViewBounds(true);
        mIcon.setVisibility(View.GONE);
        // Views are stacked in the order added: image, title, message, then the button row.
        mRoot.addView(mIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // text() adds to mRoot, so mRoot must already exist here.
        mTitle = text(context, 18, Color.BLACK, (int) (16 * d));
        mMessage = text(context, 15, 0xFF555555, (int) (16 * d));
        LinearLayout buttons = new LinearLayout(context);
        // Width 0 with weight 1 makes the two buttons share the row equally; when the left one is
        // gone the right one fills the row.
        mLeftBtn = button(context, buttons, 0xFF666666);
        mRightBtn = button(context, buttons, 0xFF3A8EE6);
        mRoot.addView(buttons);
        setContentView(mRoot);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView text(Context context, int sp, int color, int pad) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, 0);
        mRoot.addView(tv);
        return tv;
    }

    private Button button(Context context, LinearLayout parent, int color) {
        Button btn = new Button(context);
        btn.setBackgroundDrawable(null);
        btn.setTextColor(color);
        btn.setOnClickListener(this);
        parent.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return btn;
    }

    /** 1：只有右边按钮；2：左右两个按钮 */
    public void setModel(int model) {
        // Any value other than 1 shows the left button.
        mLeftBtn.setVisibility(model == 1 ? View.GONE : View.VISIBLE);
    }

    public void setIcon(boolean show, int resId) {
        mIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            mIcon.setImageResource(resId);
        }
    }

    /** 加宽两边的留白 */
    public void setMarger() {
        // Doubles on every call: 30 dp, then 60, then 120; it only takes effect on the next show.
        mMargin *= 2;
    }

    public void setRightBtnListener(String text, DialogListener listener) {
        mRightBtn.setText(text);
        mRightListener = listener;
    }

    public void setLeftBtnListener(String text, DialogListener listener) {
        mLeftBtn.setText(text);
        mLeftListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        // A null or empty title hides the title view, so no padding is left for it.
        mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    @Override
    public void show() {
        super.show();
        // On a 1080 px wide screen at density 3 the margin is 90 px, giving a 900 px wide dialog;
        // the layout is set after super.show so the shown window gets it.
        int width = getContext().getResources().getDisplayMetrics().widthPixels - 2 * mMargin;
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the right button counts as the left one.
        DialogListener listener = v == mRightBtn ? mRightListener : mLeftListener;
        if (listener != null) {
            listener.doClickButton((Button) v, this);
        }
        // Dismisses even when no listener was set.
        dismiss();
    }
}
