/*
 * Shows every wrong question in a paged RecyclerView, loading pages through TestWrongAllPresenter
 * and filtering by a date chosen from a day picker. A load-more container wraps the same list that
 * the adapter draws and is handed to the presenter, which calls clearList and updateList back on
 * this activity. Pull-to-refresh and a newly picked date both reset the page to 1 before
 * reloading. Scrolling to the end asks for the next page with the current dates. Tapping a row
 * opens the detail screen with that entry's identification.
 */
package com.open.teachermanager.business.wrongq.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.tpcommon.factory.bean.KnowledgePointBean;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.PlayImageView;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.common.view.wheelview.DayPickerPopWin;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefaultTest;
import com.open.tplibrary.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(TestWrongAllPresenter.class)
public class TestWrongAllActivity extends BaseActivity<TestWrongAllPresenter> {

    private String TAG = this.getClass().getSimpleName();
    @Bind(R.id.wrong_all_recyclerview)
    RecyclerView mRecyclerView;

    List<WrongDetailEntity> mList;
    /**
     * Both dates stay empty strings until a day is picked, and they are sent that way on the first
     * load.
     */
    String mStartDate = "";
    String mEndDate = "";
    private BaseQuickAdapter<WrongDetailEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_all);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitleText("全部错题");
        // The picker field is read only when the title text is tapped; it is built at the end of
        // initView, after this listener is set.
        setTitleRightText("开始时间", new Action1<View>() {
            @Override
            public void call(View view) {
                mDayPickerPopWin.showPopWin(TestWrongAllActivity.this);
            }
        });

        mList = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Wraps mList, the same list given to the adapter, so the container and the adapter work
        // on one shared list.
        OpenLoadMoreDefaultTest<String, WrongDetailEntity> loadMoreContainer = new OpenLoadMoreDefaultTest<String, WrongDetailEntity>(TestWrongAllActivity.this, mList);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more resends the current date filter without resetting the page, unlike
                // refresh and date picks.
                getPresenter().getWrongAllList(mStartDate, mEndDate);
            }
        });
        mAdapter = new BaseQuickAdapter<WrongDetailEntity>(R.layout.wrongquestion_item_layout,
                mList) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, WrongDetailEntity item) {
                List<KnowledgePointBean> list = item.getKnowledgePoint();
                // Knowledge point names are joined with two spaces after each one, then the last
                // character is cut off; with no points the text stays null.
                StringBuffer stringBuffer = new StringBuffer();

                for (KnowledgePointBean knowledgePointBean : list
                        ) {
                    stringBuffer.append(knowledgePointBean.getName() + "  ");
                }
                String knowledge = null;
                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                    knowledge = stringBuffer.substring(0, stringBuffer.length() - 1);
                }
                baseViewHolder.setText(R.id.tv_content, item.getContent());
                String viewStatus;
                // A course name decides whether the course, knowledge, visibility and difficulty
                // views are shown. Rows are reused, so the else branch must hide all four again.
                if (!TextUtils.isEmpty(item.getCourseName())) {
                    //有课程
                    baseViewHolder.getView(R.id.tv_tag_coures).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_tag_coures, item.getCourseName());
                    //知识点
                    baseViewHolder.getView(R.id.tv_ledge).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_ledge, knowledge);
                    //可见范围
                    viewStatus = (item.getViewStatus().equals("ALL") ? "公开" : "仅自己");
                    baseViewHolder.getView(R.id.tv_fanwei).setVisibility(View.VISIBLE);

                    baseViewHolder.setText(R.id.tv_fanwei, "可见范围：" + viewStatus);
                    //难度系数
                    baseViewHolder.getView(R.id.wrong_chengdu).setVisibility(View.VISIBLE);

                    ((RatingBar) baseViewHolder.getView(R.id.wrong_chengdu)).setRating(item.getLevel());
                } else {
                    baseViewHolder.getView(R.id.tv_tag_coures).setVisibility(View.GONE);
                    baseViewHolder.getView(R.id.tv_ledge).setVisibility(View.GONE);
                    baseViewHolder.getView(R.id.tv_fanwei).setVisibility(View.GONE);
                    baseViewHolder.getView(R.id.wrong_chengdu).setVisibility(View.GONE);
                }

                //错题本图片
                NineGridView ngvPic = baseViewHolder.getView(R.id.gv_pic);
                PlayImageView iv = baseViewHolder.getView(R.id.iv_img);
                // An empty zip url means a picture entry, shown in the nine-grid; otherwise it is
                // a video, shown as a single thumbnail with its duration.
                if (TextUtils.isEmpty(item.getZipUrl())) {
                    //图片
                    ngvPic.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.GONE);
                    ngvPic.setAdapter(new NineGridViewClickAdapter(mContext, item.getPictures()));

                } else {
                    //视频
                    iv.setVisibility(View.VISIBLE);
                    ngvPic.setVisibility(View.GONE);
                    // Only the first picture's thumbnail is used, and only when the picture list
                    // is non-empty.
                    if (item.getPictures() != null
                            && item.getPictures().size() > 0) {
                        ImageLoader.getInstance().displayImage(
                                item.getPictures().get(0).getThu_url(),
                                iv);
                    }
                    iv.setTimeText(item.getVideoTime());
                    iv.setTag(item.getZipUrl());
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }

            }
        };

        // Must come before the first getWrongAllList call below, since the presenter reads this
        // container when building the request.
        getPresenter().setLoadMoreContainer(loadMoreContainer);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mList directly, matching the adapter's rows.
                Intent intent = new Intent(TestWrongAllActivity.this, TestWrongDetailActivity.class)
                        .putExtra("identification", mList.get(position).getIdentification());
                startActivityForResult(intent, 2);
            }
        });
        mAdapter.setLoadMoreContainer(loadMoreContainer);
        mAdapter.openLoadAnimation();
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Refresh resets to page 1, so the presenter clears the list before taking the new
                // results.
                getPresenter().setLoadMoreContainerPage(1);
                getPresenter().getWrongAllList(mStartDate, mEndDate);
            }
        });
        // First load, with both dates still empty.
        getPresenter().getWrongAllList(mStartDate, mEndDate);

        initDatePicker();
    }

    public void updateList() {
        // Ends any pull-to-refresh in progress and redraws every row; the presenter calls this
        // after both success and failure.
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the shared list; the presenter calls this when page 1 arrives.
     */
    public void clearList(String start) {
        mList.clear();
    }

    private DayPickerPopWin mDayPickerPopWin;
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Builds the day picker, starting from 2016; the picked date feeds the date filter.
     */
    private void initDatePicker() {
        mDayPickerPopWin = new DayPickerPopWin.Builder(this, new DayPickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc, String dateDescYear) {
                mYear = year;
                mMonth = month;
                mDay = day;
                LogUtil.i(TAG, "dateDesc = " + dateDesc);

                // A single picked day becomes both the start and the end date, then the list
                // reloads from page 1.
                mStartDate = dateDesc;
                mEndDate = dateDesc;

                getPresenter().setLoadMoreContainerPage(1);
                getPresenter().getWrongAllList(mStartDate, mEndDate);

            }
        })
                .minYear(2016) // min year in loop
                .maxYear(Integer.parseInt(StrUtils.getCurrentDelayYear(10)))// max year in loop
                .setCurrentValidate(true)
                .textCentre("")//设置中间文字
                .build();
        mDayPickerPopWin.setSizeSwith(0);

    }

}
