/*
 * Reverse of the enter reveal: the circle closes from the half-diagonal radius to zero, and the
 * view is then made invisible so it does not pop back at full size when the clip ends.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/** On return, shrinks animView in a circle to its centre, then leaves it hidden. */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ShareElemReturnRevealTransition extends ShareElemEnterRevealTransition {

    public ShareElemReturnRevealTransition(View animView) {
        super(animView);
    }

    @Override
    protected Animator createReveal(float small, float full) {
        Animator animator = ViewAnimationUtils.createCircularReveal(animView, animView.getWidth() / 2, animView.getHeight() / 2, full, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The circular clip lifts when the animator ends, so hiding the view is what keeps
                // it gone.
                animView.setVisibility(View.INVISIBLE);
            }
        });
        return animator;
    }
}
