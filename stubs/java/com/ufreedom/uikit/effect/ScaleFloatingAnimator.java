// Stand-in for the FloatingText library's ScaleFloatingAnimator (com.ufreedom.uikit.effect): the
// text grows while it rises by the offset and fades, then it is taken off the window.
package com.ufreedom.uikit.effect;

import android.view.View;
import android.view.ViewGroup;

public class ScaleFloatingAnimator {

    private static final long DURATION = 1000;

    public void applyFloatingAnimation(final View text, int offsetY) {
        text.setScaleX(0f);
        text.setScaleY(0f);
        text.setAlpha(1f);
        text.animate().scaleX(1f).scaleY(1f).translationYBy(offsetY).alpha(0f).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (text.getParent() instanceof ViewGroup) {
                            ((ViewGroup) text.getParent()).removeView(text);
                        }
                    }
                }).start();
    }
}
