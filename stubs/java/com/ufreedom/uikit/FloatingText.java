// Stand-in for the FloatingText library's FloatingText (com.ufreedom.uikit): a text laid over the
// activity's window that floats up from a view.
package com.ufreedom.uikit;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ufreedom.uikit.effect.ScaleFloatingAnimator;

public class FloatingText {

    private final FloatingTextBuilder builder;
    private TextView textView;

    private FloatingText(FloatingTextBuilder builder) {
        this.builder = builder;
    }

    public void attach2Window() {
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        textView = new TextView(builder.activity);
        textView.setText(builder.textContent);
        textView.setTextColor(builder.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.textSize);
        textView.setVisibility(View.INVISIBLE);
        decor.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void startFloating(View anchor) {
        if (textView == null) {
            return;
        }
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        textView.setX(at[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2f);
        textView.setY(at[1] + (anchor.getHeight() - textView.getMeasuredHeight()) / 2f);
        textView.setVisibility(View.VISIBLE);
        if (builder.animator != null) {
            builder.animator.applyFloatingAnimation(textView, builder.offsetY);
        }
    }

    public static class FloatingTextBuilder {
        private final Activity activity;
        private int textColor = 0xFFFF0000;
        private int textSize = 40;
        private int offsetY = -100;
        private String textContent = "";
        private ScaleFloatingAnimator animator;

        public FloatingTextBuilder(Activity activity) {
            this.activity = activity;
        }

        public FloatingTextBuilder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public FloatingTextBuilder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public FloatingTextBuilder offsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * Only a ScaleFloatingAnimator fits here, whereas the library's builder takes any of its
         * floating animators.
         */
        public FloatingTextBuilder floatingAnimatorEffect(ScaleFloatingAnimator animator) {
            this.animator = animator;
            return this;
        }

        public FloatingTextBuilder textContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public FloatingText build() {
            return new FloatingText(this);
        }
    }
}
