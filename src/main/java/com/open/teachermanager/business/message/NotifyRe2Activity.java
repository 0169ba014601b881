/*
 * Shows one notice reply as a header with its second-level replies listed below it, and lets the
 * user post a reply either to that top reply or to a chosen sub-reply. The top reply comes from
 * the launching intent's extras. When it is absent, the presenter fetches it by id and calls
 * initReply, and only then are the views and data set up. Paging goes through an OpenLoadMoreSpeak
 * that this class creates and hands to the presenter, so both share its pager state. The
 * presenter's list callback calls updateList, which redraws the list and stores the current
 * sub-replies as the activity result.
 */
package com.open.teachermanager.business.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.message.NoticeCom2ListRequest;
import com.open.teachermanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.factory.bean.notify.NoticeReply2Item;
import com.open.tpcommon.factory.bean.notify.NoticeReplyItem;
import com.open.tplibrary.common.view.adapter.OnionRecycleAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.ReplyCommonUtils;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Action2;

@Route("NotifyRe2Activity")
@RequiresPresenter(NotifyRe2Presenter.class)
public class NotifyRe2Activity extends BaseActivity<NotifyRe2Presenter> {

    OnionRecycleAdapter<NoticeReply2Item> adapter;
    RecyclerView rv_reply;
    /**
     * Used for the header time and for every row's time; it gives year/month/day and hours:minutes
     * on a 24-hour clock.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private NoticeReplyItem reply1;
    /**
     * This same list instance is held by the adapter and by the load-more helper, so it is changed
     * in place with clear and addAll, never reassigned.
     */
    private ArrayList<NoticeReply2Item> reply2s = new ArrayList<>();
    View headview = null;
    private EditText et_input;
    private TextView btn_send;
    private int clazzId;
    /**
     * Holds the sub-reply being answered. Null means a send goes to the top reply; an item click
     * sets it and any touch on the list clears it.
     */
    private NoticeReply2Item currentReply2;
    private LinearLayout tv_see_more_up = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before choosing a path, because a null reply1 here switches the screen
        // to fetching the reply over the network.
        getIntentData();
        setContentView(R.layout.activity_reply);
        initTitle("班级通知回复页");
        if (reply1 == null) {
            // The "params3" extra carries the id of the reply to fetch, with 0 when missing;
            // initReply continues the setup once the presenter gets the detail.
            getPresenter().getReply(getIntent().getLongExtra("params3", 0l));
            DialogManager.showNetLoadingView(this);
        } else {
            initView();
            initData();
        }
    }

    /**
     * Reads the Bundle from getExtras when there is one and otherwise falls back to the intent's
     * own extras. "params1" is the serialized top reply and "params2" the class id, which defaults
     * to 0.
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            reply1 = (NoticeReplyItem) extras.getSerializable("params1");
            clazzId = extras.getInt("params2", 0);
        } else {
            reply1 = (NoticeReplyItem) getIntent().getSerializableExtra("params1");
            clazzId = getIntent().getIntExtra("params2",0);
        }
    }

    /**
     * Returns reply1 with the current sub-reply list attached, under RESULT_OK, so the caller can
     * read the updated replies. It runs after every list load through updateList and needs reply1
     * to be non-null.
     */
    private void onBack() {
        Intent intent = new Intent();
        reply1.setSubReplies(reply2s);
        intent.putExtra("params1", reply1);
        setResult(RESULT_OK, intent);
    }


    /**
     * Called by the presenter once the reply detail arrives, and does the same setup as when the
     * reply came in the intent.
     */
    public void initReply(NoticeReplyItem reply1) {
        this.reply1 = reply1;
        initView();
        initData();
    }


    /**
     * Builds the list with the reply1 header as the adapter's header view. The "orderId" extra,
     * defaulting to 0, becomes the load-more anchor, and each load-more request goes through
     * getListData.
     */
    private void initRecycleView() {
        headview = View.inflate(this, R.layout.item_reply_common, null);
        rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
        tv_see_more_up = (LinearLayout) headview.findViewById(R.id.tv_see_more_up);
        rv_reply.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new OnionRecycleAdapter<>(R.layout.item_reply, reply2s);
        adapter.addHeaderView(headview);
        long anchor = getIntent().getLongExtra("orderId", 0l);
        OpenLoadMoreSpeak loadMoreDefault = new OpenLoadMoreSpeak(this, reply2s, tv_see_more_up,anchor);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getListData();
            }
        });
        // The presenter's list request reads its pager from this field, so it has to be set before
        // getListData runs; initView calls this method before initData makes the first request.
        getPresenter().loadMoreDefault = (OpenLoadMoreSpeak<NoticeCom2ListRequest>) loadMoreDefault;
        adapter.openLoadAnimation();
        adapter.setLoadMoreContainer(loadMoreDefault);
        adapter.setCallBack(new Action2<BaseViewHolder, NoticeReply2Item>() {
            @Override
            public void call(BaseViewHolder baseViewHolder, NoticeReply2Item reply2) {
                TextView tv_reply = baseViewHolder.getView(R.id.tv_reply);
                // Each row's text is built from the sender, the receiver, the content and the
                // formatted time.
                ReplyCommonUtils.initEva(NotifyRe2Activity.this, reply2.getFromUserNickName(), String.valueOf(reply2.getFromUserId()), reply2.getToUserNickName(), String.valueOf(reply2.getToUserId()), reply2.getContent(), format.format(reply2.getTime()), tv_reply);
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a row targets a reply at that row's sender: the hint shows their name
                // and the keyboard opens.
                currentReply2 = reply2s.get(position);
                et_input.setHint("回复:" + currentReply2.getFromUserNickName());
                ScreenUtils.openKeybord(et_input, NotifyRe2Activity.this);
            }
        });
        rv_reply.setAdapter(adapter);
        // Passes the event on to the list so scrolling still works, then hides the keyboard and
        // clears the target so the next send goes to the top reply. Returning true consumes the
        // event.
        rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                ScreenUtils.closeKeybord(NotifyRe2Activity.this);
                currentReply2 = null;
                et_input.setHint("请输入评论内容");
                return true;
            }
        });
        loadMoreDefault.onLoading();
    }


    /**
     * Appending "" turns a null avatar into the text "null" before it reaches Uri.parse.
     */
    private void setHeadViewData() {
        ((SimpleDraweeView) headview.findViewById(R.id.imgPic)).setImageURI(Uri.parse(reply1.getAvatar() + ""));
        setText(R.id.textSpeakUserName, reply1.getNickname());
        setText(R.id.textSpeakContent, reply1.getContent());
        setText(R.id.textSpeakTime, format.format(reply1.getTime()));
        ((ImageView) headview.findViewById(R.id.btn_operate)).setVisibility(View.GONE);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_send:
                    try {
                        // Both checks report failure through InputNullException, which the catch
                        // shows as a toast. Up to 500 characters pass, and 501 are rejected.
                        String content = StrUtils.checkEditString(et_input, "请输入发帖内容");
                        StrUtils.checkString(content.length() < 501, "发帖不能超过500字");
                        // The target user is the selected sub-reply's sender, or null when
                        // replying to the top reply; the notice id is cast from long to int.
                        getPresenter().addCommentRequest(currentReply2 == null ? null : currentReply2.getFromUserId() + "", clazzId, 0, reply1.getReplyId() + "", (int) reply1.getNoticeId(), content);
                    } catch (InputNullException e) {
                        showToast(e.getMessage());
                    }
                    // The keyboard closes whether the send went ahead or the input was rejected.
                    ScreenUtils.closeKeybord(NotifyRe2Activity.this);
                    break;
                case R.id.tv_see_more_up:
                    // Puts reply1's sub-replies at the front of the adapter data and scrolls one
                    // past their count, because the header takes position 0.
                    adapter.getData().addAll(0, reply1.getSubReplies());
                    adapter.notifyItemChanged(reply1.getSubReplies().size());
                    rv_reply.scrollToPosition(reply1.getSubReplies().size()+1);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Returns without building anything when reply1 or its nickname is null, leaving the adapter
     * null, so initData also stops early. The recycler is set up first so that headview exists
     * when setHeadViewData fills it.
     */
    private void initView() {
        if (reply1 == null || reply1.getNickname() == null)
            return;
        initRecycleView();
        setHeadViewData();
        initPullRefresh();
        et_input = (EditText) findViewById(R.id.et_input);
        btn_send = (TextView) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(onClickListener);
    }

    private void initPullRefresh() {
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Pull-to-refresh clears the anchor so the reload does not start from a stored
                // position.
                getPresenter().loadMoreDefault.pagerAble.anchor=null;
                getListData();
            }
        });
    }

    /**
     * Shows the sub-replies already carried by reply1 at once, then asks the server for the list.
     */
    private void initData() {
        if (adapter == null)
            return;
        this.reply2s.clear();
        reply2s.addAll(reply1.getSubReplies());
        adapter.notifyDataSetChanged();
        getListData();
    }

    private void setText(int id, String content) {
        ((TextView) headview.findViewById(id)).setText(content);
    }


    /**
     * Runs after each list response, whether it succeeded or failed. An UP page scrolls to
     * updateSize+1 to allow for the header row; otherwise the pull-refresh indicator is stopped.
     * Either way the result intent is then updated.
     */
    public void updateList() {
        OpenLoadMoreSpeak<NoticeCom2ListRequest> loadMoreDefault = getPresenter().loadMoreDefault;
        if(loadMoreDefault.pagerAble.direction == TwoFrontPagerAble.Direction.UP){
            adapter.notifyDataSetChanged();
            rv_reply.smoothScrollToPosition(loadMoreDefault.updateSize+1);
        }else {
            mPtrFrame.refreshComplete();
            adapter.notifyDataSetChanged();
        }
        onBack();
    }

    /**
     * Follows a posted reply, after the presenter has cleared the anchor and set the direction to
     * DOWN. It clears the input, scrolls to position 1 (the first row below the header) and
     * reloads the list.
     */
    public void addCommentSuccess() {
        showToast("回复成功");
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        rv_reply.smoothScrollToPosition(1);
        getListData();
    }

    /**
     * Needs reply1 to be non-null and the presenter's loadMoreDefault to be set.
     */
    private void getListData() {
        getPresenter().getSpeakList(reply1.getReplyId());
    }
}
