package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.open.teachermanager.view.DrawLineView;
import com.open.teachermanager.view.DrawLineView1;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric's SurfaceView has no surface: its holder's lockCanvas gives null and its callbacks
 * never hear of one. For the app's drawing boards (DrawLineView, DrawLineView1) the surface here
 * is a bitmap of the view's size, announced when the view is attached; a drawing thread's
 * lockCanvas waits for a frame, as for the display's on a device, and the host's show asks for
 * one and draws the posted bitmap at the view's place. (A shadow of SurfaceView itself would
 * clash with the shadows of its subclasses, VideoView's.)
 */
public class ShadowDrawnSurfaceView extends ShadowSurfaceView {

    @Implements(DrawLineView.class)
    public static class OfDrawLineView extends ShadowDrawnSurfaceView {
    }

    @Implements(DrawLineView1.class)
    public static class OfDrawLineView1 extends ShadowDrawnSurfaceView {
    }

    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        // The callbacks are copied to an array first, so a callback that adds or removes callbacks
        // inside surfaceCreated does not disturb the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Lets a drawing thread that waits in lockCanvas draw one frame; gives the last one posted. */
    public Bitmap frame() {
        // A permit is released only while a drawing thread is blocked in lockCanvas. A permit
        // released with no one waiting would stay, and the next lockCanvas would then draw without
        // a show asking for it.
        if (holder.waiting) {
            holder.frame.release();
            try {
                // The wait is bounded: if the thread never posts within a second, show goes on
                // with the frame posted before.
                holder.posted.tryAcquire(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return holder.shown;
    }

    private class Holder extends FakeSurfaceHolder {
        final Semaphore frame = new Semaphore(0);
        final Semaphore posted = new Semaphore(0);
        volatile boolean waiting;
        Bitmap drawn;
        volatile Bitmap shown;

        @Override
        public Canvas lockCanvas() {
            waiting = true;
            // This blocks the drawing thread until frame() lets one frame through.
            frame.acquireUninterruptibly();
            waiting = false;
            // The minimum of 1 keeps a 0 x 0 view (not yet laid out) from failing
            // Bitmap.createBitmap, which rejects a zero side.
            drawn = Bitmap.createBitmap(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()), Bitmap.Config.ARGB_8888);
            return new Canvas(drawn);
        }

        @Override
        public Canvas lockCanvas(android.graphics.Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // The shown frame changes only on post, so frame() never hands out a bitmap still
            // being drawn.
            shown = drawn;
            posted.release();
        }
    }
}
