/*
 * Lists the user's wrong questions, loads them page by page with pull-to-refresh and load-more,
 * and opens the screens for adding a question or viewing one. lessonNotesBeanList is shared by the
 * adapter and by the load-more container that the presenter fills, so a finished request only
 * needs updateList to redraw and to switch between the list and the empty view. Adding is offered
 * through a popup whose choices come back through the OnJiangJiePickedListener methods. The list
 * reloads when an add or detail screen returns with RESULT_OK, or on resume when the application's
 * isFromRecoder flag is set.
 */
package com.open.teachermanager.business.wrongq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.schedule.WrongQuestionListAdapter;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.utils.SnackbarUtil;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.common.view.wheelview.ChooseJiangJiePopWin;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(WrongQuestionListPresenter.class)
public class WrongQuestionListActivity extends BaseActivity<WrongQuestionListPresenter> implements ChooseJiangJiePopWin.OnJiangJiePickedListener{

    @Bind(R.id.btn_right)
    TextView btnRight;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /** 包括emptyview */
    @Bind(R.id.ll_empty_view)
    LinearLayout ll_empty_view;
    @Bind(R.id.rv_group)
    RecyclerView mRecyclerView;
    private WrongQuestionListAdapter wrongQuestionListAdapter;
    ChooseJiangJiePopWin chooseJiangJiePopWin;
    /**
     * Handed to both the adapter and the load-more container in initView; item clicks index into
     * it directly by position.
     */
    List<WrongDetailEntity> lessonNotesBeanList  = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_question_list);
        ButterKnife.bind(this);
        tvTitle.setText("错题本");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_speak_create));
        chooseJiangJiePopWin = new ChooseJiangJiePopWin(this);
        chooseJiangJiePopWin.SetOnJiangJiePickedListener(this);

        // initView has to run before the request below, because it gives the presenter its
        // load-more container, and the presenter builds the request from that container's pager.
        initView();
        mPtrFrame.autoRefresh();
        getPresenter().getWrongQuestionList();
    }


    private void initView(){
        // 适配器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        wrongQuestionListAdapter = new WrongQuestionListAdapter(lessonNotesBeanList);
        mRecyclerView.setAdapter(wrongQuestionListAdapter);
        wrongQuestionListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Request code 2 ties the detail screen's result to the reload in
                // onActivityResult.
                Intent intent = new Intent(WrongQuestionListActivity.this, WrongDetailActivity.class).putExtra("identification", lessonNotesBeanList.get(position).getIdentification());
                WrongQuestionListActivity.this.startActivityForResult(intent,2);
            }
        });

        // 加载更多
        DialogManager.showNetLoadingView(this);
        // The same container goes to the presenter, which builds each request from its pager, and
        // to the adapter. Its handler shows the loading dialog and requests again with the
        // container's current pager.
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault(this, lessonNotesBeanList);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                DialogManager.showNetLoadingView(WrongQuestionListActivity.this);
                getPresenter().getWrongQuestionList();
            }
        });
        getPresenter().setLoadMoreContainer(olmd);
        wrongQuestionListAdapter.setLoadMoreContainer(olmd);
        wrongQuestionListAdapter.openLoadAnimation();

        // 下拉刷新
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Setting pageNumber back to 1 makes the following request fetch the first page
                // again.
                getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                getPresenter().getWrongQuestionList();
            }
        });

        /** warmTips */
        if(!PreferencesHelper.getInstance().getWarmFirst("wrongquestion_note")){
            // The tip is posted 300 ms later. It appears on every initView until its action is
            // clicked, which stores the wrongquestion_note flag as true.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SnackbarUtil.SnackbarAddView(getWindow().getDecorView(), R.string.wrongquestion_note, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PreferencesHelper.getInstance().setWarmFirst("wrongquestion_note", true);
                        }
                    });
                }
            },300);
        }
    }



    @OnClick({R.id.btn_back, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();

                break;
            case R.id.btn_right:

                // The right button and the empty view's create button both open this same add
                // popup.
                chooseJiangJiePopWin.showPopWin(this);

                break;
        }
    }
    public void updateList() {
        mPtrFrame.refreshComplete();
        wrongQuestionListAdapter.notifyDataSetChanged();
        setEmptyView();
    }

    private void setEmptyView(){
        // An empty adapter hides the pull-to-refresh frame and shows ll_empty_view. The create
        // button's listener is set again on each empty result, replacing the previous one.
        if(wrongQuestionListAdapter.getData().size() <=0){
            mPtrFrame.setVisibility(View.GONE);
            ll_empty_view.setVisibility(View.VISIBLE);

            /** 创建错题本  */
            TextView btn_create = (TextView) ll_empty_view.findViewById(R.id.btn_create_notes);
            btn_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseJiangJiePopWin.showPopWin(WrongQuestionListActivity.this);
                }
            });
        }else{
            mPtrFrame.setVisibility(View.VISIBLE);
            ll_empty_view.setVisibility(View.GONE);
        }

    }

    @Override
    public void image_text() {
        // Request code 1 lets onActivityResult reload the list after a successful add, while the
        // recording screen below is started without asking for a result.
        startActivityForResult(new Intent(this, AddWrongActivity.class),1);
    }

    @Override
    public void yuyin() {
        startActivity(new Intent(this, RecoderSelectActivity.class));
    }

    @Override
    public void look_course() {
        showToast("查看教程");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the application's isFromRecoder flag is true, the list reloads and startHdHz clears
        // the flag, so later resumes skip this until the flag is set true again.
        if (TApplication.getInstance().isFromRecoder) {

            mPtrFrame.autoRefresh();
            getPresenter().getWrongQuestionList();
            startHdHz();
        }
    }
    //页面跳回刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add (request code 1) or a question deleted in its detail (2) reloads the list.
        if (resultCode == RESULT_OK && (requestCode==1 || requestCode==2)) {
            //刷新页面
            mPtrFrame.autoRefresh();
            getPresenter().getWrongQuestionList();
        }
    }

    private void startHdHz() {
        HzSDKBean hzSDKBean = new HzSDKBean();
        hzSDKBean.setEvent("turnplate");
        // The user name and the mobile field both carry the user id as a string; prefixing ""
        // converts the id to text.
        hzSDKBean.setUserName("" + TApplication.getInstance().request.getUserId());
        hzSDKBean.setMobile("" + TApplication.getInstance().request.getUserId());
        hzSDKBean.setIconAutoPullOver(true);
        hzSDKBean.setIconAutoHidden(true);
        hzSDKBean.setIconAutoTransparent(true);
        hzSDKBean.setHzBackIcon(R.mipmap.back_arrow_white);
        hzSDKBean.setHzBarBackground(getResources().getColor(R.color.hezi_red));
        HzSDK.getInstance().trigger(this, hzSDKBean);
        TApplication.getInstance().isFromRecoder = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
