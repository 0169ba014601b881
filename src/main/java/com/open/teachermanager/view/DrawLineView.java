/*
 * Records handwriting on a transparent overlay: while recording is on, each touch stroke is added
 * to one shared Path for display and stored as a PathBean of timed points. A thread started in
 * surfaceCreated redraws the whole Path every frame until surfaceDestroyed or stop() clears
 * startDraw. The touch handler, revoke and reset lock on the Path, so the draw thread never
 * renders it halfway through a change. Call recoder() first to set the time origin. pause() and
 * resume() turn input off and on, and PauseHelper subtracts the paused time from each timestamp.
 */
package com.open.teachermanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.open.teachermanager.helpers.recoder.PauseHelper;
import com.open.tpcommon.factory.bean.recoder.LinkedPath;
import com.open.tpcommon.factory.bean.recoder.PathBean;
import com.open.tpcommon.factory.bean.recoder.Pointbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DrawLineView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	private SurfaceHolder mSurfaceHolder;
	private Canvas mCanvas;
	private Path mPath = new Path();
	private DrawPaint mpaint = new DrawPaint();

	/**
	 * Every recorded event in order: each finished stroke, plus one entry for each undo. reset()
	 * does not clear it.
	 */
	List<PathBean> pathbeans = new ArrayList<PathBean>();

	int width;
	int height;

	public void setMode(boolean isRecod) {
		this.isRecod = isRecod;
	}

	public void stop() {
		isRecod = false;
		startDraw = false;

	}

	public DrawLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private boolean startDraw;

	private void initView() {
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		// The view sits above the window and is translucent, so only the strokes cover the content
		// beneath.
		setZOrderOnTop(true);
		mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setKeepScreenOn(true);

	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);

		width = getWidth();
		height = getHeight();

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	public void pause() {
		pauseHelper.pause();
		isRecod = false;
	}

	@Override
	public void run() {
		// Frames are rendered back to back with no delay for as long as startDraw stays true.
		while (startDraw) {
			draw();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		startDraw = true;
		drawThread = new Thread(this);
		drawThread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		startDraw = false;
	}

	private void draw() {
		try {
			mCanvas = mSurfaceHolder.lockCanvas();
			// The canvas is cleared because the whole Path is redrawn each frame. If lockCanvas
			// returns null, this throws into the catch, and the finally posts only a canvas that
			// was actually locked.
			mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			synchronized (mPath) {
				mCanvas.drawPath(mPath, mpaint);
			}
		} catch (Exception e) {
			Log.e("onion", "message" + e.getMessage());
		} finally {
			if (mCanvas != null){
				mSurfaceHolder.unlockCanvasAndPost(mCanvas);
			}
		}
	}

	/**
	 * Draws the current strokes onto the caller's bitmap without clearing it first, so they are
	 * layered over what the bitmap already holds.
	 */
	public void getBitmapCache(Bitmap bitmapCatch) {
		Canvas mCanvas_1 = new Canvas(bitmapCatch);
		mCanvas_1.drawPath(mPath, mpaint);
	}

	long time = 0;
	LinkedPath linkedPath = new LinkedPath();
	boolean isRecod = false;
	Thread drawThread;
	PathBean current;

	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while not recording leaves the gesture to the views underneath.
		if (!isRecod) {
			return false;
		}

		int mCurX = (int) event.getX();
		int mCurY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
            isTouchUp = false;
			synchronized (mPath) {
				mPath.moveTo(mCurX, mCurY);
			}
			current = new PathBean();

			break;
		}
		case MotionEvent.ACTION_UP:
			isTouchUp = true;
			// A tap with no move still gets one point, so every stored stroke has a first point
			// for revoke to start from.
			if (current.pointbeans.isEmpty()) {
				Pointbean point = new Pointbean();
				point.setT(System.currentTimeMillis() - time - pauseHelper.getPauseTotal());
				point.setP(new Point(mCurX, mCurY));
				current.pointbeans.add(point);
			}
			pathbeans.add(current);
			linkedPath.pushPathBean(current);

			break;
		case MotionEvent.ACTION_MOVE:
            isTouchUp = false;
			// Points left of or above the view are dropped from both the Path and the stroke.
			if (mCurX >= 0 && mCurY >= 0) {
				synchronized (mPath) {
					mPath.lineTo(mCurX, mCurY);
				}
				Pointbean point = new Pointbean();
				// Time is measured from recoder() minus the paused time: started at 10,000 ms, now
				// 15,000 ms, with 2,000 ms paused, gives t = 3,000.
				point.setT(System.currentTimeMillis() - time - pauseHelper.getPauseTotal());
				point.setP(new Point(mCurX, mCurY));
				current.pointbeans.add(point);
			}
			break;
		}
		return true;
	}
	
	
	public void revoke() {
		// Acts only between strokes: isTouchUp starts true and is false while a finger is down.
		if(current!=null&&isTouchUp){
			linkedPath.pop();
			synchronized (mPath) {
				// A Path cannot drop one stroke, so it is cleared and rebuilt from the strokes
				// left in LinkedPath.
				mPath.reset();
				Iterator<PathBean> iterator = linkedPath.getIterator();
				while (iterator.hasNext()) {
					PathBean temp = iterator.next();
					mPath.moveTo(temp.pointbeans.get(0).getP().x, temp.pointbeans
							.get(0).getP().y);
					for (int i = 0; i < temp.pointbeans.size(); i++) {
						mPath.lineTo(temp.pointbeans.get(i).getP().x,
								temp.pointbeans.get(i).getP().y);
					}
				}
			}
			// The undo is stored as its own entry, marked r = 1 and stamped with the same elapsed
			// time as points.
			current = new PathBean();
			current.r = 1;
			current.t = System.currentTimeMillis() - time
					- pauseHelper.getPauseTotal();
			pathbeans.add(current);
		}
	}

	public void reset() {
		synchronized (mPath) {
			mPath.reset();
		}
		linkedPath.clear();
	}


	public void recoder() {
		isRecod = true;
		// Starts the clock. Until this runs, time is 0 and timestamps would be absolute epoch
		// milliseconds.
		pauseHelper.setPauseTotal(0);
		time = System.currentTimeMillis();
	}

	public List<PathBean> getPathbeans() {
		return pathbeans;
	}

	public void setPathbeans(List<PathBean> pathbeans) {
		// Copies into the existing list, so a list returned earlier by getPathbeans sees the new
		// contents.
		this.pathbeans.clear();
		this.pathbeans.addAll(pathbeans);
	}

	public Path getmPath() {
		return mPath;
	}

	PauseHelper pauseHelper = new PauseHelper();
	private boolean isTouchUp = true;;

	public void resume() {
		pauseHelper.onResume();
		isRecod = true;
	}

	public boolean isPause() {
		return pauseHelper.isPause;
	}
}
