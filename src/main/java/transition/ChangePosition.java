/*
 * Transition that slides a view from its old window position to its new one. Both capture calls
 * record getLocationInWindow. createAnimator offsets the view by the start-minus-end difference
 * through translationX and translationY, then animates that offset to zero along the path motion,
 * which a subclass may replace with an arc.
 */
package transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/** Moves the target from where it was in the window to where it ends, along getPathMotion(). */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ChangePosition extends Transition {
    private static final String PROPNAME_POSITION = "transition:changeposition:position";

    private void captureValues(TransitionValues transitionValues) {
        int[] location = new int[2];
        transitionValues.view.getLocationInWindow(location);
        transitionValues.values.put(PROPNAME_POSITION, location);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null) {
            return null;
        }
        int[] start = (int[]) startValues.values.get(PROPNAME_POSITION);
        int[] end = (int[]) endValues.values.get(PROPNAME_POSITION);
        // e.g. a start of (100, 400) and an end of (20, 50) give dx 80 and dy 350: the view begins
        // 80 px right of and 350 px below its final spot and travels back to (0, 0).
        float dx = start[0] - end[0];
        float dy = start[1] - end[1];
        // When nothing moved, no animator is made.
        if (dx == 0 && dy == 0) {
            return null;
        }
        View view = endValues.view;
        Path path = getPathMotion().getPath(dx, dy, 0, 0);
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, View.TRANSLATION_Y, path);
    }
}
