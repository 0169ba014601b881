/*
 * Plays one video in a VideoView with the system MediaController and shows a title and a back
 * button that finishes the activity. The presenter is used only to count views.
 */
package com.open.tpcommon.business.play;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.open.tpcommon.R;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.factory.RequiresPresenter;

/**
 * 视频播放: params1 视频地址, params2 标题, params3 视频 id(记一次播放)
 */
@RequiresPresenter(PlayerPresenter.class)
public class PlayerActivity extends BaseActivity<PlayerPresenter> {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h9_activity_player);
        String url = getIntent().getStringExtra("params1");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("params2"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // An empty or missing URL leaves the player idle, with its controls still attached.
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
        long id = getIntent().getLongExtra("params3", 0);
        // A missing params3 reads as 0, so no count is sent; each run of onCreate sends one count.
        if (id > 0) {
            getPresenter().addViewCount(id);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen leaves the foreground and does not restart on return.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and the player released before the base class tears down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
