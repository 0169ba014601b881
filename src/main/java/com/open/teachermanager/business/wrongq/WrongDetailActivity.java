/*
 * Shows one wrong-question record and its reply thread. onCreate sets the layout, and initView
 * asks the presenter for the record using the "identification" extra while a loading view is
 * shown. When the presenter delivers the entity, updateView binds the header, builds the reply
 * list with that header, and wires load-more and pull-to-refresh; both of these go back through
 * getCommentList to the presenter. Posting, liking and deleting are also handed to the presenter,
 * which calls back addCommentSuccess, updateList or deleteWrongSucess. The comment parts are
 * loaded and shown only when the record's view status is "ALL".
 */
package com.open.teachermanager.business.wrongq;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.group.WrongReplayAdapter;
import com.open.teachermanager.factory.bean.wrongq.WrongComment;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.factory.bean.KnowledgePointBean;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.PlayImageView;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(WrongDetailPresenter.class)
public class WrongDetailActivity<T extends WrongDetailPresenter> extends BaseActivity<T>  implements View.OnClickListener {

    /**
     * Set from the loaded entity each time updateView runs.
     */
    protected String mState;
    protected long mId;

    /**
     * Stays null until updateView runs, and the delete menu checks for that. Later like and
     * comment-count changes mutate this same instance.
     */
    private WrongDetailEntity mCurrentwrongDetail;

    /**
     * Read from preferences in updateView. The delete menu stays inactive while it is null.
     */
    UserInfoBean userInfoBean;

    SimpleDraweeView ivAvatar;
    TextView laoshiName;
    TextView tv_content;
    TextView coureName;
    NineGridView gvPic;
    TextView imgSupport;
    TextView imgComment;
    TextView tvTime;
    TextView btn_send;
    PlayImageView ivImg;
    EditText et_input;
    RecyclerView mRecyclerView;
    /**
     * String form of the record's identification. It keys both the comment-list request and new
     * comments.
     */
    private String wrongTitleId;

    private WrongReplayAdapter replayAdapter;

