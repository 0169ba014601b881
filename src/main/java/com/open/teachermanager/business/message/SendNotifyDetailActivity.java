/*
 * Shows one class notice as a header (author, time, text, pictures and sign-in controls) above a
 * paged list of first-level replies, and lets the user sign, urge signing or post a reply. The
 * notice either arrives whole in the "params1" extra or is fetched by the id in "params2", and the
 * presenter then calls initClazzNotify; both paths end in initView followed by getListData. The
 * activity and SendNotifyDetailPresenter share one OpenLoadMoreSpeak, kept in the presenter's
 * loadMoreDefault: initList builds it over reply1s, the presenter fills it, and updateList
 * redraws. The header controls depend on whether the current user created the notice and whether
 * the notice is signable.
 */
package com.open.teachermanager.business.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.adapter.NotifyRe1ListAdapter;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.notify.NoticeComListRequest;
import com.open.tpcommon.factory.bean.notify.NoticeReplyItem;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.DividerItemDecoration;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Ties the activity to SendNotifyDetailPresenter, which getPresenter() returns, and which sends
 * every network call and reports results back through the public methods below.
 */
@RequiresPresenter(SendNotifyDetailPresenter.class)
public class SendNotifyDetailActivity extends BaseActivity<SendNotifyDetailPresenter> {

