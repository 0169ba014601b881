/*
 * Shows a paged list of comment notifications, each drawn from a MsgNotifyBean. A tap opens the
 * matching class notice, homework, wrong-question analysis or topic reply screen. initView builds
 * the RecyclerView, an OpenLoadMoreDefault paging helper and a BaseQuickAdapter that share one
 * mList, and stores the helper on the presenter. Rows are requested through getList in three
 * places: once at the end of initView, on each load-more event, and on pull-to-refresh. The
 * refresh path first resets the helper's page number to 1.
 */
package com.open.tpcommon.business.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.business.homework.HomeworkDetailActivity;
import com.open.tpcommon.business.notify.ClazzNotifyDetailActivity;
import com.open.tpcommon.business.speak.ReplyTwoActivity;
import com.open.tpcommon.factory.bean.msg.MsgDetailsBean;
import com.open.tpcommon.factory.bean.msg.MsgNotifyBean;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * 消息通知分类列表  --  评论列表
 */
public class CommentActivity extends SignNotifyActivity {

    /**
     * Gives the title bar its fixed text through the inherited initTitleText; initView calls it
     * first.
     */
    @Override
    protected void setTitle() {
        initTitleText("评论");
    }

    @Override
    protected void initView() {

        setTitle();

        mRecyclerView = (RecyclerView) findViewById(R.id.msg_recycerview);

        // One list instance is handed to both the paging helper and the adapter, so both work over
        // the same items.
        mList = new ArrayList<>();

        mAvatarHelper = new AvatarHelper();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The load-more handler only calls getList again and changes no page number here; only the
        // refresh callback below touches pagerAble.pageNumber.
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault<>(this, mList);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getList();
            }
        });

        // The helper is stored on the presenter before the first getList call, and the refresh
        // callback reaches its pagerAble through this field.
        getPresenter().loadMoreDefault = olmd;
        mAdapter = new BaseQuickAdapter<MsgNotifyBean>(R.layout.msg_item, mList) {
            @Override
            protected void convert(BaseViewHolder holder, MsgNotifyBean bean) {
                // Binds one row; every view is fetched from the holder on each bind.
                SimpleDraweeView headView = holder.getView(R.id.top_head_sdv);
                TextView titleTv = holder.getView(R.id.msg_notify_title_tv);
                TextView dateTv = holder.getView(R.id.msg_notify_date_tv);
                TextView remindTv = holder.getView(R.id.msg_notify_remidcontent_tv);
                TextView typeTv = holder.getView(R.id.msg_notify_type_tv);
                TextView contentTv = holder.getView(R.id.msg_notify_content_tv);
                ImageView flagIv = holder.getView(R.id.top_flag_iv);
                ImageView levelIv = holder.getView(R.id.level_iv);
                levelIv.setImageResource(AvatarLevelUtils.levelRes(bean.getUserLevel()));

                // An isManager value of exactly 1 gives a red name and shows the official flag;
                // any other value uses text_3 and hides the flag. Both branches set visibility
                // because rows are recycled, so a flag shown for one item has to be hidden again
                // for the next.
                if(bean.getIsManager()==1){
                    titleTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_red));
                    flagIv.setImageResource(R.mipmap.speak_official_img);
                    flagIv.setVisibility(View.VISIBLE);
                }else{
                    titleTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
                    flagIv.setVisibility(View.GONE);
                }

                mAvatarHelper.initAvatar(headView,bean.getAvatar());
                titleTv.setText(bean.getUserNickname());

                // createDate goes straight into java.util.Date, which reads it as milliseconds
                // since the epoch.
                dateTv.setText(DateUtils.getTimeFormatDayText(new Date(bean.getCreateDate())));
                remindTv.setText(bean.getRemindContent());

                // The type string picks the label. A type outside the four handled values leaves
                // typestr empty.
                String type = bean.getType();
                String typestr = "";
                int resID = R.drawable.topic_green_flag_shap;
                if ("CLAZZNOTICE".equals(type)) {
                    typestr = getResources().getString(R.string.msg_comment_clazznotice);
                    resID = R.drawable.notify_red_flag_shap;
                } else if ("CLAZZHOMEWORK".equals(type)) {
                    typestr = getResources().getString(R.string.homework);
                    resID = R.drawable.homework_green_flag_shap;
                } else if ("WRONGTITLE".equals(type)) {
                    typestr = getResources().getString(R.string.msg_comment_wrongtitle);
                    resID = R.drawable.wrong_bule_flag_shap;
                } else if ("TOPIC".equals(type)) {
                    MsgDetailsBean details = bean.getDetails();
                    if (null != details) {
                        // For TOPIC, a nonzero parentCommentId picks the reply label and zero
                        // picks the plain comment label. Null details leaves typestr empty.
                        if (details.getParentCommentId() != 0) {
                            typestr = getResources().getString(R.string.msg_comment_topic_replay);
                        } else {
                            typestr = getResources().getString(R.string.msg_comment_topic);
                        }
                    }

                    resID = R.drawable.topic_green_flag_shap;
                }
                // With an empty typestr the type TextView is not touched, so it keeps whatever
                // text it last held.
                if (!TextUtils.isEmpty(typestr)) {
                    typeTv.setText(typestr);
                }
                contentTv.setText(bean.getContent());
            }
        };
        mAdapter.setLoadMoreContainer(olmd);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position indexes the adapter's data list directly.
                MsgNotifyBean data = mAdapter.getData().get(position);
                String type = data.getType();
                long identification = 0;
                long clazzId = 0;
                int crowdId = 0;
                int parentCommentId = 0;
                long orderId = 0;
                long commentId = 0;
                MsgDetailsBean details = data.getDetails();
                // Every id stays 0 when details is null, so such an item still reaches its type
                // branch, just with zero ids.
                if (null != details) {
                    identification = details.getDetailsId();
                    clazzId = details.getClazzId();
                    crowdId = details.getCrowdId();
                    parentCommentId = details.getParentCommentId();
                    orderId = details.getOrderList();
                    commentId = details.getCommentId();
                }

                LogUtil.i("CommentActivity", " identification = " + identification);
                if ("CLAZZNOTICE".equals(type)) {//班级通知
                    // When isExitClazz returns false for the details' clazzId, the tap only shows
                    // the exit hint toast and opens nothing. The next two types use the same
                    // check.
                    if (!isExitClazz(clazzId)) {
                        ToastUtils.show(CommentActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                        return;
                    }
                    Intent it = new Intent(CommentActivity.this, ClazzNotifyDetailActivity.class);
                    // The detail id is narrowed to int before it goes to the notice screen.
                    it.putExtra("params1", (int) identification);
                    startActivity(it);
                } else if ("CLAZZHOMEWORK".equals(type)) {// 班级作业
                    if (!isExitClazz(clazzId)) {
                        ToastUtils.show(CommentActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                        return;
                    }
                    Intent it = new Intent(CommentActivity.this, HomeworkDetailActivity.class);
                    // Homework takes clazzId from the bean itself rather than from details, and
                    // passes the detail id and the list position with it.
                    it.putExtra("params1", data.getClazzId());
                    it.putExtra("params2", identification);
                    it.putExtra("params3", position);
                    startActivity(it);
                } else if ("WRONGTITLE".equals(type)) { // 错题 ，解析
                    if (!isExitClazz(clazzId)) {
                        ToastUtils.show(CommentActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                        return;
                    }

                    // Arguments for the routed "playWrongActivity": isComment is 1 here,
                    // detail_type is 5, and clazzId travels as a string in params6.
                    Bundle bundle = new Bundle();
                    bundle.putInt("identification", (int) identification);
                    bundle.putInt("currentPosition", position);
                    bundle.putInt("currentPagerNum", 0);
                    bundle.putInt("isComment", 1);
                    bundle.putInt("detail_type", 5);
                    bundle.putString("params6", "" + clazzId);

                    Router.build("playWrongActivity").with(bundle).go(CommentActivity.this);

                } else if ("TOPIC".equals(type)) {// 话题中评论或者回复
                    // A top-level topic comment (parentCommentId 0) opens ReplyTwoActivity on
                    // commentId with orderId 0. A failed class check is ignored when crowdId is 1
                    // or 2. For example, a failed check with crowdId 2 still opens the screen,
                    // while crowdId 3 shows the toast.
                    if (parentCommentId == 0) {
                        if (!isExitClazz(clazzId)) {
                            if (!(crowdId == 1 || crowdId == 2)) {
                                ToastUtils.show(CommentActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                                return;
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putLong("params2", identification);
                        bundle.putLong("params3", commentId);
                        bundle.putInt("params4", 1);
                        bundle.putLong("orderId", 0);
                        Intent intent = new Intent(CommentActivity.this, ReplyTwoActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // A reply (nonzero parentCommentId) opens ReplyTwoActivity on the parent
                        // comment and passes the details' order value. This branch runs no class
                        // check.
                        Bundle bundle = new Bundle();
                        bundle.putLong("params2", identification);
                        bundle.putLong("params3", parentCommentId);
                        bundle.putInt("params4", 1);
                        bundle.putLong("orderId", orderId);
                        Intent intent = new Intent(CommentActivity.this, ReplyTwoActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            }
        });

        // Pull-to-refresh sets the page number back to 1 before reloading, so the list starts
        // again from the first page.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getList();
            }

        });

        // First load, made after the adapter and the paging helper are in place.
        getList();
    }

    @Override
    protected void getList() {
        this.getPresenter().getList(97);
    }

}