    /**
     * The same list instance is given to the reply adapter and to the load-more container, so
     * pages the container loads show up once updateList notifies the adapter.
     */
    List<WrongComment> commentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_detail);
        initView();
    }

    protected void initView() {
        initTitle("错题详情");
        initToolbar();
        // Falls back to 0 when the extra is missing, and the request is then sent with id 0.
        int id = getIntent().getIntExtra("identification", 0);
        // The presenter dismisses this in both the success and the error callback of the detail
        // request.
        DialogManager.showNetLoadingView(this);
        getPresenter().getWrongDetail(id);
    }

    private View headView;

    /**
     * Called by the presenter once the detail request succeeds. It binds every view here rather
     * than in onCreate because all content depends on the entity.
     */
    public void updateView(WrongDetailEntity item) {
        mState = item.getWrongTitleLevel();
        mId = item.getIdentification();
        mCurrentwrongDetail = item;
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_reply);
        et_input = (EditText) findViewById(R.id.et_input);
        btn_send = (TextView) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        RelativeLayout common_speak_bottom = (RelativeLayout) findViewById(R.id.common_speak_bottom);

        // Inflated without a parent and added as the adapter header below, so it scrolls with the
        // replies and takes position 0.
        headView
                = View.inflate(this, R.layout.activity_wrong_head_layout, null);
        ivAvatar = (SimpleDraweeView) headView.findViewById(R.id.iv_avatar);
        laoshiName = (TextView) headView.findViewById(R.id.laoshi_name);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);

        coureName = (TextView) headView.findViewById(R.id.coure_name);
        gvPic = (NineGridView) headView.findViewById(R.id.gv_pic);
        LinearLayout wrong_head_bottom = (LinearLayout) headView.findViewById(R.id.wrong_head_bottom);
        imgSupport = (TextView) headView.findViewById(R.id.imgSupport);
        imgSupport.setOnClickListener(this);
        imgComment = (TextView) headView.findViewById(R.id.imgComment);
        imgComment.setOnClickListener(this);
        tvTime = (TextView) headView.findViewById(R.id.tv_time);

        ivImg = (PlayImageView) headView.findViewById(R.id.iv_img);
        ivImg.setOnClickListener(this);
        userInfoBean = PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser();

        // Appending "" turns a null avatar into the text "null" instead of passing null to
        // Uri.parse.
        Uri uri = Uri.parse(item.getAvatar() + "");
        ivAvatar.setImageURI(uri);
        laoshiName.setText(mCurrentwrongDetail.getNickname());

        // With no zip URL the record is shown as a picture grid. Otherwise it is a video: the
        // first picture's thumbnail is the cover, the duration is shown, and the zip URL is kept
        // as the view tag for onClick.
        if (TextUtils.isEmpty(item.getZipUrl())) {
            gvPic.setVisibility(View.VISIBLE);
            NineGridViewClickAdapter mAapter = new NineGridViewClickAdapter(this, item.getPictures());
            gvPic.setAdapter(mAapter);
        } else {
            ivImg.setVisibility(View.VISIBLE);
            if (mCurrentwrongDetail.getPictures() != null && mCurrentwrongDetail.getPictures().size() > 0)
                ImageLoader.getInstance()
                        .displayImage(mCurrentwrongDetail.getPictures().get(0).getThu_url(), ivImg);
            ivImg.setTimeText(item.getVideoTime());
            ivImg.setTag(item.getZipUrl());
        }
        tvTime.setText(StrUtils.getYYMMDD(item.getCreateTime()));
        List<KnowledgePointBean> knowledgePointList = item.getKnowledgePoint();
        StringBuffer content = new StringBuffer();
        for (KnowledgePointBean knowledgeBean : knowledgePointList) {
            content.append(knowledgeBean.getName() + "  ");
        }
        if (!TextUtils.isEmpty(content.toString())) {
            content.substring(0, content.length() - 1);
        }
        tv_content.setText(item.getContent());
        // A long press copies the full content to the clipboard. Returning true consumes the press
        // so no click follows.
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(item.getContent());
                Toast.makeText(WrongDetailActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // The course label appears only when a course name is present, and is removed from layout
        // otherwise.
        if (!TextUtils.isEmpty(item.getCourseName())) {
            coureName.setVisibility(View.VISIBLE);
            coureName.setText(item.getCourseName());
            if (item.getViewStatus().equals("ALL")) {

            } else {

            }
        } else {
            coureName.setVisibility(View.GONE);
        }
        wrongTitleId = item.getIdentification() + "";
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        replayAdapter = new WrongReplayAdapter(commentList);
        replayAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(replayAdapter);
        // The event is passed to the view's own onTouchEvent so scrolling still works; the
        // keyboard is then closed. Returning true stops any further dispatch.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.onTouchEvent(motionEvent);
                ScreenUtils.closeKeybord(WrongDetailActivity.this);
                return true;
            }
        });
        // Tapping a reply opens its own thread, passing the reply's identification under "params1"
        // with request code 677.
        replayAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(WrongDetailActivity.this, WrongReply2Activity.class);
                intent.putExtra("params1", replayAdapter.getItem(position).getIdentification());
                startActivityForResult(intent, 677);
            }
        });
        // A nonzero hasLike means the user already liked the record; the selected state drives the
        // icon's look.
        if (item.getHasLike() != 0) {
            imgSupport.setSelected(true);
        } else {
            imgSupport.setSelected(false);
        }
        imgSupport.setText(item.getLikeCount() + "");
        imgComment.setText(item.getCommentCount() + "");
        imgSupport.setOnClickListener(this);
        imgComment.setOnClickListener(this);
        // Pages through the replies into commentList. Each load-more request goes back through
        // getCommentList, which uses this container's pager.
        OpenLoadMoreDefault<WrongCommentRequest, WrongComment> loadMoreContainer = new OpenLoadMoreDefault<WrongCommentRequest, WrongComment>(this, commentList);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getCommentList();
            }
        });
        // The presenter must hold the container before any getCommentList call, because it writes
        // the title id into the container's pager. That is why this assignment comes before the
        // first load below.
        getPresenter().loadMoreContainer = loadMoreContainer;
        getPresenter().setLoadMoreContainer(loadMoreContainer);
        replayAdapter.setLoadMoreContainer(loadMoreContainer);
        replayAdapter.openLoadAnimation();
        // A pull-to-refresh resets the pager to page 1 and reloads when comments are visible;
        // otherwise it only ends the refresh indicator.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                if (item.getViewStatus().equals("ALL")) {
                    getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                    getCommentList();
                } else {
                    mPtrFrame.refreshComplete();
                }
            }
        });
        // For any status other than "ALL", the like/comment bar and the input bar are hidden and
        // no comments are fetched.
        if (!item.getViewStatus().equals("ALL")) {
            wrong_head_bottom.setVisibility(View.GONE);
            common_speak_bottom.setVisibility(View.GONE);
        } else {
            wrong_head_bottom.setVisibility(View.VISIBLE);
            common_speak_bottom.setVisibility(View.VISIBLE);
            getCommentList();
        }
    }

    /**
     * Shows the server's message, returns RESULT_OK to the caller, and closes the screen.
     */
    public void deleteWrongSucess(OpenResponse t) {
        showToast(t.getMessage());
        setResult(RESULT_OK, new Intent(this, ThreeClassroomActivity.class));
        finish();
    }

    /**
     * Relies on updateView having set wrongTitleId and handed the container to the presenter.
     */
    public void getCommentList() {
        getPresenter().getCommentList(wrongTitleId);
    }

    /**
     * Bumps the local comment count by one (for example 4 becomes 5) without refetching the
     * record. autoRefresh then runs the refresh action above, which reloads page 1, and the scroll
     * target 1 is the first row after the header.
     */
    public void addCommentSuccess() {
        int commentCount = mCurrentwrongDetail.getCommentCount() + 1;
        mCurrentwrongDetail.setCommentCount(commentCount);
        imgComment.setText(commentCount + "");
        ScreenUtils.closeKeybord(this);
        showToast("回复成功 ");
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        mRecyclerView.smoothScrollToPosition(1);

    }

    /**
     * Called after a page has been written into commentList. It stops the refresh spinner and
     * redraws the list.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        replayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                Intent intent = new Intent(this, PlayActivity.class);
                // The tag was set to the zip URL in updateView, and only for video records.
                intent.putExtra("params1", (String) ivImg.getTag());
                startActivity(intent);
                break;
            case R.id.btn_send:
                try {
                    // The StrUtils checks signal failure by throwing InputNullException with the
                    // given message, which the catch below shows as a toast.
                    String content = StrUtils.checkEditString(et_input, "请输入评论内容");
                    // Length must be below 501, so 500 characters pass and 501 fail.
                    StrUtils.checkString(content.length() < 501, "评论不能超过500字");
                    getPresenter().comment(wrongTitleId, content, "", "");
                } catch (InputNullException e) {
                    showToast(e.getMessage());
                }
                break;
            case R.id.imgSupport:
                // The presenter updates the counter and the selected state itself before the
                // request is sent.
                getPresenter().doLike(mCurrentwrongDetail, imgSupport);
                break;
            case R.id.imgComment:
                ScreenUtils.openKeybord(et_input, this);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wrongquestion_details_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The delete item only acts once both the record and the user are loaded. After confirmation
     * it sends the user id and the record id as strings. Every menu click is reported as handled.
     */
    protected void initToolbar() {
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_delete && mCurrentwrongDetail != null && userInfoBean != null) {
                    DialogManager.showNormalDialog(WrongDetailActivity.this, "提示", "确认是否删除该条记录？", "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            getPresenter().deleteWrong(userInfoBean.getIdentification() + "", mCurrentwrongDetail.getIdentification() + "");
                        }
                    });

                }
                return true;
            }
        });

    }
}
