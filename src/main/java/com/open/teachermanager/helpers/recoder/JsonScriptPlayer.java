/*
 * Replays a recorded drawing session packed in a zip archive holding a background image, a JSON
 * stroke script and an AMR audio track. The constructor unpacks the archive on an IO thread and
 * parses the script into PathBeans. Back on the main thread, it sizes the image, prepares the
 * MediaPlayer and starts playback. Playback runs as a Handler chain: each bean message draws or
 * undoes one stroke in the view's Path and schedules the next bean by its timestamp, while
 * per-point messages extend the stroke over time. The status field, shared by the click listener,
 * the handler and the audio completion listener, decides which of play, pause, rePlay and stop
 * acts.
 */
package com.open.teachermanager.helpers.recoder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.open.teachermanager.R;
import com.open.teachermanager.view.DrawLineView;
import com.open.tpcommon.factory.bean.recoder.LinkedPath;
import com.open.tpcommon.factory.bean.recoder.PathBean;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;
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

public class JsonScriptPlayer {
    /**
     * Script timestamp that pending delays are measured from. It is set to a stroke's first point
     * time or an undo's t while playing, to 0 by play, and to the elapsed playing time by pause.
     */
    long relativeTime = 0;
    /**
     * Milliseconds played before the last pause, read from the chronometer base. rePlay moves the
     * base back by this amount so the displayed time continues.
     */
    long rangeTime;
    List<PathBean> pathbeans = new ArrayList<>();
    /**
     * Strokes currently on screen, in push order. An undo bean pops the latest one and the path is
     * redrawn from the rest.
     */
    LinkedPath linkedPath = new LinkedPath();
    /**
     * Singleton whose imgPic and amrFile are cleared in the constructor and filled by initFile.
     */
    RecoderFileHelper helper = RecoderFileHelper.getInstance();
    MediaPlayer mediaPlayer;

    ImageView iv_play, turn, pause, iv_icon;
    FrameLayout fr_play;
    Chronometer timer;

    public static final int UNZIP = 93;
    public static final int READY = 97;
    public static final int PAUSE = 98;
    public static final int PLAY = 99;

    /**
     * Moves from UNZIP to READY only after unpacking; PLAY and PAUSE are toggled by the
     * controller, and play returns to READY once both the script and the audio have ended.
     */
    public int status = UNZIP;
    private Path mPath;
    DrawLineView drawView;

    View controllerView;

