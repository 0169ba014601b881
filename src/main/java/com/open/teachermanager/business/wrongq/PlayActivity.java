/*
 * Full-screen activity that plays a recorded script packaged as a zip, whose location comes from
 * the "params1" intent extra. A local path is played at once. An http URL is first looked up as a
 * cached file in the "zip" directory, named after the URL's last path segment. If that file is
 * absent, PlayPresenter downloads it and later calls updateView with the saved path. Until one of
 * these routes builds it, player is null, so pause and stop both check for null.
 */
package com.open.teachermanager.business.wrongq;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.helpers.recoder.JsonScriptPlayer;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.FileUtils;

import java.io.File;

/**
 * 老师看浏览试题
 */
@RequiresPresenter(PlayPresenter.class)
public class PlayActivity extends BaseActivity<PlayPresenter> {

    View mview;
    JsonScriptPlayer player;
    ImageView iv_back;
    String zipPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lineplayer);
        mview = findViewById(R.id.playerview);
        zipPath = getIntent().getStringExtra("params1");
        // With no path there is nothing to play, and the return keeps the rest of setup from using
        // the null or empty string.
        if(TextUtils.isEmpty(zipPath)){
            showToast("视频数据异常");
            finish();
            return;
        }
        if(zipPath.startsWith("http")){
            // A URL ending in "/lessons/q1.zip" gives "q1.zip", the same name PlayPresenter saves
            // under, so a finished download is found here on the next open.
            String zipName = zipPath.substring(zipPath.lastIndexOf("/")+1);
            File file = new File(FileUtils.getDir("zip"),zipName);
            if(file.exists()){
                zipPath = file.getAbsolutePath();
                player = new JsonScriptPlayer(mview, findViewById(R.id.controllerView),file);
            }else{
                ///网络需要下载
                getPresenter().downloadZip(zipPath,this);
            }
        }else{
            player = new JsonScriptPlayer(mview, findViewById(R.id.controllerView),new File(zipPath));
        }
        // The back button stops the player before finishing, so playback does not outlive the
        // screen.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key stops playback, and the super call still runs so the default back
        // handling closes the activity.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                PlayActivity.this.onBack();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from PlayPresenter's download thread, so the player, which takes views, is created
     * inside runOnUiThread.
     */
    public void updateView(final String localPath) {
        this.zipPath = localPath;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                player = new JsonScriptPlayer(mview, findViewById(R.id.controllerView),new File(localPath));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(player!=null)
            player.pause();
    }

    private void onBack(){
        if(player!=null)
            player.stop();
    }
}
