// Stand-in for the ENViews library's ENPlayView (moe.codeest.enviews): a plain play/pause button
// that draws a triangle while paused and two bars while playing.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {

    public static final int STATE_PLAY = 0;
    public static final int STATE_PAUSE = 1;

    private int state = STATE_PAUSE;
    private int duration;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public int getCurrentState() {
        return state;
    }

    /**
     * The duration is only stored here, and play() and pause() switch the drawing at once. The
     * library's ENPlayView animates between the two shapes over this duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void play() {
        state = STATE_PLAY;
        invalidate();
    }

    public void pause() {
        state = STATE_PAUSE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (state == STATE_PLAY) {
            canvas.drawRect(w * 0.3f, h * 0.25f, w * 0.43f, h * 0.75f, paint);
            canvas.drawRect(w * 0.57f, h * 0.25f, w * 0.7f, h * 0.75f, paint);
        } else {
            Path p = new Path();
            p.moveTo(w * 0.35f, h * 0.25f);
            p.lineTo(w * 0.75f, h * 0.5f);
            p.lineTo(w * 0.35f, h * 0.75f);
            p.close();
            canvas.drawPath(p, paint);
        }
    }
}
