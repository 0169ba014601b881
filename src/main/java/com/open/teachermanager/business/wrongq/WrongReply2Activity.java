/*
 * Shows one comment on a wrong question together with its replies, and lets the user post a reply.
 * onCreate reads the comment id and asks the presenter for that comment's detail. The presenter
 * hands the detail back through setViewData, which builds the list, fills the header with that
 * comment and loads the replies page by page into reply2s; the adapter and the load-more container
 * share that list. Tapping a reply makes it the target of the next message, and touching the list
 * drops that target. sendComment then picks the ids for the presenter's comment call from
 * whichever target is set.
 */
package com.open.teachermanager.business.wrongq;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.wrongq.WrongCommentReply;
import com.open.teachermanager.factory.bean.wrongq.WrongCommetnDetail;
import com.open.tplibrary.common.view.adapter.OnionRecycleAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ReplyCommonUtils;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Action2;

@RequiresPresenter(WrongReply2Presenter.class)
public class WrongReply2Activity extends BaseActivity<WrongReply2Presenter> {
    private String TAG = this.getClass().getSimpleName();
    OnionRecycleAdapter<WrongCommentReply> adapter;
    RecyclerView rv_reply;
    @Bind(R.id.et_input)
    EditText et_input;
    @Bind(R.id.btn_send)
    TextView btn_send;
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    View headview = null;
    private WrongCommetnDetail currentReply1;/** 要回复的对象 一级 */
    private WrongCommentReply currentReply2;/** 要回复的对象 二级 */
    private String parentCommentId;/** 评论id */
    private List<WrongCommentReply> reply2s = new ArrayList<>();
    private String identification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The comment id arrives in the "params1" extra and is the only argument the first
        // presenter call takes.
        identification = getIntent().getStringExtra("params1");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        ButterKnife.bind(this);
        initView();
    }



    private void initView() {
        initTitle("评论");
        getPresenter().getCommentDetail(identification);

    }

    private void initRecyclerview() {
        rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
        // The header reuses the single-comment row layout with its operate button made invisible,
        // so the button keeps its space but takes no taps.
        headview = View.inflate(WrongReply2Activity.this, R.layout.item_reply_common, null);
        ImageView btn_operate = (ImageView) headview.findViewById(R.id.btn_operate);
        btn_operate.setVisibility(View.INVISIBLE);

        rv_reply.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//设置线性排列
        adapter = new OnionRecycleAdapter<WrongCommentReply>(R.layout.item_reply, reply2s);
        adapter.addHeaderView(headview);

        long orderId = getIntent().getLongExtra("orderId", 0);


        // 加载更多
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault(WrongReply2Activity.this, reply2s);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getCommentList();
            }
        });
        // The pull-to-refresh callback below resets this container's page number through the
        // presenter, so the container must be assigned before any refresh can run.
        getPresenter().loadMoreContainer = olmd;
        adapter.openLoadAnimation();
        adapter.setLoadMoreContainer(olmd);

        adapter.setCallBack(new Action2<BaseViewHolder, com.open.teachermanager.factory.bean.wrongq.WrongCommentReply>() {
            @Override
            public void call(BaseViewHolder viewHolder, com.open.teachermanager.factory.bean.wrongq.WrongCommentReply response) {
                TextView textView = (TextView) viewHolder.getView(R.id.tv_reply);
                ReplyCommonUtils.initEva(WrongReply2Activity.this, response.getNickname(), String.valueOf(response.getUserId()),
                        response.getReplyUsername(),String.valueOf(response.getReplyUserId()),
                        response.getContent(), StrUtils.getYYMMDD(response.getCreateDate()),textView);
            }
        });

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes reply2s directly. The chosen reply stays the target of
                // sendComment until the list is touched again.
                currentReply2 = reply2s.get(position);
                et_input.setHint("回复:" + currentReply2.getNickname());
                ScreenUtils.openKeybord(et_input,WrongReply2Activity.this);
            }
        });


        rv_reply.setAdapter(adapter);

        rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is still passed to the list so it can scroll. Then the keyboard closes
                // and the target falls back to the top comment; returning true marks the event as
                // consumed.
                v.onTouchEvent(event);
                ScreenUtils.closeKeybord(WrongReply2Activity.this);
                currentReply2 = null;
                et_input.setHint("请输入评论内容");
                return true;
            }
        });

        // 下拉刷新
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Setting pageNumber to 1 makes the next request ask for the first page again.
                getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                getCommentList();
            }
        });

    }

    public void setViewData(WrongCommetnDetail currentReply1) {
        // initRecyclerview inflates headview, so it must run before setHeadViewData.
        // parentCommentId must be set before getCommentList, which sends it to the presenter.
        initRecyclerview();
        setHeadViewData(currentReply1);
        this.currentReply1 = currentReply1;
        this.parentCommentId = currentReply1.getIdentification();
        getCommentList();
    }

    public void getCommentList() {
        getPresenter().getCommentList(parentCommentId);
    }


    /** 评论成功回调 */
    public void addCommentSuccess() {
        showToast("回复成功 ");
        // autoRefresh starts the list's pull-to-refresh, and the input is cleared for the next
        // message.
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        rv_reply.smoothScrollToPosition(1);
    }

    private void setHeadViewData(WrongCommetnDetail reply) {
        //设置数据
        //头像
        SimpleDraweeView mImageView = (SimpleDraweeView) headview.findViewById(R.id.imgPic);
        // Prefixing an empty string turns a null avatar into the text "null" instead of passing
        // null to Uri.parse.
        mImageView.setImageURI(Uri.parse("" + reply.getAvatar()));

        setText(R.id.textSpeakUserName, reply.getNickname());
        setText(R.id.textSpeakContent, reply.getContent());
        setText(R.id.textSpeakTime, StrUtils.getYYMMDD(reply.getCreateDate()));
    }

    private void setText(int resId, String str) {
        ((TextView) headview.findViewById(resId)).setText(str);
    }

    public void updateList() {
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();

    }


    @OnClick(R.id.btn_send)
    public void sendComment() {
        try {
            String text = StrUtils.checkEditString(et_input, "请输入评论内容");
            // Lengths up to 500 pass: a 500-character text gives 500 < 501, while 501 characters
            // fail with the given message.
            StrUtils.checkString(text.length() < 501, "评论不能超过500字");
            String replyToId = "";
            String reply1Id = "";
            String reply2Id = "";
            // Without a loaded top comment there is nothing to reply to; this return also skips
            // the keyboard close at the end of the method.
            if (this.currentReply1 == null) {
                return;
            }
            // A reply to the top comment sends that comment's wrong-question id and its own id,
            // with an empty reply-to id. A reply to a second-level reply takes the wrong-question
            // id from that reply, keeps the top comment's id as reply2Id and adds the reply's own
            // id as replyToId.
            if (currentReply2 == null) {
                reply1Id = this.currentReply1.getWrongTitleId();
                reply2Id = this.currentReply1.getIdentification();
            } else {
                reply1Id = this.currentReply2.getWrongTitleId();
                reply2Id = this.currentReply1.getIdentification();
                replyToId = this.currentReply2.getIdentification();
            }

            getPresenter().comment(reply1Id,text, reply2Id, replyToId);
        } catch (InputNullException e) {
            showToast(e.getMessage());
        }

        ScreenUtils.closeKeybord(this);
    }


}
