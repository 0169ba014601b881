/*
 * Transition that animates a view's background between two fixed colours given at construction,
 * not colours read from the view. Both capture calls store those fixed colours, and createAnimator
 * runs an ArgbEvaluator between them, setting each blended colour as the background of the end
 * view.
 */
package transition;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/** Turns the target's background from startColor to endColor. */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ChangeColor extends Transition {
    private static final String PROPNAME_COLOR = "transition:changecolor:color";
    private final int startColor;
    private final int endColor;

    public ChangeColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        transitionValues.values.put(PROPNAME_COLOR, startColor);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        transitionValues.values.put(PROPNAME_COLOR, endColor);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // A view present in only one scene has no pair of values, so it gets no animation.
        if (startValues == null || endValues == null) {
            return null;
        }
        final View view = endValues.view;
        // ArgbEvaluator blends alpha, red, green and blue separately, so each frame's colour lies
        // between the two ends.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(),
                startValues.values.get(PROPNAME_COLOR), endValues.values.get(PROPNAME_COLOR));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated values are the boxed ints stored by the capture calls, so the cast
                // to Integer holds.
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        return animator;
    }
}
