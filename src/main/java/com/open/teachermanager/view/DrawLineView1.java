/*
 * Records timed handwriting strokes on a translucent overlay, keeping one Path for display and a
 * PathBean per stroke for the record. Its draw loop is driven separately from the surface
 * lifecycle. startDrawThread() and stopDrawThread() set startDraw, and a new thread starts only
 * when the surface exists and no draw thread is alive. isThreadActive lets a loop that
 * surfaceDestroyed stopped come back in surfaceCreated. Call recoder() before recording so
 * timestamps start near zero. pause() and resume() turn touch input off and on while PauseHelper
 * accounts for the paused time.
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

/**
 * Same recording overlay, but the drawing thread is started on demand through startDrawThread(),
 * not by surfaceCreated, which only restarts a thread that was running when the surface was
 * destroyed.
 */
public class DrawLineView1 extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	private String TAG = getClass().getSimpleName();
	private SurfaceHolder mSurfaceHolder;
	private Canvas mCanvas;
	private Path mPath = new Path();
	private DrawPaint mpaint = new DrawPaint();
	private boolean startDraw;
	 

	List<PathBean> pathbeans = new ArrayList<PathBean>();

	int width;
	int height;

	public void setMode(boolean isRecod) {
		this.isRecod = isRecod;
	}

	/**
	 * Ends recording and clears startDraw, so the loop exits after its current frame. Unlike
	 * surfaceDestroyed, it does not wait for the thread.
	 */
	public void stop() {
		isRecod = false;
		startDraw = false;

	}

	public DrawLineView1(Context context) {
		super(context);
		initView();
	}

	public DrawLineView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		Log.i(TAG, "initView");
		// Anti-aliasing and dithering smooth the stroke edges, on top of DrawPaint's defaults.
		mpaint.setAntiAlias(true);
		mpaint.setDither(true);

		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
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

	/**
	 * While paused, isRecod is false, so touches fall through, and PauseHelper counts the time to
	 * subtract from later timestamps.
	 */
	public void pause() {
		pauseHelper.pause();
		isRecod = false;
	}
	public void resume() {
		pauseHelper.onResume();
		isRecod = true;

	}
	public boolean isPause() {
		return pauseHelper.isPause;
	}
	@Override
	public void run() {
		Log.i(TAG, "run"); 
		// startDraw is the only exit condition, and each pass renders a frame at once.
		while (startDraw) {
			Log.i(TAG, "while startDraw ＝ "+startDraw+" thread = "+drawThread.getName());
			draw();
		}
	}

	public void startDrawThread() {
		Log.i(TAG, "startDrawThread isSurfaceCreated = "+isSurfaceCreated+" startDraw = "+startDraw+" isThreadActive = "+isThreadActive);
		// A new thread is created only when no draw thread is alive; otherwise later calls only set
		// startDraw. If the surface does not exist yet, no thread starts and only the flag is set.
		if (isSurfaceCreated && (drawThread == null || !drawThread.isAlive())){
			isThreadActive=true;
			startDraw = true;
			Log.i(TAG, "startDrawThread drawThread create");
			drawThread = new Thread(this);
			drawThread.start();
		}else{
			startDraw = true;
		}
	}
	

	/**
	 * Only clears the flag and returns, so the thread may still finish one frame. A
	 * startDrawThread call made before that thread ends takes the else branch and creates no new
	 * thread.
	 */
	public void stopDrawThread() {
		startDraw = false;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "surfaceview surfaceCreated");
		// The surface now exists. A drawing thread is started here only if one was running when the
		// surface was destroyed; otherwise startDrawThread() must be called for frames to appear.
		startDraw = true;
		isSurfaceCreated = true;
		if (isThreadActive && (drawThread == null || !drawThread.isAlive())) {
			drawThread = new Thread(this);
			drawThread.start();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.i(TAG, "surfaceview surfaceChanged");
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop is stopped before the surface goes away, and remembered so surfaceCreated can
		// restart it.
		Log.i(TAG, "surfaceview surfaceDestroyed");
		// This must be read before startDraw is cleared on the next line, or it would always be
		// false.
		isThreadActive = startDraw && drawThread != null && drawThread.isAlive();
		startDraw = false;
		isSurfaceCreated = false;
		if (drawThread != null) {
			try {
				// Waiting here keeps the thread from locking a canvas after the surface is
				// released.
				drawThread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller can still see the interruption.
				Thread.currentThread().interrupt();
			}
		}
	}

	boolean isSurfaceCreated = false;
	boolean isThreadActive = false;
	boolean isThreadWait = false;
	private void draw() {
		try {
			Log.i(TAG, "on draw");
			mCanvas = mSurfaceHolder.lockCanvas();
			// The whole Path is redrawn on a cleared canvas each frame. A null canvas from
			// lockCanvas throws into the catch, and only a locked canvas is posted.
			mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			mCanvas.drawPath(mPath, mpaint);
		} catch (Exception e) {
			Log.e("onion", "message" + e.getMessage());
		} finally {
			if (mCanvas != null)
				mSurfaceHolder.unlockCanvasAndPost(mCanvas);
		}
	}

	/**
	 * Draws the current strokes over the caller's bitmap without clearing it first.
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
		case MotionEvent.ACTION_DOWN:
			mPath.moveTo(mCurX, mCurY);
			current = new PathBean();
			break;
		case MotionEvent.ACTION_UP:
			// A tap with no move still gets one point, so every stored stroke has a first point
			// for revoke to start from.
			if (current.pointbeans.isEmpty()) {
				Pointbean point = new Pointbean();
				// Time is measured from recoder() minus the paused time: started at 10,000 ms, now
				// 15,000 ms, with 2,000 ms paused, gives t = 3,000.
				point.setT(System.currentTimeMillis() - time - pauseHelper.getPauseTotal());
				point.setP(new Point(mCurX, mCurY));
				current.pointbeans.add(point);
			}
			pathbeans.add(current);
			linkedPath.pushPathBean(current);
			break;
		case MotionEvent.ACTION_MOVE:
			// Points left of or above the view are dropped from both the Path and the stroke.
			if (mCurX >= 0 && mCurY >= 0) {
				mPath.lineTo(mCurX, mCurY);
				Pointbean point = new Pointbean();
				point.setT(System.currentTimeMillis() - time - pauseHelper.getPauseTotal());
				point.setP(new Point(mCurX, mCurY));
				current.pointbeans.add(point);
				Log.i(TAG, "onTouchEvent ACTION_MOVE setI");
			}
			break;
		}
		return true;
	}
	
	
	public void revoke() {
		// Runs once any stroke has begun, even mid-gesture. It pops the newest stored stroke and
		// rebuilds the Path from the rest, because a Path cannot drop a single stroke.
		if(current!=null){
			linkedPath.pop();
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
			// The undo is stored as its own entry, marked r = 1 and stamped with the same elapsed
			// time as points.
			current = new PathBean();
			current.r = 1;
			current.t = System.currentTimeMillis() - time
					- pauseHelper.getPauseTotal();
			pathbeans.add(current);
		}
	}

	/**
	 * Clears the display and the undo stack but keeps pathbeans.
	 */
	public void reset() {
		mPath.reset();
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

	public boolean isStartDraw() {
		return startDraw;
	}

	/**
	 * Sets the loop flag directly, without starting a thread or checking the surface.
	 */
	public void setStartDraw(boolean startDraw) {
		this.startDraw = startDraw;
	}

}
