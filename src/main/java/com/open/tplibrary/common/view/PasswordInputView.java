/*
 * Six-digit field that keeps the EditText's text handling but hides its background and cursor and
 * draws six boxes, one character in each. The text stays in the EditText; getOriginText and
 * setOriginText wrap it, and onDraw reads it each frame. onDraw does not call super, so the normal
 * text drawing never happens and the digits appear only in the boxes, unmasked. The box after the
 * last digit is drawn blue while the field has focus.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 功能：6 位编码输入框，每一位画在自己的方格里
 */
public class PasswordInputView extends EditText {

    private static final int LENGTH = 6;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter caps the text at six, so onDraw never has more characters than boxes;
        // it replaces any filters set in XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Number input type asks for a numeric keyboard.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackgroundDrawable(null);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(0xFF999999);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getOriginText() {
        return getText().toString();
    }

    public void setOriginText(String text) {
        setText(text);
        // Moving the selection to the end keeps typing and deleting at the last digit.
        if (text != null) {
            setSelection(getText().length());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int boxMin = (int) (44 * getResources().getDisplayMetrics().density);
        // Height grows to at least the smaller of 44 dp and a sixth of the width, e.g. width 240
        // px at density 2 gives min(88, 40) = 40.
        setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), Math.min(boxMin, getMeasuredWidth() / LENGTH)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 6 * getResources().getDisplayMetrics().density;
        // Box side is the smaller of the width share and the height less one stroke, so the stroke
        // is not clipped. Example: width 600, density 2, height 100: gap 12, (600 - 60) / 6 = 90
        // and 100 - 4 = 96, so 90.
        float box = Math.min((getWidth() - gap * (LENGTH - 1)) / LENGTH, getHeight() - mBorderPaint.getStrokeWidth());
        // Centres the row of boxes: (600 - 540 - 60) / 2 = 0 in that example.
        float left = (getWidth() - box * LENGTH - gap * (LENGTH - 1)) / 2;
        float top = (getHeight() - box) / 2;
        String text = getOriginText();
        mTextPaint.setTextSize(box / 2);
        for (int i = 0; i < LENGTH; i++) {
            float x = left + i * (box + gap);
            // Box i equals text length only for the next empty box; with six digits none is blue.
            mBorderPaint.setColor(i == text.length() && isFocused() ? 0xFF3A8EE6 : 0xFF999999);
            mRect.set(x, top, x + box, top + box);
            canvas.drawRoundRect(mRect, 6, 6, mBorderPaint);
            if (i < text.length()) {
                // Subtracting half of descent plus ascent, with ascent negative, puts the glyph's
                // middle at the box centre.
                canvas.drawText(text.substring(i, i + 1), x + box / 2,
                        top + box / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
            }
        }
    }
}
