/*
 * Transition that plays a circular reveal on one fixed view, animView, rather than on the captured
 * targets. The captured sizes only confirm that both scenes saw a target; the radii come from
 * animView at animation time, and createReveal is the hook the return subclass overrides.
 */
package transition;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

/** Reveals animView in a circle growing from its centre until it covers the whole view. */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ShareElemEnterRevealTransition extends Transition {
    private static final String PROPNAME_SIZE = "transition:reveal:size";
    protected final View animView;

    public ShareElemEnterRevealTransition(View animView) {
        this.animView = animView;
    }

    private void captureValues(TransitionValues transitionValues) {
        transitionValues.values.put(PROPNAME_SIZE, new int[]{transitionValues.view.getWidth(), transitionValues.view.getHeight()});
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
        // A width of 0 means animView is not laid out yet, so a reveal would have nothing to show.
        if (startValues == null || endValues == null || animView.getWidth() == 0) {
            return null;
        }
        // Half the diagonal reaches the corners from the centre, e.g. a 300x400 view gives 250;
        // small is half the shorter side, 150, the largest circle that fits inside.
        float full = (float) Math.hypot(animView.getWidth(), animView.getHeight()) / 2;
        float small = Math.min(animView.getWidth(), animView.getHeight()) / 2f;
        return createReveal(small, full);
    }

    protected Animator createReveal(float small, float full) {
        return ViewAnimationUtils.createCircularReveal(animView, animView.getWidth() / 2, animView.getHeight() / 2, small, full);
    }
}
