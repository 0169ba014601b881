/*
 * Shows one top-level reply as a header above a paged list of its sub-replies, and posts new
 * replies to it or to a chosen sub-reply. The Reply1 comes from the "params1" extra; when that
 * extra is absent, ReplyPresenter fetches it by the "params3" id and setup finishes in initReply.
 * reply2s is the one list shared by the adapter and by OpenLoadMoreSpeak, which the presenter
 * keeps as loadMoreDefault for paging. The presenter reports back through updateList and
 * addCommentSuccess, and every updateList writes the current list into the result intent.
 */
package com.open.teachermanager.business.group;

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
import com.open.teachermanager.utils.CircleCommonHelper;
import com.open.teachermanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.Reply2;
import com.open.tpcommon.factory.bean.speak.Comment2ListRequest;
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

/**
 * 评论回复列表
 */
@RequiresPresenter(ReplyPresenter.class)
@Route("reply2Activity")
public class Reply2Activity extends BaseActivity<ReplyPresenter> {
    OnionRecycleAdapter<Reply2> adapter;
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private EditText et_input;
    private TextView btn_send;
    private CircleCommonHelper circleCommonHelper;
    private long topicId;
    private Reply2 currentReply2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        reply1 = (Reply1)getIntent().getSerializableExtra("params1");
        // Defaults to 0 when the extra is missing; it is passed to reporting and to
        // addCommentRequest.
        topicId = getIntent().getLongExtra("params2", 0L);
        String title = "";
        // On this path no views are built yet, and the title stays empty until initReply sets it.
        if(reply1 == null){
            getPresenter().getReply(getIntent().getLongExtra("params3", 0L));
            DialogManager.showNetLoadingView(this);
        }else{
            // A fixed fallback title is used when the reply has no crowd name.
            title = reply1.getCrowdName()==null?"师友说":reply1.getCrowdName();
            initView();
            initData();
        }
        initTitle(title);
        // This is created after initView, which is fine because it is used only from the
        // long-click handler, and that handler runs only after onCreate returns.
        circleCommonHelper = new CircleCommonHelper();
    }

    /**
     * Stores the current reply2s as reply1's sub-comments and sets RESULT_OK with it, so the
     * caller gets the updated reply. It does not finish the activity.
     */
    private void onBack(){
        Intent intent = new Intent();
        reply1.setSubComment(reply2s);
        intent.putExtra("params1",reply1);
        setResult(RESULT_OK,intent);
    }

    /**
     * Called by the presenter once the fetched Reply1 arrives, and repeats the setup that onCreate
     * does for the intent path.
     */
    public void initReply(Reply1 reply1){
        this.reply1 = reply1;
        String title = reply1.getCrowdName()==null?"师友说":reply1.getCrowdName();
        initTitle(title);
        initView();
        initData();
    }

    RecyclerView rv_reply;
    View headview = null;
    private LinearLayout tv_see_more_up = null;
    /**
     * Must run before setHeadViewData, because headview is inflated here and setText reads from
     * it.
     */
    private void initRecycleView(){
        headview = View.inflate(this,R.layout.item_reply_common,null);
        rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
        tv_see_more_up = (LinearLayout) headview.findViewById(R.id.tv_see_more_up);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_reply.setLayoutManager(linearLayoutManager);
        adapter = new OnionRecycleAdapter<>(R.layout.item_reply,reply2s);
        adapter.addHeaderView(headview);
        // Defaults to 0 when absent and is handed to the load-more container.
        long orderId = getIntent().getLongExtra("orderId",0L);
        OpenLoadMoreSpeak<Comment2ListRequest> onionSpeakLoad
                = new OpenLoadMoreSpeak<>(this, reply2s,tv_see_more_up, orderId);
        onionSpeakLoad.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getListData();
            }
        });
        // The presenter reads pagerAble from this object when building a REQUEST_LIST call, so it
        // has to be set before any getListData.
        getPresenter().loadMoreDefault = onionSpeakLoad;
        adapter.openLoadAnimation();
        adapter.setLoadMoreContainer(onionSpeakLoad);
        adapter.setCallBack(new Action2<BaseViewHolder, Reply2>() {
            @Override
            public void call(BaseViewHolder baseViewHolder, Reply2 data1) {
                TextView tv_reply = (TextView) baseViewHolder.getView(R.id.tv_reply);
                ReplyCommonUtils.initEva(Reply2Activity.this,data1.getNickname(),String.valueOf(data1.getUserId()),data1.getReplyNickname(),
                        String.valueOf(data1.getReplyUserId()),data1.getContent(),format.format(data1.getDate()),
                        tv_reply);
            }
        });

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Choosing a sub-reply makes the next send target it. Its nickname is put in the
                // hint, and the keyboard opens.
                currentReply2 = (Reply2) reply2s.get(i);
                et_input.setHint("回复:"+currentReply2.getNickname());
                ScreenUtils.openKeybord(et_input,Reply2Activity.this);
            }
        });

        adapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int i) {
                Reply2 data = (Reply2) reply2s.get(i);
                circleCommonHelper.report(Reply2Activity.this,data.getSubCommentId(),topicId);
                return true;
            }
        });

        rv_reply.setAdapter(adapter);
        // The event is first passed to the view's own handler so scrolling still works. The
        // handler then closes the keyboard, clears the reply target back to the top-level comment
        // and restores the default hint. Returning true marks the event as consumed.
        rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                ScreenUtils.closeKeybord(Reply2Activity.this);
                currentReply2 = null;
                et_input.setHint("请输入评论内容");
                return true;
            }
        });
        onionSpeakLoad.onLoading();
    }

    private void setHeadViewData(){
        SimpleDraweeView sdv = (SimpleDraweeView)headview.findViewById(R.id.imgPic);
        // String concatenation turns a null avatar into the text "null" instead of passing null to
        // Uri.parse.
        sdv.setImageURI(Uri.parse(""+reply1.getAvatar()));
        setText(R.id.textSpeakUserName,reply1.getNickname());
        setText(R.id.textSpeakContent,reply1.getContent());
        setText(R.id.textSpeakTime, format.format(reply1.getDate()));
        ImageView imageView = (ImageView) headview.findViewById(R.id.btn_operate);
        imageView.setImageResource(R.mipmap.open_report);
        imageView.setOnClickListener(onClickListener);

    }

    private Reply1 reply1;

    private void initView(){
        // With no reply or no nickname nothing is built. adapter stays null, which makes initData
        // return early as well.
        if(reply1==null||reply1.getNickname()==null){
            return;
        }
        initRecycleView();
        setHeadViewData();
        initPullRefresh();
        et_input = (EditText) findViewById(R.id.et_input);
        btn_send = (TextView) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(onClickListener);
    }

    /**
     * Shared by the send button, the see-more-up item and the header report button; the action is
     * chosen by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_send:
                    try {
                        // Both checks throw InputNullException with the given message: for empty
                        // input, or for content of 501 characters or more. Up to 500 characters
                        // pass.
                        String content = StrUtils.checkEditString(et_input,"请输入发帖内容");
                        StrUtils.checkString(content.length()<501,"发帖不能超过500字");
                        // With no chosen sub-reply, both sub-comment id and user id are sent as
                        // null, so the reply targets the top-level comment.
                        getPresenter().addCommentRequest(topicId, reply1.getCrowdId(), reply1.getCommentId(), currentReply2==null?null:currentReply2.getSubCommentId(),currentReply2==null?null:currentReply2.getUserId(), content);
                    } catch (InputNullException e) {
                        showToast(e.getMessage());
                    }
                    // The keyboard is closed whether or not validation passed.
                    ScreenUtils.closeKeybord(Reply2Activity.this);
                    break;
                case R.id.tv_see_more_up:
                    // Prepends reply1's sub-comments to the adapter data. With 3 of them, position
                    // 3 is notified and the list scrolls to position 4.
                    adapter.getData().addAll(0,reply1.getSubComment());
                    adapter.notifyItemChanged(reply1.getSubComment().size());
                    rv_reply.scrollToPosition(reply1.getSubComment().size()+1);
                    break;
                case R.id.btn_operate:
                    CircleCommonHelper helper = new CircleCommonHelper();
                    helper.report(Reply2Activity.this,reply1.getCommentId(),topicId);
                    break;
            }
        }
    };

    private void initPullRefresh(){
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Like the presenter after a post, pull-to-refresh clears the pager anchor before
                // requesting the list.
                getPresenter().loadMoreDefault.pagerAble.anchor = null;
                getListData();
            }
        });
    }

    /**
     * A raw list shared with the adapter and the loader; its items are Reply2, hence the casts
     * where it is read.
     */
    private ArrayList reply2s = new ArrayList();
    private void initData(){
        // adapter is null only when initView returned early.
        if(adapter==null){
            return;
        }
        reply2s.clear();
        // The list is first filled from the sub-comments already in reply1, then refreshed from
        // the server.
        reply2s.addAll(reply1.getSubComment());
        adapter.notifyDataSetChanged();
        getListData();
    }

    private void setText(int id,String str){
        TextView textView = (TextView) headview.findViewById(id);
        textView.setText(str);
    }

    /**
     * Called by the presenter after every list request, whether it succeeded or failed. For UP
     * paging it scrolls to updateSize+1, so with 10 loaded items it scrolls to position 11.
     * Otherwise it ends the pull-to-refresh.
     */
    public void updateList(){
        OpenLoadMoreSpeak onionSpeakLoad = getPresenter().loadMoreDefault;
        if(onionSpeakLoad.pagerAble.direction == TwoFrontPagerAble.Direction.UP){
            adapter.notifyDataSetChanged();
            rv_reply.smoothScrollToPosition(onionSpeakLoad.updateSize+1);
        }else{
            mPtrFrame.refreshComplete();
            adapter.notifyDataSetChanged();
        }
        onBack();
    }

    /**
     * By the time this runs, the presenter has reset the anchor and set direction DOWN, so the
     * list reload here ends through the refresh branch of updateList.
     */
    public void addCommentSuccess(){
        showToast("回复成功");
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        rv_reply.smoothScrollToPosition(1);
        getListData();
    }

    private void getListData(){
        // Sub-replies are requested by the top-level comment id.
        getPresenter().getSpeakList(reply1.getCommentId());
    }
}
