/*
 * Shows one video full screen, taking its source path, title and thumbnail from the "params1",
 * "params2" and "params3" intent extras. onCreate reads the extras, inflates the layout, then init
 * finds the player and setupVideo configures and starts it. Pause, resume and destroy are
 * forwarded to the player library.
 */
package com.open.tpcommon.business.play;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.utils.LogUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class PlayerShortActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    protected String mSourcePath;//视频文件源地址
    protected String mTitle;  //视频文件名称
    protected String mThumbPath;//视频文件的缩略图地址

    protected RelativeLayout mRootLayout;
    protected PlayerShortVideo videoPlayer;

    private OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before init, so setupVideo already has the path, title and thumbnail it
        // needs.
        getIntentData();
        setContentView(R.layout.activity_player_short);
        init();
    }

    protected void getIntentData() {
        mSourcePath=getIntent().getStringExtra("params1");
        mTitle=getIntent().getStringExtra("params2");
        mThumbPath=getIntent().getStringExtra("params3");
    }

    protected void init() {
        mRootLayout= (RelativeLayout) findViewById(R.id.activity_play);
        videoPlayer = (PlayerShortVideo)findViewById(com.open.tplibrary.R.id.video_player);
        setupVideo();
    }

    protected void setupVideo(){
        videoPlayer.setUp(mSourcePath, true,mTitle);
        //设置 封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A cover is set only for a non-empty thumbnail path; Fresco's SimpleDraweeView loads it
        // from the parsed URI.
        if(!TextUtils.isEmpty(mThumbPath)){
            LogUtil.i(TAG,"mThumbPath = "+mThumbPath);
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
            simpleDraweeView.setImageURI(Uri.parse(mThumbPath));
            videoPlayer.setThumbImageView(simpleDraweeView);
        }
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        // Touch gestures on the video surface are turned off, and the controls hide 500 ms after
        // being shown.
        videoPlayer.setIsTouchWiget(false);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //隐藏和开始的时间
        videoPlayer.setDismissControlTime(500);
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos acts on the library's shared manager, not only on this player.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Clears the player's callback before the activity closes so the callback receives no
        // further events. The player's own back button also comes here.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