    public JsonScriptPlayer(View paintPadView, View controllerView, final File zipFile) {
        this.controllerView = controllerView;
        drawView = (DrawLineView) paintPadView.findViewById(R.id.drawLineView);
        iv_icon = (ImageView) paintPadView.findViewById(R.id.iv_icon);

        fr_play = (FrameLayout) controllerView.findViewById(R.id.fr_play);
        iv_play = (ImageView) controllerView.findViewById(R.id.iv_play);
        pause = (ImageView) controllerView.findViewById(R.id.pause);
        turn = (ImageView) controllerView.findViewById(R.id.turn);
        timer = (Chronometer) controllerView.findViewById(R.id.timer);

        // Drops image and audio references from any earlier archive, so the check after unpacking
        // sees only this archive's files.
        helper.clear();

        final Activity ac = (Activity) paintPadView.getContext();
        DialogManager.showNetLoadingView(ac, "正在解压");
        // The emitted file name only triggers onNext; the real work is initFile's side effects on
        // pathbeans and the helper.
        Observable.just(zipFile)
                .flatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File file) {
                        initFile(zipFile);
                        return Observable.just(file.getName());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Returning here skips initView, so no MediaPlayer is created and no click
                        // listener is set.
                        if (helper.imgPic == null || helper.amrFile == null) {
                            DialogManager.dismissNetLoadingView();
                            return;
                        }
                        initView();
                        // When the audio ends, the timer stops and the play icon returns. READY is
                        // set here only if every bean has already been scheduled; otherwise
                        // message 3 sets it later.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer arg0) {
                                showPlayBtn(false);
                                timer.stop();
                                if (currentPathBean >= pathbeans.size()) {
                                    status = READY;
                                }
                            }
                        });
                        DialogManager.dismissNetLoadingView();
                        // play acts only from READY, which the subscriber has already set: just
                        // emits its item before completing, so onNext runs before this callback.
                        play();
                        showPlayBtn(true);
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        status = READY;
                    }
                });

    }

    /**
     * true swaps the play icon for the pause and spinning turn icons; false restores the play icon
     * and stops the spin.
     */
    private void showPlayBtn(boolean bool) {
        if (bool) {
            iv_play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
            turn.setVisibility(View.VISIBLE);
            animation(turn);
        } else {
            turn.clearAnimation();
            iv_play.setVisibility(View.VISIBLE);
            turn.setVisibility(View.GONE);
            pause.setVisibility(View.GONE);
        }
    }

    /**
     * Message codes: 1 carries a PathBean to draw or undo and chains the next bean, 2 carries a
     * Point that extends the current stroke, and 3 checks for the end of the script.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // A bean that arrives when not playing is dropped. pause also removes queued
                    // beans, and rePlay re-sends the one at currentPathBean.
                    if (status == PLAY) {
                        PathBean bean = (PathBean) msg.obj;
                        // r == 1 marks an undo. The newest stroke is popped and the whole path
                        // rebuilt from the remaining strokes, each starting with moveTo its first
                        // point, so every stroke needs at least one point.
                        if (bean.r == 1) {
                            linkedPath.pop();
                            mPath.reset();
                            Iterator<PathBean> iterator = linkedPath.getIterator();
                            while (iterator.hasNext()) {
                                PathBean next = iterator.next();
                                mPath.moveTo(next.pointbeans.get(0).getP().x, next.pointbeans.get(0).getP().y);
                                for (int i = 0; i < next.pointbeans.size(); i++) {
                                    mPath.lineTo(next.pointbeans.get(i).getP().x, next.pointbeans.get(i).getP().y);
                                }
                            }
                            relativeTime = bean.t;
                        } else {
                            // A stroke's points are queued relative to its first point. For
                            // example, points at t 1000, 1040 and 1100 set relativeTime to 1000
                            // and send lineTo messages after 0, 40 and 100 ms.
                            Point Start = bean.pointbeans.get(0).p;
                            mPath.moveTo(Start.x, Start.y);
                            relativeTime = bean.pointbeans.get(0).t;
                            for (int i = 0; i < bean.pointbeans.size(); i++) {
                                Message message = Message.obtain();
                                message.what = 2;
                                message.obj = bean.pointbeans.get(i).p;
                                long currentTime = bean.pointbeans.get(i).t;
                                handler.sendMessageDelayed(message, currentTime - relativeTime);
                            }
                            linkedPath.pushPathBean(bean);
                        }
                        // From here currentPathBean indexes the next bean to schedule; pause
                        // leaves it unchanged so rePlay resumes from it.
                        currentPathBean++;
                        if (pathbeans.size() > currentPathBean) {
                            PathBean pathBean = pathbeans.get(currentPathBean);
                            Message messageN = Message.obtain();
                            messageN.what = 1;
                            messageN.obj = pathBean;
                            // The delay is the next bean's start minus the relativeTime just set.
                            // A stroke starting at 1500 after one starting at 1000 waits 500 ms.
                            handler.sendMessageDelayed(messageN, sendPlayTimeWithRevoke(pathBean));
                        } else {
                            // lastTime equals the value relativeTime was just given, so the end
                            // check is posted with zero delay.
                            long lastTime = bean.r == 1 ? bean.t : bean.pointbeans.get(0).getT();
                            handler.sendEmptyMessageDelayed(3, lastTime - relativeTime);
                        }
                    }
                    break;
                }
                case 2: {
                    // Point messages are not gated by status. pause removes only bean messages, so
                    // points already queued still draw.
                    Point p = (Point) msg.obj;
                    mPath.lineTo(p.x, p.y);
                    break;
                }
                case 3: {
                    // If the audio is still playing, the completion listener sets READY instead,
                    // because currentPathBean has reached the end by then.
                    if (!mediaPlayer.isPlaying()) {
                        status = READY;
                    }
                    break;
                }
            }
        }
    };

    private void animation(View view) {
        // Infinite repeat with a linear interpolator gives a steady spin for as long as playback
        // shows the turn icon.
        Animation circle_anim = AnimationUtils.loadAnimation(drawView.getContext(), R.anim.img_rotate_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        circle_anim.setInterpolator(interpolator);
        circle_anim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(circle_anim);
    }


    /**
     * Runs on the IO thread. The file name must contain ".zip", or lastIndexOf returns -1 and
     * substring throws. The target directory is named after the archive without its extension.
     */
    private void initFile(File file) {
        String name = file.getName();
        name = name.substring(0, name.lastIndexOf(".zip"));
        File dir = new File(FileUtils.getDir("dir"), name);
        List<String> filePaths = null;
        // A previous extraction of the same archive is removed first: files directly inside the
        // directory are deleted, then the directory itself.
        if (dir.exists()) {
            filePaths = new ArrayList<>();
            File[] listFiles = dir.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                listFiles[i].delete();
            }
            dir.delete();
        }

        try {
            filePaths = StrUtils.upZipFile(file, dir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When unzipping fails or yields nothing, the fields are left unset and initView is
        // skipped.
        if (filePaths == null || filePaths.isEmpty()) {
            return;
        }

        Iterator<String> iterator = filePaths.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();

            // The text after the last dot decides each file's role; a path with no dot yields the
            // whole path and matches no case. A later json or amr file replaces an earlier one,
            // and only a jpg whose path contains "source" becomes the image.
            String substring = path.substring(path.lastIndexOf(".") + 1, path.length());
            switch (substring) {
                case "json":
                    pathbeans.clear();
                    pathbeans.addAll(helper.getPathBeans(new File(path)));
                    break;
                case "jpg":
                    if (path.contains("source"))
                        helper.imgPic = new File(path);
                    break;
                case "amr":
                    helper.amrFile = new File(path);
                    break;
            }
        }

    }

    private void initView() {
        Bitmap img = BitmapFactory.decodeFile(helper.imgPic.getAbsolutePath());
        setBitmap(img);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(helper.amrFile.getAbsolutePath());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On a prepare failure, status drops back to UNZIP, so play ignores the call and stop
            // returns early.
            status = UNZIP;
        }

        // The handler draws strokes directly into this Path object.
        mPath = drawView.getmPath();
        drawView.setMode(false);
        drawView.setPathbeans(pathbeans);

        fr_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while in UNZIP do nothing; the READY case falls through to default
                // harmlessly.
                switch (status) {
                    case PLAY:
                        pause();
                        break;
                    case PAUSE:
                        rePlay();
                        break;
                    case READY:
                        play();
                    default:
                        break;
                }
            }
        });

        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Assumes MM:SS text. From 2:30 through minute 2 the text color changes, and at
                // minute 3 the chronometer stops while audio and script keep running.
                String text = chronometer.getText().toString(); //MM:SS
                String[] split = text.split(":");
                int[] time = new int[2];
                time[0] = Integer.parseInt(split[0]);
                time[1] = Integer.parseInt(split[1]);
                switch (time[0]) {
                    case 2:
                        if (time[1] >= 30) {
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

    private void setBitmap(Bitmap bitmap) {
        // Portrait images (width < height) get width max and a height scaled by the same factor;
        // all others get height min and a scaled width. If dip2px(320) is 640, a 1600x900 image
        // gets height 640 and width (int)(1600*640/900) = 1137.
        int max = ScreenUtils.dip2px(510);
        int min = ScreenUtils.dip2px(320);
        FrameLayout.LayoutParams params = null;
        if (bitmap.getWidth() < bitmap.getHeight()) {
            int height = bitmap.getHeight();
            float scale = max * 1.0f / bitmap.getWidth();
            params = new FrameLayout.LayoutParams(max, (int) (height * scale));
        } else {
            float scale = min * 1.0f / bitmap.getHeight();
            params = new FrameLayout.LayoutParams((int) (bitmap.getWidth() * scale), min);
        }
        params.gravity = Gravity.CENTER;
        iv_icon.setLayoutParams(params);
        iv_icon.setImageBitmap(bitmap);
    }

    /**
     * Acts only from READY and restarts everything from script time 0, so the first bean's delay
     * equals its own timestamp. With an empty script only the audio plays, and the completion
     * listener sets READY because 0 is not below size 0.
     */
    private void play() {
        if (status == READY) {
            status = PLAY;
            showPlayBtn(true);
            rangeTime = 0;
            timer.setTextColor(0xffffffff);
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();
            mPath.reset();
            linkedPath.clear();
            relativeTime = 0;
            currentPathBean = 0;
            if (!pathbeans.isEmpty()) {
                PathBean pathBean = pathbeans.get(0);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = pathBean;
                handler.sendMessageDelayed(message, sendPlayTimeWithRevoke(pathBean));
            }
            mediaPlayer.start();
        } else {
        }
    }

    /**
     * Index in pathbeans of the next bean to schedule; it equals the size once every bean has
     * started.
     */
    int currentPathBean = 0;

    /**
     * Resumes from the bean that was pending at pause; its delay is measured from
     * relativeTime, which pause sets to the elapsed playing time.
     */
    private void rePlay() {
        if (status == PAUSE) {
            status = PLAY;
            showPlayBtn(true);

            // The delay counts from the pause point. Paused at 4200 ms played, with the next bean
            // at 5000, it fires after 800 ms.
            if (!pathbeans.isEmpty() && currentPathBean < pathbeans.size()) {
                PathBean pathBean = pathbeans.get(currentPathBean);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = pathBean;
                handler.sendMessageDelayed(message, sendPlayTimeWithRevoke(pathBean));
            }
            timer.setBase(SystemClock.elapsedRealtime() - rangeTime);
            timer.start();
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (status == PLAY) {
            handler.removeMessages(1);
            mediaPlayer.pause();
            timer.stop();
            // The base was set so the chronometer counts only playing time, so elapsed time since
            // the base is how long playback has run.
            rangeTime = SystemClock.elapsedRealtime() - timer.getBase();
            relativeTime = rangeTime;
            status = PAUSE;
            showPlayBtn(false);
        }
    }

    public void stop() {
        // Nothing was unpacked or prepared to stop.
        if (status == UNZIP) {
            return;
        }
        // Clears queued beans and points. A stopped MediaPlayer must be prepared again before
        // start, hence the prepare call.
        handler.removeMessages(1);
        handler.removeMessages(2);
        mediaPlayer.stop();
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        drawView.stop();
        timer.stop();
        // READY lets the next click restart from the beginning through play.
        status = READY;
    }

    /**
     * Returns the delay before a bean starts, relative to relativeTime. Undo beans carry
     * their own t; strokes use their first point's t.
     */
    private long sendPlayTimeWithRevoke(PathBean pathBean) {
        // For example, an undo bean with t 3000 and relativeTime 2500 is sent after 500 ms.
        long sendTime = pathBean.r == 1 ? pathBean.t : pathBean.pointbeans.get(0).getT();
        return sendTime - relativeTime;
    }
}
