// Stand-in for the GSYVideoPlayer library's GSYVideoManager (com.shuyu.gsyvideoplayer): the one
// media player of the app. It plays nothing: it keeps which player holds it and whether it runs.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static final GSYVideoManager instance = new GSYVideoManager();

    private StandardGSYVideoPlayer listener;
    private String url;
    private boolean playing;

    public static GSYVideoManager instance() {
        return instance;
    }

    /** Hands the media player to this player for this url. */
    public void prepare(String url, StandardGSYVideoPlayer listener) {
        this.url = url;
        this.listener = listener;
        this.playing = false;
    }

    public StandardGSYVideoPlayer listener() {
        return listener;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = url != null;
    }

    public void pause() {
        playing = false;
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = instance.listener;
        instance.listener = null;
        instance.url = null;
        instance.playing = false;
        if (player != null) {
            player.onVideoRelease();
        }
    }
}
