/*
 * Shows a teacher's class notifications in a paged, pull-to-refresh list, either the ones sent or
 * the ones received depending on isSend. When the activity is created it builds the adapter and
 * one load-more helper over a shared list, hands that helper to MyNotifyPresenter, then asks for
 * the first page. If the host intent reports no classes, it shows find and create links instead.
 * Presenter replies come back through updateList, and taps on rows open the screen matching each
 * notification's kind.
 */
package com.open.teachermanager.business.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseFragment;
import com.open.teachermanager.business.clazz.ClazzCreateActivity;
import com.open.teachermanager.business.clazz.ClazzMainActivity;
import com.open.teachermanager.business.clazz.SearchClazzActivity;
import com.open.teachermanager.business.register.RegisterActivity;
import com.open.teachermanager.factory.bean.clazz.ClazzIdRequest;
import com.open.teachermanager.factory.bean.message.NotifyMsg;
import com.open.teachermanager.factory.bean.message.ReceiveNotify;
import com.open.teachermanager.factory.bean.message.SendenNotify;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.common.view.adapter.OnionRecycleAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.DividerItemDecoration;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.functions.Action1;

@RequiresPresenter(MyNotifyPresenter.class)
public class MyNotifyFragment extends BaseFragment<MyNotifyPresenter> {
    /**
     * Backing list shared by the adapter and the load-more helper, so rows are drawn from whatever
     * the helper leaves in it.
     */
    ArrayList<NotifyMsg> list = new ArrayList<>();
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    RecyclerView rv_group;
    OnionRecycleAdapter<NotifyMsg> adapter;
    LinearLayout ll_noclass;
    /**
     * Read only while initView runs, to pick the sent or received mode, so it must be set before
     * onActivityCreated; changing it later does not swap the load-more helper.
     */
    public boolean isSend = false;
    /**
     * Class id put into the sent-list paging request; like isSend it is read only while initView
     * runs.
     */
    public long classId = 0L;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: it finds ll_noclass and gives the presenter the load-more
        // helper whose paging state the request started by getNotifyList reads.
        initView();
        initDate();
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        Intent intent = getActivity().getIntent();
        // Class count passed by the host activity under params1; a missing extra counts as 0 and
        // shows the no-class panel.
        int clazzCount = intent.getIntExtra("params1", 0);
        if (clazzCount < 1) {//没有班级时显示无班级提示
            ll_noclass.setVisibility(View.VISIBLE);
            ll_noclass.findViewById(R.id.tv_find).setOnClickListener(onClickListener);
            ll_noclass.findViewById(R.id.tv_create).setOnClickListener(onClickListener);
        } else {
            ll_noclass.setVisibility(View.GONE);
            // The first page is requested only when at least one class exists; with no classes the
            // list stays empty and no request is made.
            getPresenter().getNotifyList(isSend);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ll_noclass = (LinearLayout) getView().findViewById(R.id.ll_noclass);
        rv_group = (RecyclerView) getView().findViewById(R.id.rv_group);
        rv_group.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_group.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // Sent and received rows share the item_send_notify layout; convert fills fields by each
        // message's runtime type, and any other NotifyMsg subtype gets only what the base convert
        // sets.
        adapter = new OnionRecycleAdapter<NotifyMsg>(R.layout.item_send_notify, list) {
            AvatarHelper avatarHelper = new AvatarHelper();

            @Override
            protected void convert(BaseViewHolder holder, NotifyMsg msg) {
                super.convert(holder, msg);
                if (msg instanceof ReceiveNotify) {
                    ReceiveNotify notify = (ReceiveNotify) msg;
                    holder.setText(R.id.textSpeakTime, format.format(notify.getTime()));
                    SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_avatar);
                    avatarHelper.initAvatar(simpleDraweeView, notify.getAvatar());
                } else if (msg instanceof SendenNotify) {
                    SendenNotify notify = (SendenNotify) msg;
                    holder.setText(R.id.textSpeakTime, format.format(notify.getTime()));
                    SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_avatar);
                    avatarHelper.initAvatar(simpleDraweeView, notify.getAvatar());
                    TextView textSpeakContent = holder.getView(R.id.textSpeakContent);
                    StringBuilder spannable = new StringBuilder();
                    // The label is followed by the recipient count; for a signable notice the
                    // unsigned count is derived, e.g. 30 recipients with 12 signed shows 已签收:12
                    // and 未签收:18.
                    spannable.append("发送人:").append(notify.getRecipientCount());
                    if (notify.getSignable() == 1) {
                        spannable.append("\t ").append("已签收:").append(notify.getSignedCount()).append("\t ").append("未签收:").append(notify.getRecipientCount() - notify.getSignedCount());
                    }
                    textSpeakContent.setText(spannable);
                }
            }
        };
        // Only the helper for the current mode is created and stored on the presenter, so
        // getNotifyList must be called with this same isSend value.
        if (isSend) {
            //动态加载
            OpenLoadMoreDefault loadMoreDefaultSend = new OpenLoadMoreDefault<>(getActivity(), list);
            loadMoreDefaultSend.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    getPresenter().getNotifyList(isSend);
                }
            });

            // Sent notices are scoped to classId through the pager's parameter; the received
            // helper gets no parameter.
            ClazzIdRequest requestParm = new ClazzIdRequest();
            requestParm.setClazzId(classId);
            loadMoreDefaultSend.pagerAble.setParam(requestParm);
            getPresenter().loadMoreDefaultSend = loadMoreDefaultSend;
            // Attaching the helper lets the adapter call onLoadMore, which repeats the presenter
            // request with the helper's current paging state.
            adapter.setLoadMoreContainer(loadMoreDefaultSend);
        } else {
            //动态加载
            OpenLoadMoreDefault loadMoreDefaultReceive = new OpenLoadMoreDefault<>(getActivity(), list);
            loadMoreDefaultReceive.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    getPresenter().getNotifyList(isSend);
                }
            });
            getPresenter().loadMoreDefaultReceive = loadMoreDefaultReceive;
            adapter.setLoadMoreContainer(loadMoreDefaultReceive);
        }

        //加载动画
        adapter.openLoadAnimation();
        rv_group.setAdapter(adapter);

        //设置点击事件
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                NotifyMsg notifyMsg = list.get(i);
                if (notifyMsg instanceof ReceiveNotify) {
                    ReceiveNotify receiveNotify = (ReceiveNotify) notifyMsg;
                    String target = receiveNotify.getTarget();
                    // Only the three targets below open a screen; any other target value leaves
                    // the tap without effect.
                    switch (target) {
                        case "CLAZZNOTICE":  //班级通知  跳转到 SendNotifyDetailActivity
                        case "CLAZZNOTICEREPLY":   //通知回复 跳转到 SendNotifyDetailActivity
                            Intent intent4 = new Intent(getActivity(), SendNotifyDetailActivity.class);
                            // Notices and replies open the same detail screen, passing the message
                            // order list and the message id under params2.
                            intent4.putExtra("orderId", receiveNotify.getMessageOrderList());
                            intent4.putExtra("params2", receiveNotify.getMessageId());
                            startActivity(intent4);
                            break;
                        case "CLAZZNOTICESUBREPLY":   //通知回复的回复 跳转到 NotifyRe2Activity
                            Intent intent3 = new Intent(getActivity(), NotifyRe2Activity.class);
                            intent3.putExtra("orderId", receiveNotify.getMessageOrderList());
                            intent3.putExtra("params3", receiveNotify.getMessageId());
                            // The long class id is narrowed to int here, so the receiving screen
                            // must read params2 as an int extra.
                            intent3.putExtra("params2", (int) receiveNotify.getClazzId());
                            startActivity(intent3);

                            break;
                    }
                } else if (notifyMsg instanceof SendenNotify) {
                    SendenNotify receiveNotify = (SendenNotify) notifyMsg;
                    Intent intent = new Intent(getActivity(), SendNotifyDetailActivity.class);
                    intent.putExtra("params2", receiveNotify.getMessageId());
                    startActivity(intent);
                }
            }
        });

        //做列表刷新请求  刷新第一页
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                if (isSend) {
                    getPresenter().loadMoreDefaultSend.pagerAble.pageNumber = 1;
                } else {
                    getPresenter().loadMoreDefaultReceive.pagerAble.pageNumber = 1;
                }
                getPresenter().getNotifyList(isSend);
            }
        });
    }


    /**
     * Called by the presenter after each reply; it ends the refresh animation even when the reply
     * came from load-more, then redraws all rows from the shared list.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the two links of the no-class panel, recording the chosen path in
     * ClazzMainActivity.actionCode (1 for find, 2 for create) before leaving.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_find:
                    ClazzMainActivity.actionCode = 1;
                    startActivity(new Intent(getActivity(), SearchClazzActivity.class));
                    // Finishing the host removes it from the back stack, so going back from the
                    // search skips this screen.
                    getActivity().finish();
                    break;
                case R.id.tv_create:
                    ClazzMainActivity.actionCode = 2;
                    PreferencesHelper instance = PreferencesHelper.getInstance();
                    UserInfoResponse bean = instance.getBean(UserInfoResponse.class);
                    // Creating a class needs a bound phone: without one the user is sent to
                    // RegisterActivity in bindPhone mode and the host stays open; otherwise the
                    // create screen replaces it.
                    if (TextUtils.isEmpty(bean.getUser().getBindPhone())) {
                        Intent intent1 = new Intent(getActivity(), RegisterActivity.class);
                        intent1.putExtra("showType", "bindPhone");
                        startActivity(intent1);
                    } else {
                        startActivity(new Intent(getActivity(), ClazzCreateActivity.class));
                        getActivity().finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected int createViewByLayoutId() {
        // Layout holding the ll_noclass panel and the rv_group list that initView looks up through
        // getView().
        return R.layout.fragment_myspeaklist;
    }
}