    private NotifyRe1ListAdapter adapter;
    private ClazzNotify clazzNotify;
    /**
     * True when the notice's creator id matches the logged-in user id; it picks the sender or
     * receiver header and sets the ccAll flag of a posted reply.
     */
    private boolean isMySend;
    private View ll_send;
    private TextView tv_imgComment;
    private TextView tv_imgSupport;
    private TextView tv_see_more_up;
    private EditText et_input;
    private TextView btn_send;
    RecyclerView rv_reply;
    /**
     * The reply row last opened in NotifyRe2Activity, kept so onActivityResult can find and
     * replace that row.
     */
    private NoticeReplyItem currentReply;
    private View rl_receive;
    private TextView tv_sign_time;
    private TextView btn_sign;
    /**
     * Inflated once in initList; setHeadViewData looks up all header widgets here, so initList
     * must run before it.
     */
    private View headView = null;
    /**
     * Backing list shared by the adapter and the load-more helper: the helper fills it, the
     * adapter shows it, and click positions index into it.
     */
    private List reply1s = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendnotifydetail);
        // With a notice in the intent the screen is built at once; otherwise building waits for
        // the presenter's fetch.
        clazzNotify = (ClazzNotify) getIntent().getSerializableExtra("params1");
        if (clazzNotify != null) {
            isMySend = clazzNotify.getCreaterId() == TApplication.getInstance().request.getUserId();
            getPresenter().setClazzNotify(clazzNotify);
            initView();
            getListData();
        } else {
            // A missing "params2" falls back to id 0; the loading view shown here is dismissed in
            // initClazzNotify.
            getPresenter().getClazzNotify(getIntent().getLongExtra("params2", 0));
            DialogManager.showNetLoadingView(this);
        }
    }

    /**
     * Called by the presenter when the fetched notice arrives; it repeats the setup of onCreate's
     * first branch and dismisses the loading view.
     */
    public void initClazzNotify(ClazzNotify clazzNotify) {
        this.clazzNotify = clazzNotify;
        isMySend = clazzNotify.getCreaterId() == TApplication.getInstance().request.getUserId();
        initView();
        DialogManager.dismissNetLoadingView();
        getListData();
    }

    private void initList() {
        rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
        rv_reply.setLayoutManager(new LinearLayoutManager(this));
        rv_reply.addItemDecoration(new DividerItemDecoration(this, 1));
        headView = View.inflate(this, R.layout.clazz_notify_detail_headview, null);
        tv_see_more_up = (TextView) headView.findViewById(R.id.tv_see_more_up);
        long orderId = getIntent().getLongExtra("orderId", 0);
        adapter = new NotifyRe1ListAdapter(reply1s);
        // The helper is stored in the presenter as loadMoreDefault, so getSpeakList, which writes
        // into it, cannot run before initList.
        final OpenLoadMoreSpeak<NoticeComListRequest> loadMoreSpeak = new OpenLoadMoreSpeak<>(this, this.reply1s, tv_see_more_up, orderId);
        loadMoreSpeak.setLoadMoreHandler(new LoadMoreHandler() {
            // Each load-more request goes back through getListData, which again checks whether the
            // notice takes replies.
            @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getListData();
            }
        });
        getPresenter().loadMoreDefault = loadMoreSpeak;
        adapter.setLoadMoreContainer(loadMoreSpeak);
        adapter.openLoadAnimation();
        adapter.addHeaderView(headView);

        rv_reply.setAdapter(adapter);

        ((ImageView) headView.findViewById(R.id.btn_operate)).setVisibility(View.GONE);
        // Opens NotifyRe2Activity for the clicked reply together with the class id; the edited
        // reply comes back in onActivityResult.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override public void onItemClick(View view, int i) {
                Intent intent = new Intent(SendNotifyDetailActivity.this, NotifyRe2Activity.class);
                currentReply = (NoticeReplyItem) reply1s.get(i);
                intent.putExtra("params1", currentReply);
                intent.putExtra("params2", clazzNotify.getClazzId());
                startActivityForResult(intent, 667);
            }
        });
        // Passes the event to the list itself so scrolling still works, closes the keyboard, and
        // consumes the event by returning true.
        rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                ScreenUtils.closeKeybord(SendNotifyDetailActivity.this);
                return true;
            }
        });
        loadMoreSpeak.onLoading();
    }

    /**
     * Only notices with repliable equal to 1 load replies; otherwise the bottom input bar is
     * hidden and the load-more helper is marked finished, so no page is ever requested.
     */
    private void getListData() {
        if (clazzNotify.getRepliable() == 1) {
            getPresenter().getSpeakList();
        } else {
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            getPresenter().loadMoreDefault.loadMoreFinish(false, false);
        }
    }

    private void setHeadViewData() {
        SimpleDraweeView imgPic = (SimpleDraweeView) headView.findViewById(R.id.imgPic);
        new AvatarHelper().initAvatar(imgPic, clazzNotify.getCreaterAvatar());
        TextView userName = (TextView) headView.findViewById(R.id.textSpeakUserName);
        userName.setText(clazzNotify.getCreaterNickname());
        // One formatter serves both the post time and the sign deadline.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        TextView textSpeakTime = (TextView) headView.findViewById(R.id.textSpeakTime);
        textSpeakTime.setText(sdf.format(clazzNotify.getTime()));
        TextView textContent = (TextView) headView.findViewById(R.id.textSpeakContent);
        textContent.setText(clazzNotify.getContent());
        List<ImageInfo> attachPic = clazzNotify.getAttachPic();
        NineGridView ngv = (NineGridView) headView.findViewById(R.id.gv_pic);
        // INVISIBLE rather than GONE keeps the grid's space in the header when there are no
        // pictures.
        if (attachPic.isEmpty()) {
            ngv.setVisibility(View.INVISIBLE);
        } else {
            ngv.setVisibility(View.VISIBLE);
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(this, attachPic);
            ngv.setAdapter(adapter);
        }
        ll_send = headView.findViewById(R.id.ll_send);
        rl_receive = headView.findViewById(R.id.rl_receive);
        //老师端
        if (isMySend) {
            if (clazzNotify.getSignable() == 1) {
                ll_send.setVisibility(View.VISIBLE);
                tv_imgComment = (TextView) headView.findViewById(R.id.imgComment);
                tv_imgSupport = (TextView) headView.findViewById(R.id.imgSupport);
                // The unsigned count is total minus signed, e.g. 30 recipients with 12 signed
                // shows 18 unsigned.
                tv_imgSupport.setText("已签收" + clazzNotify.getSignedRecipients());
                tv_imgComment.setText(
                    "未签收" + (clazzNotify.getTotalRecipients() - clazzNotify.getSignedRecipients()));
                tv_imgSupport.setOnClickListener(onClickListener);
                tv_imgComment.setOnClickListener(onClickListener);
                headView.findViewById(R.id.imgReport).setOnClickListener(onClickListener);
            } else {
                ll_send.setVisibility(View.GONE);
            }
        } else {
            //家长端
            if (clazzNotify.getSignable() == 1) {
                rl_receive.setVisibility(View.VISIBLE);
                tv_sign_time = (TextView) headView.findViewById(R.id.tv_sign_time);
                btn_sign = (TextView) headView.findViewById(R.id.btn_sign);
                tv_sign_time.setText(
                    "请于" + sdf.format(clazzNotify.getSignExpiration()) + "前签收");
                // The receiver's button has three states: already signed, deadline passed, or
                // clickable to sign.
                if (clazzNotify.getSign() == 1) {
                    btn_sign.setSelected(true);
                    btn_sign.setText("已签收");
                    btn_sign.setClickable(false);
                } else {
                    // The deadline is compared with System.currentTimeMillis, so it is read as
                    // epoch milliseconds.
                    if (clazzNotify.getSignExpiration() < System.currentTimeMillis()) {
                        btn_sign.setSelected(true);
                        btn_sign.setText("已超时");
                        btn_sign.setClickable(false);
                    } else {
                        btn_sign.setSelected(false);
                        btn_sign.setText("签收通知");
                        btn_sign.setClickable(true);
                        btn_sign.setOnClickListener(onClickListener);
                    }
                }
            } else {
                rl_receive.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        initTitle("班级通知详情");
        if (clazzNotify == null) {
            return;
        }
        // Guards the list and header so they are built only once; the header data below is set
        // again on every call.
        if (rv_reply == null) {
            initList();
        }
        setHeadViewData();
        initPullRefresh();
        et_input = (EditText) findViewById(R.id.et_input);
        btn_send = (TextView) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(onClickListener);
    }

    private void initPullRefresh() {
        initPtrFrameLayout(new Action1<String>() {
            @Override public void call(String s) {
                // Clears the paging anchor so a pull-to-refresh reloads from the start instead of
                // continuing from the last page.
                getPresenter().loadMoreDefault.pagerAble.anchor = null;
                getListData();
            }
        });
    }


    boolean isCollect = false;//是否收藏

    /**
     * One listener serves the header buttons and the send button, dispatching on the clicked
     * view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgComment:
                    //通知消息中的签收列表
                    Intent intent2 = new Intent(SendNotifyDetailActivity.this, SignListActivity.class);
                    intent2.putExtra("params1", (long) clazzNotify.getNoticeId());
                    // Both count buttons open SignListActivity with the same notice id and tab
                    // titles; only params2 differs, 1 from the unsigned count and 0 from the
                    // signed count.
                    intent2.putExtra("params2", 1);
                    intent2.putExtra("params3",
                        new String[] { "已签收" + clazzNotify.getSignedRecipients(),
                            "未签收" + (clazzNotify.getTotalRecipients()
                            - clazzNotify.getSignedRecipients()) });
                    startActivity(intent2);
                    break;
                case R.id.imgSupport:
                    Intent intent1 = new Intent(SendNotifyDetailActivity.this, SignListActivity.class);
                    intent1.putExtra("params1", (long) clazzNotify.getNoticeId());
                    intent1.putExtra("params2", 0);
                    intent1.putExtra("params3",
                        new String[] { "已签收" + clazzNotify.getSignedRecipients(),
                            "未签收" + (clazzNotify.getTotalRecipients()
                            - clazzNotify.getSignedRecipients()) });
                    startActivity(intent1);
                    break;
                case R.id.imgReport:
                    // Urging is offered only on the sender header, where this listener is set on
                    // imgReport.
                    getPresenter().urgeSign((long) clazzNotify.getNoticeId());
                    break;
                case R.id.btn_sign:
                    getPresenter().signNotify((long) clazzNotify.getNoticeId());
                    break;
                case R.id.btn_send:
                    try {
                        // checkEditString and checkString throw InputNullException with the given
                        // message, so an empty post or one over 500 characters shows a toast and
                        // sends nothing; the keyboard closes either way.
                        String content = StrUtils.checkEditString(et_input, "请输入发帖内容");
                        StrUtils.checkString(content.length() < 501, "发帖不能超过500字");
                        getPresenter().addCommentRequest(null, clazzNotify.getClazzId(),
                            isMySend ? 1 : 0, null, clazzNotify.getNoticeId(), content);
                    } catch (InputNullException e) {
                        showToast(e.getMessage());
                    }
                    ScreenUtils.closeKeybord(SendNotifyDetailActivity.this);
                    break;
            }
        }
    };

    /**
     * Called by the presenter after both success and failure of a list request, so the refresh
     * indicator always stops.
     */
    public void updateList() {
        OpenLoadMoreSpeak loadMoreSpeak = getPresenter().loadMoreDefault;
        if (loadMoreSpeak.pagerAble.direction == TwoFrontPagerAble.Direction.UP) {
            mPtrFrame.refreshComplete();
            adapter.notifyDataSetChanged();
            // For an UP load it scrolls to updateSize + 1, e.g. 10 new rows scroll to position 11.
            rv_reply.smoothScrollToPosition(loadMoreSpeak.updateSize + 1);
        } else {
            mPtrFrame.refreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the input and scrolls to position 1, just below the header, while autoRefresh reloads
     * the list.
     */
    public void addCommentSuccess() {
        showToast("回复成功 ");
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        rv_reply.smoothScrollToPosition(1);
    }

    /**
     * Matches the "already signed" state that setHeadViewData sets for a signed notice.
     */
    public void onSignComplete() {
        btn_sign.setSelected(true);
        btn_sign.setText("已签收");
        btn_sign.setClickable(false);
    }

    /**
     * On RESULT_OK, swaps the reply row opened by the item click for the updated item returned in
     * "params1"; requestCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (currentReply != null && data != null) {
                NoticeReplyItem replyItem = (NoticeReplyItem) data.getSerializableExtra("params1");
                // indexOf depends on the item still being in the list. If a refresh replaced the
                // rows, the index is -1 and the row is skipped.
                int index = reply1s.indexOf(currentReply);
                if (index >= 0) {
                    reply1s.remove(index);
                    reply1s.add(index, replyItem);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
