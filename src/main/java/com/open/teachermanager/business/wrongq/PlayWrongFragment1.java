/*
 * Shows a playback page for a zip-packaged recording whose path, index, comment flag and
 * identification come from the fragment arguments. A path starting with "http" is mapped to a file
 * in the "zip" directory named after the last URL segment. If that file exists, a
 * JsonScriptPlayer1 is built on it. Otherwise the presenter downloads it and reports back through
 * downloadTarget, whose updateView builds the player on the UI thread. Once onActivityCreated sets
 * mIsPrepared, visibility changes start or stop playback, while onPause and the back button pause
 * or stop the player.
 */
package com.open.teachermanager.business.wrongq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TBaseFragment;
import com.open.teachermanager.helpers.recoder.JsonScriptPlayer1;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.LogUtil;

import java.io.File;

/**
 *播放页
 */
@RequiresPresenter(PlayWrongFragmentPresenter.class)
public class PlayWrongFragment1 extends TBaseFragment<PlayWrongFragmentPresenter> {


    @Bind(R.id.playerview)
    View mView;
    @Bind(R.id.controllerView)
    RelativeLayout controllerView;

    @Bind(R.id.iv_back)
    ImageView iv_back;

    JsonScriptPlayer1 player;
    private String mZipPath;
    private int mIndex;
    private int mIsComment;
    private long mIdentification;
    private boolean mIsVisible;
    private String TAG = "PlayWrongFragment_vis";
    /** The presenter reports a finished download to a PlayWrongFragment: this one hands it to this page. */
    private final PlayWrongFragment downloadTarget = new PlayWrongFragment() {
        @Override
        public void updateView(String localPath) {
            PlayWrongFragment1.this.updateView(localPath);
        }
    };

