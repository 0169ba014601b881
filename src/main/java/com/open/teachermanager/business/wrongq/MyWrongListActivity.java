/*
 * Shows the current class's wrong-question records in a paged, pull-to-refresh list and lets the
 * teacher pick at most one. Loading goes through MyWrongPresenter, which shares the load-more
 * container, and results are shown by updateList. Tapping a row opens its detail through the
 * router. The picked row is kept in mPosition as a layout position, or -1 for none, starting from
 * the "params1" extra. The confirm title button returns result code 104 with the position and
 * entity, while the left title area and the Back key finish without setting a result.
 */
package com.open.teachermanager.business.wrongq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.TextViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(MyWrongPresenter.class)
public class MyWrongListActivity extends BaseActivity<MyWrongPresenter> {
    protected RecyclerView mRecyclerView;
    protected List<WrongDetailEntity> mList;
    protected BaseQuickAdapter<WrongDetailEntity> mAdapter;
    /**
     * Read once in getIntentData and sent with every list request.
     */
    private String mClazzId;
    /**
     * Single selection: -1 means nothing is picked; otherwise it holds the layout position of the
     * picked row.
     */
    private int mPosition = -1;
    /**
     * Entity passed in by the caller as "params4"; returned on confirm when mPosition points past
     * the loaded rows.
     */
    private WrongDetailEntity mLastRelevanceWrong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is read before initView, because initView starts the first load with
        // mClazzId and binds rows against mPosition.
        getIntentData();
        setContentView(R.layout.activity_my_wrong_layout);
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.my_wrong_recycler);
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<WrongDetailEntity>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<WrongDetailEntity>(R.layout.my_wrong_list_item, mList) {
            @Override
            protected void convert(final BaseViewHolder helper, final WrongDetailEntity item) {
                // Captured at bind time; the click listener below compares it with mPosition.
                final int position = helper.getLayoutPosition();
                LinearLayout selectLayout = helper.getView(R.id.my_wrong_item_select_layout);
                final ImageView selectIv = helper.getView(R.id.my_wrong_item_select_iv);
                LinearLayout mWrongLayout = helper.getView(R.id.wrong_item_layout);
                TextView courseName = (TextView) helper.getView(R.id.home_clazz_course_tv);
                TextView date = (TextView) helper.getView(R.id.home_clazz_date_tv);
                TextView comeFromTv = (TextView) helper.getView(R.id.wrong_collect_from_tv);
                TextView influenceTv = (TextView) helper.getView(R.id.wrong_influence_tv);
                SimpleDraweeView playImg = (SimpleDraweeView) helper.getView(R.id.wrong_play_img);
                TextView duration_tv = (TextView) helper.getView(R.id.wrong_duration_tv);
                TextView content_tv = (TextView) helper.getView(R.id.wrong_content_tv);
                comeFromTv.setVisibility(View.GONE);
                mWrongLayout.setPadding(0, 0, 0, ScreenUtils.dip2px(16));
                mRecyclerView.findViewHolderForLayoutPosition(position);
                courseName.setText(item.getCourseName());
                date.setText(DateUtils.getSendHomeworkDate(item.getCreateTime()));
                influenceTv.setText(getResources().getString((R.string.come_from), item.getClazzTempName()));
                TextViewUtils.setDrawablesLeft(influenceTv, 0);
                influenceTv.setVisibility(View.VISIBLE);
                List<ImageInfo> picturesList = item.getPictures();
                // Only the first picture's thumbnail URL is loaded; a row without pictures sets no
                // image.
                if (picturesList != null && picturesList.size() > 0) {
                    playImg.setImageURI(item.getPictures().get(0).getThu_url());
                }
                duration_tv.setText(item.getVideoTime());
                content_tv.setText(item.getContent());
                selectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                selectIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the picked row again clears the selection.
                        if (mPosition == position) {
                            ImageView img = helper.getView(R.id.my_wrong_item_select_iv);
                            img.setImageResource(R.mipmap.icon_choice_wrong_nor);
                            mPosition = -1;
                        } else if (mPosition != -1) {
                                BaseViewHolder viewHolder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(mPosition);
                            if (viewHolder != null) {
                                ImageView img = viewHolder.getView(R.id.my_wrong_item_select_iv);
                                img.setImageResource(R.mipmap.icon_choice_wrong_nor);
                            } else {
                                notifyItemChanged(mPosition);
                            }
                            mPosition = position;
                            ImageView img = helper.getView(R.id.my_wrong_item_select_iv);
                            img.setImageResource(R.mipmap.icon_choice_wrong_set);

                        } else if (mPosition == -1) {
                            mPosition = position;
                            selectIv.setImageResource(R.mipmap.icon_choice_wrong_set);
                        }
                        LogUtil.i("MyWrongListActivity", "selectIv mPosition = " + mPosition);
                    }
                });
                // Holders are reused between rows, so the icon is reset first and only the row
                // equal to mPosition shows the selected icon.
                selectIv.setImageResource(R.mipmap.icon_choice_wrong_nor);
                if (mPosition == position) {
                    selectIv.setImageResource(R.mipmap.icon_choice_wrong_set);
                }
            }
        };
        // The adapter and OpenLoadMoreDefault get the same mList instance; the string is the
        // empty-list text.
        OpenLoadMoreDefault openLoadMoreDefault = new OpenLoadMoreDefault(this, mList, getResources().getString(R.string.empty_wrong_yourself));
        openLoadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getWrongTitleList();
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the tapped entry's detail; isComment is always 0 from here.
                final int id = mList.get(position).getIdentification();
                toDetail(position, id, 0);
            }
        });

        getPresenter().setLoadMoreContainer(openLoadMoreDefault);
        mAdapter.setLoadMoreContainer(openLoadMoreDefault);
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String action) {
                //下拉刷新数据
                getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                // With the page number reset to 1 above, this reload starts from the first page.
                getWrongTitleList();
            }
        });
        setTitle();
        // First load, started after the adapter and load-more container are in place.
        getWrongTitleList();
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a cancel event, then leaves without returning a selection.
                TongJiUtils.tongJiOnEvent(MyWrongListActivity.this, getResources().getString(R.string.id_TaskCollectWrongProblem_Cancel_Click));
                onBack(mPosition, false);
            }
        });
    }

    private void getIntentData() {
        mClazzId = TApplication.getInstance().getClassId();
        mPosition = getIntent().getIntExtra("params1", -1);
        mLastRelevanceWrong = (WrongDetailEntity) getIntent().getSerializableExtra("params4");
    }

    protected void setTitle() {
        initTitleText("添加错题");
        setTitleRightText("确定", new Action1<View>() {
            @Override
            public void call(View view) {
                // Logs a confirm event, then returns the current selection to the caller.
                TongJiUtils.tongJiOnEvent(MyWrongListActivity.this, getResources().getString(R.string.id_TaskCollectWrongProblem_Success_Click));
                onBack(mPosition, true);
            }
        }, R.drawable.shap_green_btn_bg);
        setTitleRightTextColor(getResources().getColor(R.color.ob_color_white));
    }

    private void getWrongTitleList() {
        getPresenter().getMyWrongTitleClazzList(mClazzId);
    }

    public void updateList() {
        // Ends the pull-to-refresh animation and redraws all rows from mList.
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    protected void toDetail(int currentPosition, int identification, int isComment) {
        Bundle bundle = new Bundle();
        bundle.putInt("identification", identification);
        bundle.putInt("currentPosition", currentPosition);
        bundle.putInt("currentPagerNum", 0);
        bundle.putInt("isComment", isComment);
        bundle.putString("params6", TApplication.getInstance().getClassId());
        bundle.putInt("detail_type", 5);
        // The list under "params5" is always empty here, and currentPagerNum is fixed at 0.
        bundle.putSerializable("params5", (Serializable) new ArrayList<>());
        Router.build("playWrongActivity").with(bundle).go(this);
    }

    private void onBack(int position, boolean isSelect) {
        // When isSelect is false no result is set, so the caller gets nothing from this screen.
        if (isSelect) {
            Intent intent = new Intent();
            intent.putExtra("params1", position);
            // With position -1 the result carries only params1 = -1. Example: position 12 with 10
            // loaded rows sends mLastRelevanceWrong instead of a list entry.
            if (position != -1) {
                if (mList.size() > position) {
                    intent.putExtra("params4", mList.get(position));
                } else {
                    intent.putExtra("params4", mLastRelevanceWrong);
                }
            }
            setResult(104, intent);
        }
        finish();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //防止 两次back回调
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
            // Only the key-up of a non-repeated Back press is handled here; returning true keeps
            // it from super, while Back key-down still passes through.
            TongJiUtils.tongJiOnEvent(MyWrongListActivity.this, getResources().getString(R.string.id_TaskCollectWrongProblem_Cancel_Click));
            onBack(mPosition, false);
            return true;
        }
        // All other key events keep their default handling.
        return super.dispatchKeyEvent(event);

    }
}
