/*
 * Plays back a recorded lesson unpacked from a zip. unZipFile extracts it on an io thread and
 * sorts the audio, stroke JSON and source image into the shared RecoderFileHelper and pathbeans.
 * Then, on the main thread, it prepares the MediaPlayer and binds the view's Path. play() starts
 * audio and chronometer together and posts the first stroke to the handler, which draws it,
 * schedules its points and chains the next stroke, all timed as differences from relativeTime.
 * pause() and rePlay() remove and rebuild that chain using rangeTime, and each acts only from its
 * matching status.
 */
package com.open.teachermanager.helpers.recoder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.view.DrawLineView1;
import com.open.tpcommon.factory.bean.recoder.LinkedPath;
import com.open.tpcommon.factory.bean.recoder.PathBean;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Plays a recorded lesson: an audio track plus stroke data (PathBeans) replayed onto
 * DrawLineView1's path on timers driven by the handler. Status moves UNZIP -> READY -> PLAY <->
 * PAUSE, and back to READY when playback ends or stop() is called.
 */
public class JsonScriptPlayer1 implements View.OnClickListener {
    private String TAG = "JsonScriptPlayer";
    /**
     * Created by init(), either from the no-argument constructor or lazily in setupData; null
     * until then.
     */
    MediaPlayer mediaPlayer;
    DrawLineView1 drawView;
    ImageView iv_icon;
    FrameLayout fr_play;
    ImageView iv_play;
    ImageView pause;
    ImageView turn;
    Chronometer timer;
    View controllerView;
    private Path mPath;//绘图路径
    /**
     * Start time, in recording milliseconds, of the most recently started stroke; every stroke and
     * point delay is computed as a difference from it, and play() resets it to 0.
     */
    long relativeTime = 0l;

    /**
     * Playback milliseconds elapsed when pause() ran, read from the chronometer; rePlay() uses it
     * to shift the timer base and the pending stroke's delay, and play() and stop() set it back to
     * 0.
     */
    long rangeTime;
    /**
     * Stroke beans from the unpacked JSON in playback order; filled on the io thread by initFile
     * and handed to the draw view in setupData.
     */
    List<PathBean> pathbeans = new ArrayList<PathBean>();
    /**
     * Strokes drawn so far; a bean whose r equals 1 pops the newest one, and the Path is rebuilt
     * from the rest.
     */
    LinkedPath linkedPath = new LinkedPath();
    RecoderFileHelper helper = RecoderFileHelper.getInstance();

    /**
     * Set by every play() call, even one that does nothing because status is not READY.
     */
    public boolean isPlayed = false;

    private void init() {
        mediaPlayer = new MediaPlayer();
    }

    public JsonScriptPlayer1 (View view, View controllerView){
        initView(view,controllerView);
    }

    public JsonScriptPlayer1(View view,View controllerView, File zipFile) {
        this(view,controllerView,zipFile,null);
    }

    public JsonScriptPlayer1(View view,View controllerView, File zipFile,UnZipCallback callback) {
        this(view,controllerView,zipFile,false,callback);

    }

    public JsonScriptPlayer1(View view,View controllerView, File zipFile,boolean showProgressBar,UnZipCallback callback) {
        initView(view,controllerView);
        unZipFile(zipFile, callback);

    }

    public JsonScriptPlayer1() {
        init();
    }

    /**
     * Passes visibility 0, so the play/pause frame gets this click listener.
     */
    public void initView(View view,View controllerView){
        initView(view,controllerView,0);
    }

