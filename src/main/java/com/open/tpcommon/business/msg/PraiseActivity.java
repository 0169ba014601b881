/*
 * Shows a paged list of praise notifications, each drawn from a MsgNotifyBean, and opens the
 * related screen when a row is tapped. initView wires a RecyclerView, an OpenLoadMoreDefault
 * paging helper and a BaseQuickAdapter over one shared mList, and stores the helper on the
 * presenter. getList is called at the end of initView, on every load-more event, and on
 * pull-to-refresh after the page number is reset to 1. For topics, the tap handler uses the
 * details' order value to choose between the topic detail screen and the reply screen, and
 * parentCommentId to choose between a reply and a top-level comment.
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
import com.open.tpcommon.business.speak.SpeakDetailNewActivity;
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
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * 消息通知分类列表  --  有效赞通知列表
 */

public class PraiseActivity extends SignNotifyActivity {

    /**
     * The title comes from the get_flover string resource rather than a literal.
     */
    @Override
    protected void setTitle() {
        initTitleText(getResources().getString(R.string.get_flover));
    }

    @Override
    protected void initView() {

        setTitle();

        mRecyclerView = (RecyclerView) findViewById(R.id.msg_recycerview);

        // The same list instance backs both the paging helper and the adapter.
        mList = new ArrayList<>();

        mAvatarHelper = new AvatarHelper();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Load-more only calls getList again; no page counter is changed in this handler.
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault<>(this, mList);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getList();
            }
        });

        // Stored on the presenter before the first load; the refresh callback later resets its
        // pagerAble page number through this field.
        getPresenter().loadMoreDefault = olmd;

        mAdapter = new BaseQuickAdapter<MsgNotifyBean>(R.layout.msg_item, mList) {
            @Override
            protected void convert(BaseViewHolder holder, MsgNotifyBean bean) {
                // Binds one recycled row; each view is looked up from the holder on every bind.
                SimpleDraweeView headView = holder.getView(R.id.top_head_sdv);
                TextView titleTv = holder.getView(R.id.msg_notify_title_tv);
                TextView dateTv = holder.getView(R.id.msg_notify_date_tv);
                TextView remindTv = holder.getView(R.id.msg_notify_remidcontent_tv);
                TextView typeTv = holder.getView(R.id.msg_notify_type_tv);
                TextView contentTv = holder.getView(R.id.msg_notify_content_tv);
                ImageView flagIv = holder.getView(R.id.top_flag_iv);
                ImageView levelIv = holder.getView(R.id.level_iv);
                levelIv.setImageResource(AvatarLevelUtils.levelRes(bean.getUserLevel()));

                // An isManager value of 1 shows a red name and the official flag. Any other value
                // restores text_3 and hides the flag, so a recycled row does not keep another
                // item's flag.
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

                // createDate is passed to java.util.Date as milliseconds since the epoch.
                dateTv.setText(DateUtils.getTimeFormatDayText(new Date(bean.getCreateDate())));
                remindTv.setText(bean.getRemindContent());

                // The label depends on type. A type outside the four handled values leaves typestr
                // empty and the type TextView unchanged.
                String type = bean.getType();
                int resID = R.drawable.topic_green_flag_shap;
                String typestr = "";
                if ("CLAZZNOTICE".equals(type)) {
                    typestr = getResources().getString(R.string.msg_comment_clazznotice);
                    resID = R.drawable.notify_red_flag_shap;
                } else if ("CLAZZHOMEWORK".equals(type)) {
                    typestr = getResources().getString(R.string.homework);
                    resID = R.drawable.homework_green_flag_shap;
                } else if ("WRONGTITLE".equals(type)) {
                    // Wrong questions use the praise-specific label msg_praise_wrongtitle.
                    typestr = getResources().getString(R.string.msg_praise_wrongtitle);
                    resID = R.drawable.wrong_bule_flag_shap;
                } else if ("TOPIC".equals(type)) {
                    MsgDetailsBean details = bean.getDetails();
                    if (null != details) {
                        // An order value of 0 gives the topic-praise label. Any other value gives
                        // msg_praise_topic_replay whatever parentCommentId is, and null details
                        // gives no label.
                        if (details.getOrderList() == 0) {
                            typestr = getResources().getString(R.string.msg_praise_topic);
                            resID = R.drawable.topic_green_flag_shap;
                        } else {
                            if (details.getParentCommentId() != 0) {
                                typestr = getResources().getString(R.string.msg_praise_topic_replay);
                            } else {
                                typestr = getResources().getString(R.string.msg_praise_topic_replay);
                            }

                            resID = R.drawable.topic_green_flag_shap;
                        }

                    }
                }
                // The type text is set only when a label was chosen; otherwise the TextView keeps
                // its previous text.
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
                // The position indexes the adapter data directly.
                MsgNotifyBean data = mAdapter.getData().get(position);
                String type = data.getType();
                long identification = 0;
                long clazzId = 0;
                int crowdId = 0;
                int parentCommentId = 0;// 0  为评论   不是0就是回复
                long orderId = 0;
                long commentId = 0;
                MsgDetailsBean details = data.getDetails();
                // Every id stays 0 when details is null, so such a TOPIC item falls into the
                // orderId 0 branch.
                if (null != details) {
                    identification = details.getDetailsId();
                    clazzId = details.getClazzId();
                    crowdId = details.getCrowdId();
                    parentCommentId = details.getParentCommentId();
                    orderId = details.getOrderList();
                    commentId = details.getCommentId();
                }
                if ("CLAZZNOTICE".equals(type)) {//班级通知
                    // A false isExitClazz result for the details' clazzId only shows the exit hint
                    // toast. The homework and wrong-question branches repeat this check.
                    if (!isExitClazz(clazzId)) {
                        ToastUtils.show(PraiseActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                        return;
                    }
                    Intent it = new Intent(PraiseActivity.this, ClazzNotifyDetailActivity.class);
                    // Here the detail id is put as a long, without the int cast CommentActivity
                    // applies.
                    it.putExtra("params1", identification);
                    startActivity(it);
                } else if ("CLAZZHOMEWORK".equals(type)) {// 班级作业
                    if (!isExitClazz(clazzId)) {
                        ToastUtils.show(PraiseActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                        return;
                    }
                    Intent it = new Intent(PraiseActivity.this, HomeworkDetailActivity.class);
                    // Homework uses the bean's own clazzId, plus the detail id and the tapped
                    // position.
                    it.putExtra("params1", data.getClazzId());
                    it.putExtra("params2", identification);
                    it.putExtra("params3", position);
                    startActivity(it);
                } else if ("WRONGTITLE".equals(type)) { // 错题  ， 查看解析
                    if (!isExitClazz(clazzId)) {
                        ToastUtils.show(PraiseActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                        return;
                    }

                    // Bundle for the routed "playWrongActivity" with isComment 0, detail_type 5
                    // and clazzId as a string in params6.
                    Bundle bundle = new Bundle();
                    bundle.putInt("identification", (int) identification);
                    bundle.putInt("currentPosition", position);
                    bundle.putInt("currentPagerNum", 0);
                    bundle.putInt("isComment", 0);
                    bundle.putInt("detail_type", 5);
                    bundle.putString("params6", "" + clazzId);
                    Router.build("playWrongActivity").with(bundle).go(PraiseActivity.this);

                } else if ("TOPIC".equals(type)) {// 话题
                    // An order value of 0 opens SpeakDetailNewActivity with the detail id narrowed
                    // to int. A failed class check still passes when crowdId is 1 or 2; for
                    // example, crowdId 1 opens the screen, while crowdId 0 shows the toast.
                    if (orderId == 0) {//0 是话题 点赞
                        if (!isExitClazz(clazzId)) {
                            if (!(crowdId == 1 || crowdId == 2)) {
                                ToastUtils.show(PraiseActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                                return;
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("params2", (int) identification);
                        Intent intent = new Intent(PraiseActivity.this, SpeakDetailNewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // A nonzero parentCommentId opens ReplyTwoActivity on the parent comment
                        // with the order value, and runs no class check.
                        if (parentCommentId != 0) {//对评论的回复赞了
                            Bundle bundle = new Bundle();
                            bundle.putLong("params2", identification);
                            bundle.putLong("params3", parentCommentId);
                            bundle.putInt("params4", 1);
                            bundle.putLong("orderId", orderId);
                            Intent intent = new Intent(PraiseActivity.this, ReplyTwoActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            // parentCommentId == 0  对话题评论赞了一下
                            if (!isExitClazz(clazzId)) {
                                // A top-level comment gets the same crowdId 1 or 2 exemption
                                // before ReplyTwoActivity opens on commentId with orderId 0.
                                if (!(crowdId == 1 || crowdId == 2)) {
                                    ToastUtils.show(PraiseActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
                                    return;
                                }
                            }

                            Bundle bundle = new Bundle();
                            bundle.putLong("params2", identification);
                            bundle.putLong("params3", commentId);
                            bundle.putInt("params4", 1);
                            bundle.putLong("orderId", 0);
                            Intent intent = new Intent(PraiseActivity.this, ReplyTwoActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Pull-to-refresh resets the page number to 1 and reloads from the first page.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getList();
            }

        });

        // First load, made once the adapter and the paging helper are attached.
        getList();
    }

    @Override
    protected void getList() {
        this.getPresenter().getList(98);
    }
}