    /**
     * mIsVisible is stored before anything else, so a player built later in initData gets the
     * latest value. Before mIsPrepared is true, the hint is only recorded. After that, visible
     * calls play() and hidden calls stop().
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean visiabled = isVisibleToUser;
        mIsVisible = visiabled;
        super.setUserVisibleHint(mIsVisible);
        if (mIsPrepared) {
            if (visiabled) {
                play();
            } else {
                stop();
            }
        }
        if (visiabled && getActivity() != null){
            Toast.makeText(getActivity(),"setUserVisible index play = "+mIndex+" isVisible = "+mIsVisible+ " mIsPrepared = " + mIsPrepared,Toast.LENGTH_LONG).show();

        }
        LogUtil.i(TAG, "setUserVisibleHint isVisibleToUser = " + isVisibleToUser+ " mIsPrepared = " + mIsPrepared);
    }

    /**
     * Until this runs, setUserVisibleHint only stores visibility and never touches the player.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsPrepared = true;
        LogUtil.i(TAG, "onActivityCreated");
    }

    /**
     * The Bundle is empty, so initView reads a null "zipPath". TextUtils.isEmpty(null) is true, so
     * the page shows the toast and finishes the activity.
     */
    public static PlayWrongFragment1 newInstance() {
        Bundle args = new Bundle();
        PlayWrongFragment1 fragment = new PlayWrongFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The four argument keys written here are the ones initView reads back.
     */
    public static PlayWrongFragment1 newInstance(int currentPos, String zipPath, long identification, int isComment) {
        Bundle args = new Bundle();
        args.putString("zipPath", zipPath);
        args.putInt("index", currentPos);
        args.putLong("identification", identification);
        args.putInt("isComment", isComment);
        PlayWrongFragment1 fragment = new PlayWrongFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_lineplayer_1;
    }


    /**
     * The arguments are read and the player is set up during onCreate, after the host window has
     * been switched to fullscreen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isSaveState = false;
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getIntentData();

        initView();
        LogUtil.i(TAG, "onCreate");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
    }

    /**
     * Reuses an existing player for a new zip: once unZipFile completes, its callback calls
     * play(). If player is still null, neither local branch unpacks anything. Only the
     * missing-remote-file branch acts without a player, by starting a download.
     */
    public void setParams(String zipPath, long identification, int isComment) {
        mZipPath = zipPath;
        mIdentification = identification;
        mIsComment = isComment;
        // For a path ending in "/lesson.zip", lastIndexOf("/") + 1 points just past the last
        // slash, so zipName is "lesson.zip" and the cached file is getDir("zip")/lesson.zip.
        if (mZipPath.startsWith("http")) {
            String zipName = mZipPath.substring(mZipPath.lastIndexOf("/") + 1);
            File zipFile = new File(FileUtils.getDir("zip"), zipName);
            if (zipFile.exists()) {
                zipFile.getAbsolutePath();
                if (player != null) {
                    player.unZipFile(zipFile, new JsonScriptPlayer1.UnZipCallback() {
                        @Override
                        public void callback() {
                            play();
                        }
                    });
                }
            } else {
                getPresenter().downloadZip(zipPath, downloadTarget);
            }
        } else {
            if (player != null) {
                player.unZipFile(new File(mZipPath), new JsonScriptPlayer1.UnZipCallback() {
                    @Override
                    public void callback() {
                        play();
                    }
                });
            }
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                getActivity().finish();
            }
        });
    }

    private void getIntentData() {
        Bundle e = getArguments();
        mZipPath = e.getString("zipPath");
        mIndex = e.getInt("index");
        LogUtil.i("setUserVisibleHint", "setUserVisibleHint index = " + mIndex);
    }

    /**
     * Reads the same keys as getIntentData plus isComment and identification. An empty or null zip
     * path ends the page here, before any player is created.
     */
    private void initView() {
        Bundle e = getArguments();
        mZipPath = e.getString("zipPath");
        mIndex = e.getInt("index");
        mIsComment = e.getInt("isComment");
        mIdentification = e.getLong("identification");
        if (TextUtils.isEmpty(mZipPath)) {
            showToast("视频数据异常");
            getActivity().finish();
            return;
        }
        initData();
    }


    private void initData() {
        // A cached download replaces mZipPath with its absolute local path. A missing file leaves
        // player null until the presenter calls updateView.
        if (mZipPath.startsWith("http")) {
            String zipName = mZipPath.substring(mZipPath.lastIndexOf("/") + 1);
            File zipFile = new File(FileUtils.getDir("zip"), zipName);
            if (zipFile.exists()) {
                String absPath = zipFile.getAbsolutePath();
                mZipPath = absPath;
                // mIsVisible is passed by value at construction, so later visibility changes reach
                // the player only through play() and stop().
                player = new JsonScriptPlayer1(mView, controllerView, zipFile, mIsVisible, new JsonScriptPlayer1.UnZipCallback() {
                    @Override
                    public void callback() {
                        LogUtil.i(TAG, "callback " + mIsFirstLoad);
                        play();
                        mIsFirstLoad = false;
                    }
                });
            } else {
                getPresenter().downloadZip(mZipPath, downloadTarget);
            }
        } else {
            player = new JsonScriptPlayer1(mView, controllerView, new File(mZipPath), mIsVisible, new JsonScriptPlayer1.UnZipCallback() {
                @Override
                public void callback() {
                    LogUtil.i(TAG, "callback " + mIsFirstLoad);
                    play();
                    mIsFirstLoad = false;
                }
            });
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                getActivity().finish();
            }
        });
    }

    private void play() {
    }

    private void replay() {
    }

    /**
     * Both stopPlay and pause are called, in that order. The null check covers the time when the
     * download has not yet created a player.
     */
    private void stop() {
        if (player != null) {
            player.stopPlay();
            player.pause();
        }

    }

    /**
     * The presenter calls this from its background writer thread, so the player is built inside
     * runOnUiThread. This constructor gets no unzip callback, so nothing here calls play().
     */
    public void updateView(final String zipPath) {
        mZipPath = zipPath;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                player = new JsonScriptPlayer1(mView, controllerView, new File(zipPath));
            }
        });
    }


    /**
     * Stops the player before the back-button handler finishes the activity.
     */
    private void onBack() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        if (player != null) {
            player.pause();
        }
    }
}
