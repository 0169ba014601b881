/*
 * Shows a scrolling list of posts with an image carousel as its header, loading pages through the
 * presenter and reacting to the presenter's callbacks. initView runs once from onActivityCreated
 * and wires the adapter, the paging helper, pull-to-refresh and the banner request; each time the
 * fragment becomes visible another list request starts. The presenter answers through updateList,
 * onNewCount and setBannerList, while onActivityResult brings back posts created or edited in
 * other screens. mList is passed to both the adapter and the paging helper, and mPosition links a
 * tapped row to the edited post that the detail screen returns.
 */
package com.open.teachermanager.business.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseFragment;
import com.open.teachermanager.business.group.GroupSpeakActivity;
import com.open.teachermanager.business.group.SpeakDetailActivity;
import com.open.teachermanager.business.group.SpeakListAdapter;
import com.open.teachermanager.business.service.OBVersionDownloadService;
import com.open.teachermanager.utils.FrescoImageLoader;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.utils.CommBrowserActivity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 班级说说
 */
@RequiresPresenter(SpeakPresenter.class)
public class SpeakFragment extends BaseFragment<SpeakPresenter> implements OnBannerListener {
    private String                TAG           = getClass().getSimpleName();
    RecyclerView  rv_group;
    SpeakListAdapter adapter;
    /**
     * Rows given to the adapter and paging helper at setup; updateList later points this field at
     * the adapter's own data list.
     */
    List<BroadSpeak> mList     = new ArrayList<>();
    TextView toolbar_title;
    TextView             tv_newCount;
    PopupWindow          popupwindow;
    /**
     * Post last opened by tapping its row; only the row click listener sets it.
     */
    BroadSpeak           currentSpeak = null;
    ImageView iv_speak_create;

    private Banner mBanner;
    private List<BannerEntity> mBannerList;

    private View mHeadView;

    /**
     * Row index of the post last opened from the list; -1 until one is opened, so results from
     * detail screens opened elsewhere leave the list untouched.
     */
    private int mPosition = -1;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a new
     * post from an edited one.
     */
    final int CREATE_SPEAK = 3;
    final int SPEAK_DETAIL = 4;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView calls getView(), so it must run after the layout from createViewByLayoutId has
        // been inflated, which is the case by onActivityCreated.
        initView();
        LogUtil.i(TAG, "onActivityCreated");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(TAG, "onHiddenChanged = " + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i(TAG, "setUserVisibleHint = " + isVisibleToUser);
        // Every time the fragment turns visible, another list request starts with whatever state
        // the paging helper holds; becoming hidden does nothing.
        if (isVisibleToUser) {
            initDate();
        }
    }

    private void initDate() {
        getPresenter().getSpeakList();
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_speaklist;
    }