    /**
     * Only a visibity of 0 registers the click listener; with any other value taps on the frame do
     * nothing and playback must be driven through startPlay or the public methods.
     */
    public void initView(View view,View controllerView,int visibity){
        this.controllerView = controllerView;
        drawView = (DrawLineView1)view.findViewById(com.open.teachermanager.R.id.drawLineView);
        iv_icon = (ImageView)view.findViewById(com.open.teachermanager.R.id.iv_icon);
        fr_play = (FrameLayout) controllerView.findViewById(R.id.fr_play);
        iv_play = (ImageView) controllerView.findViewById(R.id.iv_play);
        pause = (ImageView) controllerView.findViewById(R.id.pause);
        turn = (ImageView) controllerView.findViewById(R.id.turn);
        timer = (Chronometer) controllerView.findViewById(R.id.timer);
        if(visibity == 0){
            fr_play.setOnClickListener(this);
        }


        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The text is read as minutes:seconds. For example "02:45" gives {2, 45} and
                // switches the text color, and "03:00" stops the chronometer only, while audio and
                // queued strokes keep going.
                String str = chronometer.getText().toString();
                String arr[] = str.split(":");
                int i[] = new int[]{Integer.parseInt(arr[0]), Integer.parseInt(arr[1])};
                switch (i[0]) {
                    case 2:
                        if (i[1] >= 30) {
                            timer.setTextColor(0xfff8ff2e);
                        }
                        break;
                    case 3:
                        timer.stop();
                        break;
                }
            }
        });
    }

    /**
     * firstClick holds the time of the last click that counted as a first click; count numbers the
     * clicks made within 500 ms of it.
     */
    private long firstClick;
    private long lastClick;
    private int  count;
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.fr_play){
            // A click more than 500 ms after firstClick restarts the count. Example: clicks at 0,
            // 300 and 400 ms toggle once (the second is only logged, the third does nothing), and
            // a click at 700 ms counts as a new first click and toggles again.
            if(firstClick!=0&&System.currentTimeMillis()-firstClick>500){
                count = 0;
            }
            count++;
            if(count == 1){
                firstClick = System.currentTimeMillis();
                LogUtil.i(TAG, "－－－－－－单机－－－－－");
                LogUtil.i(TAG,"fr_play status = "+status);
                // READY starts from the beginning, PLAY pauses and PAUSE resumes; UNZIP matches no
                // case, so taps before unpacking finishes do nothing.
                switch (status){
                    case READY:
                        LogUtil.i(TAG,"fr_play status READY"+READY);
                        play();
                        break;
                    case PLAY:
                        LogUtil.i(TAG,"fr_play status PLAY"+PLAY);
                        pause();
                        break;
                    case PAUSE:
                        LogUtil.i(TAG,"fr_play status PAUSE"+PAUSE);
                        rePlay();
                        break;
                }

            }else if(count == 2){
                lastClick = System.currentTimeMillis();
                if (lastClick - firstClick < 500) {//双击事件
                    LogUtil.i(TAG, "＝＝＝＝＝＝双击＝＝＝＝＝");
                }
            }
        }

    }



    private void unZipFile(final View view, File zipFile,final boolean showProgressBar,UnZipCallback callback) {
        helper.clear();
        final UnZipCallback cb = callback;


        final Activity a = (Activity) view.getContext();
        if (showProgressBar)
            DialogManager.showNetLoadingView(a, "正在解压");

        Observable.just(zipFile).flatMap(new Func1<File, Observable<String>>() {

            @Override
            public Observable<String> call(File file) {
                return Observable.just(file.getName());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        setupData();

                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                showPlayBtn(false);
                                timer.stop();
                            }
                        });

                        if (showProgressBar)
                            DialogManager.dismissNetLoadingView();
                        isInitialized = true;
                        if(cb !=null){
                            cb.callback();
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        status = READY;

                    }
                });
    }

    private boolean isInitialized;
    /**
     * Clears the helper's earlier files, runs initFile on an io thread, then prepares the player
     * and listeners on the main thread. status becomes READY in onNext, before the completion
     * step; isInitialized and the callback follow setup, so callers should wait for the callback
     * before startPlay.
     */
    public void unZipFile(final File zipFile, UnZipCallback callback) {
        LogUtil.i(TAG,"unZipFile");
        helper.clear();
        final UnZipCallback cb = callback;
        Observable.just(zipFile).flatMap(new Func1<File, Observable<String>>() {

            @Override
            public Observable<String> call(File file) {
                // Runs on the io scheduler because subscribeOn moves the emission of
                // Observable.just there, so extraction and JSON parsing stay off the main thread.
                initFile(zipFile);
                return Observable.just(file.getName());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        setupData();

                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The natural end of the audio returns the player to READY and
                                // restores the play icon; stroke messages still queued are not
                                // removed here.
                                status = READY;
                                showPlayBtn(false);
                                timer.stop();
                            }
                        });
                        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                            @Override
                            public void onSeekComplete(MediaPlayer mp) {
                                LogUtil.i(TAG,"mediaPlayer OnSeekCompleteListener");
                            }
                        });
                        // Gates startPlay() and the MediaPlayer stop/prepare step in stop().
                        isInitialized = true;
                        if(cb!=null){
                            cb.callback();
                            LogUtil.i(TAG,"unZipFile after callback ok");
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        status = READY;
                    }
                });
    }

    public void startPlay(){
        LogUtil.i(TAG,"startPlay isInitialized = "+isInitialized);
        // Does nothing before unpacking completes; after that, play() itself also requires status
        // READY.
        if(isInitialized)
        {
            drawView.startDrawThread();
            play();
        }
    }

    public void stopPlay() {
        if (drawView != null)
            drawView.stopDrawThread();
    }

    /**
     * true hides the play icon and shows the pause icon with the spinning turn indicator; false
     * stops the spin and shows the play icon again.
     */
    public void showPlayBtn(boolean b) {
        if(b){
            iv_play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
            turn.setVisibility(View.VISIBLE);
            animation(turn);
        }else{
            turn.clearAnimation();
            iv_play.setVisibility(View.VISIBLE);
            turn.setVisibility(View.GONE);
            pause.setVisibility(View.GONE);
        }

    }



    private void setupData() {
        File f = helper.imgPic;
        // A player built with the view constructors has no MediaPlayer yet, so one is created here
        // on first setup.
        if (mediaPlayer == null)
            init();
        try {
            // reset() lets setupData run again for a new zip. prepare() is synchronous, so the
            // source is ready when play() calls start(). Without an amr file no source is set.
            mediaPlayer.reset();
            if (helper.amrFile != null) {
                mediaPlayer.setDataSource(helper.amrFile.getAbsolutePath());
                mediaPlayer.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The handler draws into this Path object taken from the view, so replayed strokes land in
        // the view's own path.
        mPath = drawView.getmPath();
        drawView.setMode(false);
        drawView.setPathbeans(pathbeans);
    }

    private void animation(View view) {
        Animation animation = AnimationUtils.loadAnimation(drawView.getContext(), R.anim.img_rotate_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        // -1 is Animation.INFINITE, so the indicator spins until showPlayBtn(false) clears the
        // animation.
        animation.setRepeatCount(-1);
        view.startAnimation(animation);
    }

    public void initFile(File file){
       LogUtil.i(TAG,"initFile()");
        String zipName = file.getName();
        // The name must contain ".zip", otherwise lastIndexOf returns -1 and substring throws.
        // Example: "lesson.zip" is extracted into a "lesson" folder under the "dir" directory.
        String fileName = zipName.substring(0, zipName.lastIndexOf(".zip"));
        File dir = new File(FileUtils.getDir("dir"), fileName);
        ArrayList<String> fileList = null;
        // An earlier extraction is removed first. Only its direct files are deleted, so the folder
        // itself is deleted only if it had no subfolders.
        if (dir.exists()) {
            fileList = new ArrayList<>();
            File[] files = dir.listFiles();
            if (files!=null)
                for (int j = 0; j < files.length; j++) {
                    files[j].delete();
                }
            dir.delete();
        }
        try {
            fileList = StrUtils.upZipFile(file,dir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG,"initFile unZip = "+e.getMessage());
        }
        // On an extraction error or an empty archive the helper keeps its cleared state and
        // pathbeans is left unchanged.
        if (fileList == null || fileList.isEmpty())
            return;
        for (String path : fileList) {
            // The type is the text after the last dot; a path without a dot yields the whole path
            // and matches no case.
            String type = path.substring(path.lastIndexOf(".") + 1, path.length());
            switch (type) {
                case "amr":
                    helper.amrFile = new File(path);
                    break;
                case "json":
                    // Each json file replaces the list, so with several json files the last one
                    // listed wins.
                    pathbeans.clear();
                    List<PathBean> temp = helper.getPathBeans(new File(path));
                    if (temp != null)
                        pathbeans.addAll(temp);
                    break;
                case "jpg":
                    // Only a jpg whose path contains "source" is kept as the image.
                    if (path.contains("source"))
                        helper.imgPic = new File(path);

                    break;
            }
        }

        LogUtil.i(TAG,"unZipFile after initFile ok");
    }

    /**
     * Invoked on the main thread once unpacking and player setup are done.
     */
    public interface UnZipCallback{
        void callback();

    }

    /**
     * 设置图片
     *
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        FrameLayout.LayoutParams param;
        // Fits the image to a 540 x 320 dp box chosen by orientation: a bitmap wider than tall
        // takes the full width, any other takes the full height. At density 1, a 600 x 900 bitmap
        // gives rate 320/900 and a 213 x 320 view, while a 1080 x 720 one gives 540 x 360, scaled
        // by width only.
        int width = ScreenUtils.dip2px(540);
        int height = ScreenUtils.dip2px(320);

        if (bitmap.getWidth() > bitmap.getHeight()) {
            float rate = width * 1f / bitmap.getWidth();
            param = new FrameLayout.LayoutParams(width, (int) (bitmap.getHeight() * rate));
        } else {
            float rate = height * 1f / bitmap.getHeight();
            param = new FrameLayout.LayoutParams((int) (bitmap.getWidth() * rate), height);
        }
        param.gravity = Gravity.CENTER;

        iv_icon.setLayoutParams(param);
        iv_icon.setImageBitmap(bitmap);
    }

    /**
     * 设置背景图片
     *
     * @param url
     */
    public void setBgImage (String url) {
        ImageLoader.getInstance().displayImage(url, iv_icon);
    }

    /**
     * Status values are only compared for equality, so the numbers carry no order.
     */
    public static final int READY = 97;
    public static final int PAUSE = 98;
    public static final int PLAY = 99;
    public static final int UNZIP = 93;
    public int status = UNZIP;
    /**
     * Index of the next bean to schedule. The handler advances it after each stroke, and it stays
     * on the pending stroke while paused.
     */
    int currentPathBean = 0;

    public void play() {
        isPlayed = true;
        LogUtil.i(TAG,"play status = "+status);
        // A call from any other state only sets isPlayed; resuming after a pause goes through
        // rePlay().
        if (status==READY) {
            status = PLAY;
            showPlayBtn(true);
            rangeTime = 0;
            timer.setTextColor(Color.WHITE);
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();

            // Clears the previous drawing so playback starts from an empty path.
            mPath.reset();
            linkedPath.clear();
            relativeTime = 0l;
            currentPathBean = 0;
            if (!pathbeans.isEmpty()) {
                PathBean pathBean = pathbeans.get(0);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = pathBean;
                // With relativeTime at 0 the first delay is the stroke's own start time, so a
                // stroke starting at 800 ms is drawn 800 ms after the audio starts.
                handler.sendMessageDelayed(message, sendPlayTimeWithRevoke(pathBean));
            }
            mediaPlayer.start();
        }
    }

    public void rePlay() {
        LogUtil.i(TAG,"rePlay status = "+status);
        if (status == PAUSE) {
            LogUtil.i(TAG,"rePlay status  PAUSE"+PAUSE);
            status = PLAY;
            // Reports a usage event named by a string resource.
            TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(),
                    TApplication.getInstance().getApplicationContext().getResources().getString(R.string.id_Fullscreenplayrepeat_click));

            showPlayBtn(true);
            if (!pathbeans.isEmpty()&&currentPathBean<pathbeans.size()) {
                PathBean pathBean = pathbeans.get(currentPathBean);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = pathBean;
                // Schedules the stroke that was pending when paused. Its delay is its start time
                // minus the playback time already elapsed.
                handler.sendMessageDelayed(message, sendPlayTimeWithRevoke(pathBean) + relativeTime - rangeTime);
            }
            // Moves the base back by the paused-at time, so a pause at 3200 ms resumes the display
            // at 0:03 and counting on. With a pending stroke at 5000 ms, the message above waits
            // 1800 ms.
            timer.setBase(SystemClock.elapsedRealtime() - rangeTime);
            timer.start();
            mediaPlayer.start();
        }
    }

    public void pause() {
        LogUtil.i(TAG,"pause status = "+status);
        if (status == PLAY) {
            LogUtil.i(TAG,"pause status = "+PLAY);
            // Only stroke messages (what 1) are removed. Point messages already queued for the
            // current stroke still arrive, so that stroke finishes drawing during the pause.
            handler.removeMessages(1);
            mediaPlayer.pause();
            timer.stop();

            // Elapsed playback in ms, because the base is the start time already shifted by
            // earlier pauses.
            rangeTime = SystemClock.elapsedRealtime() - timer.getBase();
            status = PAUSE;
            TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(),
                    TApplication.getInstance().getApplicationContext().getResources().getString(R.string.id_Fullscreenplaysuspend_click));
            showPlayBtn(false);

        }
    }

    /**
     * what 1 carries a PathBean to draw, what 2 a Point to append to the Path, and what 3 an
     * end-of-strokes check. All run on the looper of the thread that constructed the player.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A stroke that arrives while paused is dropped, and currentPathBean is not
                    // advanced, so rePlay() reposts that same stroke.
                    switch (status) {
                        case PLAY:
                            LogUtil.i(TAG,"handler status PLAY = "+PLAY);
                            PathBean pb = (PathBean) msg.obj;
                            // With r equal to 1, the newest stroke is popped from linkedPath and
                            // the Path is redrawn at once from the remaining strokes, each as a
                            // moveTo on its first point followed by lineTo through all of its
                            // points.
                            if (pb.r == 1) {
                                linkedPath.pop();
                                mPath.reset();
                                Iterator<PathBean> iterator = linkedPath.getIterator();
                                while (iterator.hasNext()) {
                                    PathBean pathBean = iterator.next();
                                    mPath.moveTo(pathBean.pointbeans.get(0).getP().x, pathBean.pointbeans.get(0).getP().y);
                                    for (int i = 0; i < pathBean.pointbeans.size(); i++) {
                                        mPath.lineTo(pathBean.pointbeans.get(i).getP().x, pathBean.pointbeans.get(i).getP().y);
                                    }
                                }
                                relativeTime = pb.t;
                            } else {
                                // Any other stroke is animated: each point is posted as a what-2
                                // message delayed from the stroke's first point. Example: points
                                // at 1000, 1200 and 1500 ms give delays 0, 200 and 500.
                                Point firstP = pb.pointbeans.get(0).p;
                                mPath.moveTo(firstP.x, firstP.y);
                                relativeTime = pb.pointbeans.get(0).getT();
                                for (int i = 0; i < pb.pointbeans.size(); i++) {
                                    Message message = Message.obtain();
                                    message.what = 2;
                                    message.obj = pb.pointbeans.get(i).p;
                                    long t = pb.pointbeans.get(i).t;
                                    handler.sendMessageDelayed(message, t - relativeTime);
                                }
                                linkedPath.pushPathBean(pb);
                            }
                            // The next stroke is delayed from this stroke's start. If the next
                            // begins at 2500 ms and this one began at 1000 ms, it is posted with
                            // 1500 ms.
                            currentPathBean++;
                            if (pathbeans.size() > currentPathBean) {
                                PathBean pathBean = pathbeans.get(currentPathBean);
                                Message message = Message.obtain();
                                message.what = 1;
                                message.obj = pathBean;
                                handler.sendMessageDelayed(message, sendPlayTimeWithRevoke(pathBean));
                            } else {
                                long t;
                                if (pb.r == 1) {
                                    t = pb.t;
                                } else {
                                    t = pb.pointbeans.get(0).getT();
                                }

                                // relativeTime already equals t here, so the delay is 0. While the
                                // audio is still playing, READY is left to its completion listener.
                                handler.sendEmptyMessageDelayed(3, t - relativeTime);
                            }
                            break;
                        case PAUSE:
                            LogUtil.i(TAG,"handler status PAUSE = "+PAUSE);
                            break;
                    }
                    break;
                case 2:
                    Point point = (Point) msg.obj;
                    mPath.lineTo(point.x, point.y);
                    break;
                case 3:

                    // While audio is still playing the status stays PLAY here, and the completion
                    // listener sets READY later.
                    if (!mediaPlayer.isPlaying())
                        status = READY;
                    LogUtil.i(TAG,"handler 3 status READY = "+READY);
                    break;
            }
        }
    };

    public void stopDraw() {
        if (drawView != null)
            drawView.setStartDraw(false);
    }

    /**
     * Also empties pathbeans, so play() afterwards draws nothing until another zip is unpacked;
     * status is left unchanged.
     */
    public void reset() {
        if (mPath != null)
            mPath.reset();
        if (linkedPath != null)
            linkedPath.clear();
        if (pathbeans != null)
            pathbeans.clear();
        relativeTime = 0l;
        currentPathBean = 0;
        if (drawView != null)
            drawView.reset();
    }

    public void stop() {
        stop(true);
    }

    /**
     * init controls whether the draw view's own stop() is called as well.
     */
    public void stop(boolean init) {
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (mPath != null) {
            mPath.reset();
        }
        linkedPath.clear();
        // Before the zip is unpacked the player holds no prepared source to stop.
        if (mediaPlayer != null && isInitialized) {
            // stop() leaves the MediaPlayer in its stopped state, and prepare() is required before
            // play() can call start() again.
            mediaPlayer.stop();
            try {
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (init && (drawView != null)) {
            drawView.stop();
        }
        rangeTime = 0;
        if (null != timer) {
            timer.setTextColor(Color.WHITE);
            timer.setBase(SystemClock.elapsedRealtime());
            timer.stop();
        }
        // Leaves the player ready for play() from the beginning, whatever the earlier status was.
        status = READY;
    }

    public String getTimerStr() {
        // Returns "0" when initView has not run, instead of the chronometer's text.
        return timer != null ? timer.getText().toString() : "0";
    }

    /**
     * Returns the wait before a bean: its start time (its t when r is 1, otherwise its first
     * point's time) minus relativeTime. A non-r bean without points throws on get(0). A negative
     * result is treated by Handler as no delay.
     */
    private long sendPlayTimeWithRevoke(PathBean pathBean) {
        long t;
        if (pathBean.r == 1) {
            t = pathBean.t;
        } else {
            t = pathBean.pointbeans.get(0).getT();
        }
        long mSleepTime = t - relativeTime;
        return mSleepTime;
    }
}
