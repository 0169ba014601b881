// Stand-in for the GSYVideoPlayer library's VideoAllCallBack (com.shuyu.gsyvideoplayer.listener):
// what the user did to a player.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onClickStop(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);
}