    private void initView() {
        rv_group = (RecyclerView) getView().findViewById(R.id.rv_group);
        rv_group.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout, null);
        mBanner = (Banner) mHeadView.findViewById(R.id.banner);
        // Banner height is a quarter of the screen, e.g. 1920 px tall gives 480 px; setBannerList
        // resets it the same way or collapses it.
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getActivity()) / 4));
        adapter = new SpeakListAdapter(mList) {
            @Override
            protected void onConvert(final BaseViewHolder holder, final BroadSpeak broadSpeak) {
                super.onConvert(holder, broadSpeak);
                // The type from getFlayType decides both the like action and whether commenting is
                // allowed, and is stored as the row view's tag so the attach listener below can
                // read it.
                final int type = broadSpeak.getFlayType();
                LogUtil.i(SpeakFragment.this.TAG, "type = " + type);
                holder.getConvertView().setTag(type); // 设置tag值
                holder.setOnClickListener(R.id.imgSupport, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 posts go through viewLike and all other types through doLike;
                        // both receive the tapped TextView so the presenter can update it
                        // directly.
                        if (type == 0) {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circlePraise_click));
                            getPresenter().viewLike(broadSpeak, (TextView) v);
                        } else {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleWrongQuestionPraise_click));
                            getPresenter().doLike(broadSpeak, (TextView) v);
                        }
                    }
                });
                TextView commentTv = (TextView) holder.getView(R.id.imgComment);
                // Type 1 rows get no comment action; the listener is cleared because RecyclerView
                // reuses row views, which could otherwise keep a listener bound for an earlier
                // post.
                if (type != 1) {
                    commentTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.i(SpeakFragment.this.TAG, "commentTv view");
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleComment_click));
                            Intent it = new Intent(getActivity(), SpeakDetailActivity.class);
                            it.putExtra("params1", broadSpeak);
                            it.putExtra("params2", (long) broadSpeak.getTopicId());
                            // The row is found again by indexOf at tap time; if the post is no
                            // longer in mList this gives -1 and onActivityResult leaves the list
                            // alone.
                            mPosition = mList.indexOf(broadSpeak);
                            startActivityForResult(it, SPEAK_DETAIL);
                        }
                    });
                } else {
                    commentTv.setOnClickListener(null);
                    commentTv.setClickable(false);
                    // This event is sent each time a type 1 row is bound, not when it is tapped.
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleWrongQuestionComment_click));
                }
            }
        };

        adapter.isNeedShowCrowdName = false;
        // The paging helper is built over mList; when the list scrolls to its end it asks the
        // presenter for the next page.
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault<>(getActivity(), mList);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getSpeakList();
            }
        });

        // The presenter's getSpeakList and the refresh action below reach the pager through this
        // field, so list requests depend on it being set here.
        getPresenter().loadMoreDefault = olmd;

        adapter.setLoadMoreContainer(olmd);
        adapter.openLoadAnimation();

        adapter.addHeaderView(mHeadView);
        rv_group.setAdapter(adapter);

        iv_speak_create= (ImageView) getView().findViewById(R.id.iv_speak_create);
        iv_speak_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleNew_click));
                Intent it = new Intent(getActivity(), GroupSpeakActivity.class);
                startActivityForResult(it, CREATE_SPEAK);
            }
        });


        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The adapter position i is used directly as an index into mList to pick the post
                // and to remember it in mPosition.
                currentSpeak = mList.get(i);
                mPosition = i;
                Intent it = new Intent(getActivity(), SpeakDetailActivity.class);
                it.putExtra("params1", currentSpeak);
                it.putExtra("params2", (long)currentSpeak.getTopicId());
                startActivityForResult(it, SPEAK_DETAIL);
            }

        });

        // Only logs rows whose tag, set in onConvert, equals 1; detach does nothing.
        rv_group.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                int tag;
                if (view != null && view.getTag() != null) {
                    tag = (int) view.getTag();
                    if (tag == 1) {
                        LogUtil.i(TAG, "AttachStateChange onChildViewAttachedToWindow tag = " + tag);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        // Pull-to-refresh asks for the new-post count only when rows are already shown, then
        // resets paging to page 1 and reloads.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                if (!mList.isEmpty())
                    getPresenter().getNewSpeakCount(); // 不为空时候才去获取刷新数量
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getPresenter().getSpeakList();
            }
        });

        // The position string selects which banner set the server returns; the result arrives in
        // setBannerList.
        getPresenter().getBannerList("TEACHERTOPIC");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // A new post is picked up by the same steps as pull-to-refresh, then the refresh animation
        // is triggered and the list scrolls to the top.
        if (requestCode == CREATE_SPEAK && resultCode == Activity.RESULT_OK) {
            if (!mList.isEmpty())
                getPresenter().getNewSpeakCount(); // 不为空时候才去获取刷新数量
            getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
            // 返回数据时 只刷新第一页数据 然后不足一页 下来刷新 能获取到刚发表的说说
            ((SpeakPresenter) getPresenter()).getSpeakList();
            mPtrFrame.autoRefresh();
            rv_group.smoothScrollToPosition(0);
            LogUtil.i(TAG, "onActivityResult requestCode if = " + requestCode + " resultCode = " + resultCode);
        } else if (requestCode == SPEAK_DETAIL && data != null) {
            BroadSpeak tmp = (BroadSpeak) data.getSerializableExtra("params1");
            // 上一个界面改变了数据需要改变列表中的数据
            if (tmp != null) {
                // The returned post replaces the remembered row in place, e.g. mPosition 3 in a
                // list of 10 removes index 3 and inserts the new copy at 3, keeping size 10; the
                // size check skips it if the list has since shrunk.
                if (mPosition != -1 && mList.size() > mPosition) {
                    mList.remove(mPosition);
                    mList.add(mPosition, tmp);
                    adapter.notifyDataSetChanged();
                    LogUtil.i(TAG, "onActivityResult requestCode else if if = " + requestCode + " resultCode = " + resultCode);
                }
            }
            LogUtil.i(TAG, "onActivityResult requestCode else if = " + requestCode + " resultCode = " + resultCode);
        }
    }

    /**
     * Built lazily on the first onNewCount; the popup is a full-width coloured TextView anchored
     * below the toolbar title, and the last constructor argument makes it focusable.
     */
    public void initmPopupWindowView() {
        toolbar_title = (TextView) getView().findViewById(R.id.toolbar_title);
        // 自定义view添加样式
        tv_newCount = new TextView(getActivity());
        tv_newCount.setPadding(0, 10, 0, 10);
        tv_newCount.setGravity(Gravity.CENTER);
        tv_newCount.setBackgroundColor(getResources().getColor(R.color.main_color));
        tv_newCount.setTextColor(Color.WHITE);
        // 创建PopupWindow对象，指定宽度和高度
        popupwindow = new PopupWindow(tv_newCount, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Called by the presenter after a page arrives: it ends the pull-to-refresh state, takes the
     * adapter's data as the current list, logs each row and redraws.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        mList = adapter.getData();
        for (int i = 0; i < mList.size(); i++) {
            BroadSpeak tmp = mList.get(i);
            LogUtil.i(TAG, "packList size = " + mList.size() + " position = " + i + " index = " + tmp.getIndex() + " " + tmp.getCrowdName() + " zipUrl = " + tmp.getZipUrl());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the count, e.g. 5 gives "刷新了5条新贴", under the toolbar title and dismisses it after 1000
     * ms; the presenter only calls this for counts above zero.
     */
    public void onNewCount(int resultValues) {
        if (popupwindow == null) {
            initmPopupWindowView();
        }
        tv_newCount.setText("刷新了" + resultValues + "条新贴");
        popupwindow.showAsDropDown(toolbar_title);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                popupwindow.dismiss();
            }
        }, 1000);
    }

    /**
     * A null or empty list collapses the banner to 1 px and hides it, so the header takes almost
     * no space, and stores the value so clicks read the same list.
     */
    public void setBannerList(List<BannerEntity> bannerList) {
        if(bannerList == null || bannerList.isEmpty()){
            mBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mBanner.setVisibility(View.GONE);
            mBannerList = bannerList;
            return;
        }else{
            mBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getActivity()) / 4));
        }
        mBannerList = bannerList;
        // Picture URLs are collected in list order so a carousel index maps straight to the same
        // index in mBannerList.
        List<String> images = new ArrayList<>();
        for (BannerEntity entity : bannerList) {
            images.add(entity.getPictureUrl());
        }
        mBanner.setVisibility(View.VISIBLE);
        mBanner.setImages(images).setImageLoader(new FrescoImageLoader()).setOnBannerListener(this).start();

    }
    @Override
    public void OnBannerClick(int position) {
        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_wheelPic_click));
        BannerEntity entity = mBannerList.get(position);
        if (entity.getLinkType().equals("WEB")) {
            Intent intent = new Intent(getActivity(), CommBrowserActivity.class);
            intent.putExtra("params1", entity.getAndroidContent());
            intent.putExtra("params2", entity.getTitle());
            startActivity(intent);
        } else if (entity.getLinkType().equals("TOPIC")) {
            Intent intent = new Intent(getActivity(), SpeakDetailActivity.class);
            // The content must be a decimal number here; otherwise Long.parseLong throws
            // NumberFormatException.
            intent.putExtra("params2", Long.parseLong(entity.getAndroidContent()));
            startActivity(intent);
        } else if (entity.getLinkType().equals("DOWNLOAD")) {
            downNewVersion(entity.getAndroidContent());
        }
        getPresenter().addClick(entity.getIdentification() + "");
    }

    /**
     * The URL goes to the download service both as the Intent data and as the filePath extra, with
     * the app name as a display string.
     */
    protected void downNewVersion(String downloadUrl) {
        Intent intent = new Intent(getActivity(), OBVersionDownloadService.class);
        intent.setData(Uri.parse(downloadUrl));
        intent.putExtra("filePath", downloadUrl);
        intent.putExtra("intentstring", getResources().getString(R.string.app_name));
        getActivity().startService(intent);
    }
}
