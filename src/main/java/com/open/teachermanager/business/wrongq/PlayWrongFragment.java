/*
 * Full-screen fragment that plays one question's recorded script zip, next to a scaled source
 * image and a comment button. newInstance packs the arguments. onCreate reads them back, then
 * initView sizes and loads the image, creates a JsonScriptPlayer1 over the bound player and
 * controller views, and calls setupData. setupData asks PlayWrongFragmentPresenter.unZipFile for a
 * file and passes it to the player's own unZipFile. updateParams reuses the fragment for another
 * question: it pauses the current player and runs setupData again. Comment taps go to an
 * OnCommentListener set by the host, and onDestroy stops playback.
 */
package com.open.teachermanager.business.wrongq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TBaseFragment;
import com.open.teachermanager.helpers.recoder.JsonScriptPlayer1;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ScreenUtils;

import java.io.File;

/**
 * 老师看浏览试题
 */
@RequiresPresenter(PlayWrongFragmentPresenter.class)
public class PlayWrongFragment extends TBaseFragment<PlayWrongFragmentPresenter> {
    private String TAG = "PlayWrongFragment_vis";

    @Bind(R.id.playerview)
    View mView;
    @Bind(R.id.controllerView)
    RelativeLayout controllerView;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.praise_tv)
    TextView mPraiseTv;
    @Bind(R.id.comment_tv)
    TextView mCommentTv;

    @Bind(R.id.iv_icon)
    ImageView sourcesImg;

    private int mIndex;
    private String mZipPath;
    private int mIsComment;
    /**
     * Primary key of the item being played; replaced along with the path by each updateParams and
     * updateFileParams call.
     */
    private long mIdentification; //数据集合的id主键
    private String mSourcesUrl;
    /**
     * Natural size of the source image, used only for its aspect ratio in setSourceImg.
     */
    private int mWidth, mHeight;
    /**
     * Written on every visibility change; read only by the toast shown when the page becomes
     * visible.
     */
    private boolean mIsVisible;//当前Fragment的显示状态

    JsonScriptPlayer1 mPlayer;

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_lineplayer_1;
    }

    public static PlayWrongFragment newInstance() {
        Bundle args = new Bundle();
        PlayWrongFragment fragment = new PlayWrongFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PlayWrongFragment newInstance(int index, String zipPath, long identification, int isCommect) {
        // Defaults to no source image and a 700x500 image size.
        return newInstance(index, zipPath, "", 700, 500, identification, isCommect);
    }

    public static PlayWrongFragment newInstance(int index, String zipPath,
                                                String sourceUrl, int width, int height,
                                                long identification, int isCommect) {
        // These keys must match the ones getIntentData reads back.
        Bundle args = new Bundle();
        args.putString("zipPath", zipPath);
        args.putInt("index", index);

        args.putLong("identification", identification);
        args.putInt("isComment", isCommect);
        args.putString("sourcesUrl", sourceUrl);
        args.putInt("width", width);
        args.putInt("height", height);
        PlayWrongFragment fragment = new PlayWrongFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 当前页是否可见
        this.mIsVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);

        boolean isPrepared = mIsPrepared;

        // The visibility hint can arrive while no activity is attached, so the toast is shown only
        // when one is present.
        if (isVisibleToUser && getActivity() != null) {
            Toast.makeText(getActivity(), "setUserVisible index startPlay = " + mIndex + " isVisible = " + mIsVisible
                    + " mIsPrepared = " + mIsPrepared, Toast.LENGTH_LONG).show();
        }

        LogUtil.i(TAG, "setUserVisibleHint isVisibleToUser = " + isVisibleToUser + " mIsPrepared = " + mIsPrepared);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks that the host activity has finished creating, which the visibility hook logs
        // alongside the hint.
        mIsPrepared = true;
        LogUtil.i(TAG, "onActivityCreated");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isSaveState = false;
        // fullscreen
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Arguments must be read first, because initView uses the path, image URL and size they
        // set.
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
        // Stops playback on destroy so the player does not keep running after the fragment is
        // gone.
        stopPlay();
    }

    private void getIntentData() {
        mZipPath = getArguments().getString("zipPath");
        mIndex = getArguments().getInt("index");
        mIsComment = getArguments().getInt("isComment"); //老师端看到的是否评论了
        mIdentification = getArguments().getLong("identification");
        mSourcesUrl = getArguments().getString("sourcesUrl");
        mWidth = getArguments().getInt("width");
        mHeight = getArguments().getInt("height");

        LogUtil.i(TAG, "sourcesUrl = " + mSourcesUrl);
        // An empty path shows a toast and finishes the host activity.
        if (TextUtils.isEmpty(mZipPath)) {
            showToast("视频数据异常");
            getActivity().finish();
        }
    }

    private void initView() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                getActivity().finish();
            }
        });

        setSourceImg(mSourcesUrl, mWidth, mHeight);

        initJsonPlay();
        setupData(mZipPath);
    }

    private void initJsonPlay() {
        mPlayer = new JsonScriptPlayer1(mView, controllerView);
    }

    public void setSourceImg(String sourceUrl, int width, int height) {
        // The image is fitted to a 540x320 dp box. For example, if realW is 540 px, the default
        // 700x500 takes the first branch and gets height (int)(500*(540/700f)) = 385. Equal sides
        // take the second branch and fill realH on both axes.
        int realW = ScreenUtils.dip2px(540);
        int realH = ScreenUtils.dip2px(320);

        // scale the image to fit the box while keeping its aspect ratio
        FrameLayout.LayoutParams lp;
        if (width > height) {
            lp = new FrameLayout.LayoutParams(realW, (int) (height * (realW * 1.0f / width)));
        } else {
            lp = new FrameLayout.LayoutParams((int) (width * (realH * 1.0f / height)), realH);
        }

        lp.gravity = Gravity.CENTER;

        // If binding has not set the field yet, the view is looked up from the fragment's own
        // view.
        if (sourcesImg == null)
            sourcesImg = (ImageView) getView().findViewById(R.id.iv_icon);

        sourcesImg.setLayoutParams(lp);
        ImageLoader.getInstance().displayImage(sourceUrl, sourcesImg);
    }


    private void setupData(String path) {
        LogUtil.i(TAG, "setupDatas");
        // A null result skips player setup and is only logged.
        final File info = getPresenter().unZipFile(this, path);

        if (info != null) {
            LogUtil.i(TAG, "setupData zipFile = " + info);
            // Playback and clearing mIsFirstLoad wait until the player reports that unzipping is
            // done.
            mPlayer.unZipFile(info, new JsonScriptPlayer1.UnZipCallback() {
                @Override
                public void callback() {
                    LogUtil.i(TAG, "setupData unZipCallback");
                    startPlay();
                    mIsFirstLoad = false;
                }
            });
        } else {
            LogUtil.i(TAG, "setupData zipFile null");
        }
    }

    public void setJsonPlayFile(File localPath) {
        LogUtil.i(TAG, "setJsonPlayFile initFile");
    }

    public void updateParams(String zipPath, long identification, int isComment) {
        updateParams(zipPath, null, identification, isComment);
    }

    public void updateParams(String zipPath, String sourceUrl, long identification, int isComment) {
        // Uses the same 700x500 default size as newInstance.
        updateParams(zipPath, sourceUrl, 700, 500, identification, isComment);
    }

    public void updateParams(String zipPath, String sourceUrl, int width, int heigth, long identification, int isComment) {
        this.mZipPath = zipPath;
        this.mIdentification = identification;
        this.mIsComment = isComment;

        // An empty sourceUrl keeps the image already shown.
        if (!TextUtils.isEmpty(sourceUrl)) {
            setSourceImg(sourceUrl, width, heigth);
        }

        // The existing player is reset and stopped before setupData loads the new zip into the
        // same mPlayer.
        pausePlay();
        setupData(zipPath);
    }

    public void updateFileParams(String localPath, File info, long identification, int isComment) {
        this.mZipPath = localPath;
        this.mIdentification = identification;
        this.mIsComment = isComment;

        pausePlay();
        setJsonPlayFile(info);
    }

    private void startPlay() {
    }

    private void replay() {
    }

    private void pausePlay() {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.stop(false);
        }
    }

    /**
     * Called from onDestroy, and public so the host can stop playback too.
     */
    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stopPlay();
        }
    }

    /**
     * Creates the player inside runOnUiThread, so it can be called from a background download
     * thread.
     */
    public void updateView(final String localPath) {
        this.mZipPath = localPath;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlayer = new JsonScriptPlayer1(mView, controllerView, new File(localPath));
            }
        });
    }

    /**
     * Stops playback before the back button finishes the activity.
     */
    private void onBack() {
        if (mPlayer != null)
            mPlayer.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        if (mPlayer != null)
            mPlayer.pause();
    }

    /**
     * Implemented by the host to react when the teacher taps the comment button.
     */
    public interface OnCommentListener {
        void onComment();
    }

    private OnCommentListener onCommentListener;

    @OnClick({R.id.comment_tv})
    public void onClickView(View view) {
        // Only comment_tv is registered for this handler, both by the annotation and by the
        // generated binder.
        switch (view.getId()) {
            case R.id.comment_tv: //评论
                if (onCommentListener != null) {
                    onCommentListener.onComment();
                }
                break;
        }
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }
}
