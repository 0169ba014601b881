// Stand-in for the ENViews library's ENDownloadView (moe.codeest.enviews): a plain loading view
// that keeps its state.
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {

    public static final int STATE_PRE = 0;
    public static final int STATE_DOWNLOADING = 1;

    private int state = STATE_PRE;

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentState() {
        return state;
    }

    /**
     * Only the state changes here, while the library's view animates its download progress.
     */
    public void start() {
        state = STATE_DOWNLOADING;
    }

    public void reset() {
        state = STATE_PRE;
    }
}
