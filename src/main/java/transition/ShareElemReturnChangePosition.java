package transition;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.ArcMotion;

/** ChangePosition for the return of a shared element: it goes back along an arc. */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ShareElemReturnChangePosition extends ChangePosition {

    public ShareElemReturnChangePosition() {
        // ArcMotion makes ChangePosition's path a curve instead of a straight line.
        setPathMotion(new ArcMotion());
    }
}
