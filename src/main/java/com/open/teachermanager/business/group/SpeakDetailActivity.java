/*
 * Shows one circle post with its first-level replies, a comment box, and like, collect and report
 * actions. If the intent carries the post, the view is built at once; if it carries only a topic
 * id, the presenter fetches the post and calls initBroadSpeak back. The reply list reply1s is
 * given both to the adapter and to an OpenLoadMoreSpeak paging object. That paging object is
 * handed to the presenter as loadMoreDefault, which must be set before any list request because
 * the presenter reads its paging state. The presenter answers each page through updateList.
 * Tapping a reply opens Reply2Activity for a result, and the returned reply replaces the old one
 * in place.
 */
package com.open.teachermanager.business.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.utils.CircleCommonHelper;
import com.open.teachermanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.FrecoFactory;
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
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pvlib.PictureVideoPlayActivity;

import rx.functions.Action1;

/**
 * 友圈详情界面
 */
@RequiresPresenter(SpeakDetailPresenter.class)
@Route("speakDetailActivity") //深度连接使用
public class SpeakDetailActivity extends BaseActivity<SpeakDetailPresenter> {

    /**
     * Stays null until initList runs; initView checks it so the list and adapter are built only
     * once.
     */
    RecyclerView rv_reply;
    private Replay1ListAdapter adapter;
    private BroadSpeak broadSpeak;
    private TextView tv_imgComment;
    private TextView tv_imgSupport;
    private TextView tv_see_more_up;/**向上滑动的提示*/
    private EditText et_input;
    private TextView btn_send;
    private String TAG = getClass().getSimpleName();
    long topicId;
    private CircleCommonHelper circleCommonHelper;
    MenuItem menuItem;
    /**
     * Local mirror of broadSpeak.isCollect, toggled by the toolbar menu and set again in
     * onCreateOptionsMenu.
     */
    boolean isCollect = false;
    /**
     * The reply last opened in Reply2Activity; onActivityResult looks it up to know which row to
     * replace.
     */
    private Reply1 currentReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakdetail);
        // Must run before the null check below, since it decides whether broadSpeak is already
        // known.
        getIntentData();
        if (broadSpeak != null) {
            // The presenter needs the post before getListData, because getSpeakList reads its
            // topic id.
            getPresenter().setBroadSpeak(broadSpeak);
            initView();
            getListData();
            LogUtil.i(TAG, "onCreate broadSpeak not null");
        } else {
            // Asynchronous; the presenter's callback calls initBroadSpeak, which dismisses this
            // loading view.
            getPresenter().getBroadSpeak(topicId);
            DialogManager.showNetLoadingView(this);
            LogUtil.i(TAG, "onCreate broadSpeak is null");
        }
        showNotifyDialog(this, Gravity.TOP, getResources().getString(R.string.notify_dialog_message));
    }

    /**
     * Extras without a post ("params1") are treated as a deep link, which carries only "params2".
     * In that case broadSpeak stays null and is fetched later. Without a bundle, topicId defaults
     * to -1 instead of 0.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();//兼容深度连接的方式
        if (bundle != null && !bundle.containsKey("params1")) {//深度连接的方式
            topicId = bundle.getLong("params2",0);
            LogUtil.i(TAG, "getIntentData bundle not null");
        } else {//Activity之间传参方式
            // With no extras at all, getSerializableExtra returns null, so this path also leaves
            // broadSpeak null and onCreate fetches with topicId -1.
            broadSpeak = (BroadSpeak) getIntent().getSerializableExtra("params1");
            topicId = getIntent().getLongExtra("params2",-1);
            LogUtil.i(TAG, "getIntentData bundle is null");
        }
    }

    /**
     * Called by the presenter once the post has been fetched; it builds the view, stops the
     * loading dialog and asks for the first page of replies.
     */
    public void initBroadSpeak(BroadSpeak broadSpeak) {
        this.broadSpeak = broadSpeak;
        initView();
        DialogManager.dismissNetLoadingView();//异步获取数据需在此处停止加载提示
        getListData();
        // Shows the notify dialog again, but only for a post whose crowd id is not 1.
        if (broadSpeak != null && broadSpeak.getCrowdId() != 1) {
            showNotifyDialog(this, Gravity.TOP, getResources().getString(R.string.notify_dialog_message));
        }
    }

    private void initList() {
        rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
        rv_reply.setLayoutManager(new LinearLayoutManager(this));
        rv_reply.addItemDecoration(new DividerItemDecoration(this,1));

        // The post itself is shown as the list header, above the replies.
        headView = View.inflate(this, R.layout.open_speak_detail_headview, null);
        headView.findViewById(R.id.imgReport).setOnClickListener(onClickListener);
        tv_see_more_up = (TextView) headView.findViewById(R.id.tv_see_more_up);

        // Falls back to 0 when the intent has no "orderId"; the value is passed on to the paging
        // object unchanged.
        long lastId = getIntent().getLongExtra("orderId", 0);

        // The adapter and the paging object receive the same reply1s list, so changes through the
        // paging object appear here after notifyDataSetChanged.
        adapter = new Replay1ListAdapter(reply1s,broadSpeak.getTopicId());
        OpenLoadMoreSpeak openLoadMoreSpeak = new OpenLoadMoreSpeak(this, reply1s, tv_see_more_up,lastId);
        openLoadMoreSpeak.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                 getListData();
            }
        });
        //分页对象交给presenter
        getPresenter().loadMoreDefault = openLoadMoreSpeak;
        adapter.setLoadMoreContainer(openLoadMoreSpeak);
        adapter.openLoadAnimation();

        adapter.addHeaderView(headView);
        //增加头部分割线
        View item = new View(this);
        // A 15 dp empty view, added as a second header to separate the post from the replies.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 15));
        item.setLayoutParams(layoutParams);
        adapter.addHeaderView(item);

        rv_reply.setAdapter(adapter);
        headView.findViewById(R.id.btn_operate).setVisibility(View.GONE);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SpeakDetailActivity.this,Reply2Activity.class);
                currentReply = (Reply1) reply1s.get(position);
                intent.putExtra("params1",currentReply);
                intent.putExtra("params2", (long) broadSpeak.getTopicId());
                // onActivityResult does not check this request code; it relies on currentReply and
                // RESULT_OK instead.
                startActivityForResult(intent,667);
            }
        });
        //滑动关闭键盘
        rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is passed on to the list so it still scrolls, then the keyboard is
                // closed on every touch; returning true consumes it.
                v.onTouchEvent(event);
                ScreenUtils.closeKeybord(SpeakDetailActivity.this);
                return true;
            }
        });
        //第一次加载(网络)
        openLoadMoreSpeak.onLoading();
    }

    /**
     * Raw list of Reply1 items, cast back to Reply1 when a row is clicked.
     */
    private List reply1s = new ArrayList<>();//一级回复列表

    private void getListData() {
        getPresenter().getSpeakList();
    }

    private View headView = null;

    /**
     * Fills the header from broadSpeak; it runs on each initView call, so it refreshes the header
     * without rebuilding the list.
     */
    private void setHeadViewData() {
        SimpleDraweeView avatar = (SimpleDraweeView) headView.findViewById(R.id.imgPic);
        new AvatarHelper().initAvatar(avatar,broadSpeak.getAvatar());
        ((TextView) headView.findViewById(R.id.textSpeakUserName)).setText(broadSpeak.getUserNickname());

        // Pattern gives year/month/day and a 24-hour hour:minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        ((TextView) headView.findViewById(R.id.textSpeakTime)).setText(sdf.format(broadSpeak.dateTime));
        ((TextView) headView.findViewById(R.id.textSpeakContent)).setText(broadSpeak.getContent());
        //视频加载
        if ("VIDEO".equals(broadSpeak.getType())){
            RelativeLayout video_layout = (RelativeLayout) headView.findViewById(R.id.video_layout);
            video_layout.setVisibility(View.VISIBLE);
            SimpleDraweeView iv_img = (SimpleDraweeView) video_layout.findViewById(R.id.iv_img);
            TextView video_time = (TextView) video_layout.findViewById(R.id.video_time);
            String url = "";
            // Without a videoPic the thumbnail is loaded with an empty URL.
            if (broadSpeak.getVideoPic() != null) {
                url= broadSpeak.getVideoPic().thu_url;
                FrecoFactory.getInstance().disPlay(iv_img,url);
            } else {
                FrecoFactory.getInstance().disPlay(iv_img, "");
            }
            video_time.setText(broadSpeak.getVideoTime());
            // The tag carries the video URL that previewVideo reads back on click.
            iv_img.setTag(broadSpeak.getVideoUrl());
            iv_img.setOnClickListener(previewVideo);
        }else {
            //图片加载
            List<ImageInfo> imageInfo = broadSpeak.getAttachPic();
            NineGridView nineGridView = (NineGridView) headView.findViewById(R.id.gv_pic);
            // INVISIBLE rather than GONE, so the grid still keeps its space in the layout.
            if (imageInfo.isEmpty()) {
                nineGridView.setVisibility(View.INVISIBLE);
            } else {
                nineGridView.setVisibility(View.VISIBLE);
                nineGridView.setAdapter(new NineGridViewClickAdapter(this, imageInfo));
            }
        }
        //点赞评论
        tv_imgComment = (TextView) headView.findViewById(R.id.imgComment);
        tv_imgSupport = (TextView) headView.findViewById(R.id.imgSupport);
        // The count is turned into a String because TextView.setText(int) would treat the int as a
        // resource id.
        tv_imgSupport.setText("" + broadSpeak.supportCount);
        tv_imgComment.setText("" + broadSpeak.reviewCount);
        // isLike == 1 means the current user has liked the post, shown as the selected state.
        tv_imgSupport.setSelected(broadSpeak.isLike == 1 ? true : false);
        tv_imgSupport.setOnClickListener(onClickListener);
        tv_imgComment.setOnClickListener(onClickListener);
    }

    /**
     * One listener shared by the send button, the comment and like counters, and the report
     * button, dispatched by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_send:
                    try {
                        TongJiUtils.tongJiOnEvent(SpeakDetailActivity.this,getResources().getString(R.string.id_ClassingCommentSuccess_click));
                        // Both checks report failure through InputNullException, whose message is
                        // shown as a toast and stops the request.
                        String text = StrUtils.checkEditString(et_input, "请输入发帖内容");
                        // Length must be below 501, so 500 characters pass and 501 are rejected.
                        StrUtils.checkString(text.length() < 501,"发帖不能超过500字");
                        getPresenter().addCommentRequest(broadSpeak.getTopicId(), broadSpeak.getCrowdId(), null,null, null, text);
                    } catch (InputNullException e) {
                        showToast(e.getMessage());
                    }
                    // The keyboard is closed whether or not the comment was sent.
                    ScreenUtils.closeKeybord(SpeakDetailActivity.this);
                    break;
                case R.id.imgComment:
                    TongJiUtils.tongJiOnEvent(SpeakDetailActivity.this,getResources().getString(R.string.id_ClassringInfoComment_click));
                    ScreenUtils.openKeybord(et_input, SpeakDetailActivity.this);
                    break;
                case R.id.imgSupport:
                    TongJiUtils.tongJiOnEvent(SpeakDetailActivity.this,getResources().getString(R.string.id_ClassringInfoPrais_click));
                    // The TextView is passed so the presenter can update the like display
                    // directly.
                    getPresenter().viewLike(broadSpeak, (TextView) v);
                    break;
                case R.id.imgReport:
                    circleCommonHelper = new CircleCommonHelper();
                    circleCommonHelper.report(SpeakDetailActivity.this, null, broadSpeak.getTopicId());
                    break;
            }
        }
    };

    //预览视频
    View.OnClickListener previewVideo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the URL stored as the tag in setHeadViewData.
            String url = (String) view.getTag();
            Intent intent = new Intent(SpeakDetailActivity.this, PictureVideoPlayActivity.class);
            intent.putExtra("video_path",url);
            startActivity(intent);
        }
    };

    /**
     * Without a post only the default title is set; everything else waits for initBroadSpeak.
     */
    private void initView() {
        if (broadSpeak == null) {
            initTitle("师友说");
        } else {
            initTitle(broadSpeak.getCrowdName()+"");
            // The collect menu needs a post, so its listener is attached only in this branch.
            toolbar.setOnMenuItemClickListener(onMenuItemClick);
            if (rv_reply == null) {
                initList();
            }
            setHeadViewData();
            // Runs on each initView call, unlike initList, which is guarded.
            initPullRefresh();
            et_input = (EditText) findViewById(R.id.et_input);
            btn_send = (TextView) findViewById(R.id.btn_send);
            btn_send.setOnClickListener(onClickListener);
        }
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The icon and broadSpeak.isCollect change before the server answers; the presenter's
            // toast then reads the new value.
            isCollect = !isCollect;
            if (isCollect) {
                item.setIcon(R.mipmap.icon_collection);
                broadSpeak.isCollect = 1;
            } else {
                item.setIcon(R.mipmap.icon_collection_u);
                broadSpeak.isCollect = 0;
            }
            getPresenter().setCollect(broadSpeak.getTopicId(), broadSpeak.isCollect);
            return true;
        }
    };

    /**
     * Pull-to-refresh clears the paging anchor before reloading, the same reset the presenter does
     * after a new comment.
     */
    private void initPullRefresh() {
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreDefault.pagerAble.anchor = null;
                getListData();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_speakdetial, menu);
        // The first menu item is the collect toggle.
        menuItem = menu.getItem(0);
        // A post that the server did not give (initBroadSpeak with null) counts as not collected.
        isCollect = broadSpeak != null && broadSpeak.isCollect == 1;
        menuItem.setIcon(isCollect? R.mipmap.icon_collection : R.mipmap.icon_collection_u);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called by the presenter after a list request, on success and on error.
     */
    public void updateList() {
        OpenLoadMoreSpeak es = getPresenter().loadMoreDefault;
        if (es.pagerAble.direction == TwoFrontPagerAble.Direction.UP) {
            adapter.notifyDataSetChanged();
            // When paging up, it scrolls to updateSize + 1; with 10 new items that is position 11.
            rv_reply.smoothScrollToPosition(es.updateSize + 1);
        } else {
            // For downward loads this ends the pull-to-refresh animation that started the request.
            mPtrFrame.refreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    public void addCommentSuccess() {
        showToast("回复成功 ");
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        // reviewCount was already incremented by the presenter on the same BroadSpeak object, so
        // the new count shows here.
        tv_imgComment.setText(String.valueOf(broadSpeak.reviewCount));
        rv_reply.smoothScrollToPosition(1);//显示刚刚评论的数据
        TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_circleCommentCompelet_click));
    }

    /**
     * 二级评论完成，刷新本界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a returned intent and a remembered reply are required before replacing anything.
        if (resultCode == RESULT_OK && currentReply !=null && data != null) {
            Reply1 reply1 = (Reply1) data.getSerializableExtra("params1");
            // The edited reply is swapped in at the same index so its place in the list is kept.
            // If currentReply is no longer in the list, indexOf returns -1 and the row is skipped.
            int index = reply1s.indexOf(currentReply);
            if (index >= 0) {
                reply1s.remove(index);
                reply1s.add(index,reply1);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
