/*
 * Shows the user's level page: avatar, current integral, a chart of level thresholds with the
 * user's position, a level icon, and three sections of integral rules. onCreate inflates the
 * layout, and initView then binds the views. It builds three RecyclerViews that share one item
 * layout and the setItemData binder. It fills the level area from data the presenter reads from
 * local preferences, then asks the presenter to fetch the rule list. The presenter returns the
 * three rule groups through onNoermalSucceed, onSpeciclSucceed and onOrtherSucceed, and each one
 * either fills its section or hides it.
 */
package com.open.tpcommon.business.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.IntegralruleBean;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.common.view.FLowLineView;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds MyLevelPresenter to this screen; getPresenter() is used for all level data and for the
 * rule request.
 */
@RequiresPresenter(MyLevelPresenter.class)
public class MyLevelActivity extends BaseActivity<MyLevelPresenter> implements View.OnClickListener {
    private TextView mCurrentLevelTv;
    private TextView mLevelScoreTv;
    /**
     * Receives the chart points, the user's integral as the current limit, and the level value as
     * its tag, all set in setLevelData.
     */
    private FLowLineView mLevelView;

    private AvatarHelper mAvatarHelper;

    //头像
    private SimpleDraweeView mIvAvatar;

    private TextView mLevelInfoTv;

    protected RecyclerView mRecyclerView;
    /**
     * Starts as an empty list for the adapter and is replaced by the list passed to
     * onNoermalSucceed; the other two list fields follow the same pattern.
     */
    protected List<IntegralruleBean> mList;
    protected BaseQuickAdapter<IntegralruleBean> mAdapter;

    protected RecyclerView mSpeciclRecyclerView;
    protected List<IntegralruleBean> mSpeciclList;
    protected BaseQuickAdapter<IntegralruleBean> mSpeciclAdapter;

    protected RecyclerView mOrtherRecyclerView;
    protected List<IntegralruleBean> mOrtherList;
    protected BaseQuickAdapter<IntegralruleBean> mOrtherAdapter;

    /**
     * Containers for the three rule sections; each is hidden when its group arrives null or empty.
     */
    private LinearLayout mNoermalLayout;
    private LinearLayout mSpeciclLayout;
    private LinearLayout mOrtherLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_level);
        // Must run after setContentView, because every findViewById in initView looks inside the
        // inflated layout.
        initView();
    }

    private void initView() {
        initTitleText("我的等级");
        mCurrentLevelTv = (TextView) findViewById(R.id.my_level_current_tv);
        mLevelScoreTv = (TextView) findViewById(R.id.my_level_score_tv);
        mLevelInfoTv = (TextView) findViewById(R.id.my_level_info_tv);
        mLevelInfoTv.setOnClickListener(this);
        mIvAvatar = (SimpleDraweeView)findViewById(R.id.iv_avatar);

        mNoermalLayout = (LinearLayout) findViewById(R.id.level_noermal_layout);
        mSpeciclLayout = (LinearLayout) findViewById(R.id.level_specicl_layout);
        mOrtherLayout = (LinearLayout) findViewById(R.id.level_orther_layout);

        mLevelView = (FLowLineView) findViewById(R.id.my_level_view);

        mRecyclerView = (RecyclerView) findViewById(R.id.noermal_recycler);

        mSpeciclRecyclerView = (RecyclerView) findViewById(R.id.specicl_recycler);

        mOrtherRecyclerView = (RecyclerView) findViewById(R.id.orther_recycler);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(manager);
        // Nested scrolling is turned off on each of the three lists.
        mRecyclerView.setNestedScrollingEnabled(false);
        // All three adapters start with an empty list and delegate to setItemData, so a change to
        // how a rule row is drawn applies to every section.
        mAdapter = new BaseQuickAdapter<IntegralruleBean>(R.layout.integral_item, mList) {
            @Override
            protected void convert(BaseViewHolder helper, IntegralruleBean item) {
                setItemData(helper, item);
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        mSpeciclList = new ArrayList<>();
        mSpeciclRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSpeciclRecyclerView.setNestedScrollingEnabled(false);
        mSpeciclAdapter = new BaseQuickAdapter<IntegralruleBean>(R.layout.integral_item, mSpeciclList) {
            @Override
            protected void convert(BaseViewHolder helper, IntegralruleBean item) {
                setItemData(helper, item);
            }
        };
        mSpeciclRecyclerView.setAdapter(mSpeciclAdapter);

        mOrtherList = new ArrayList<>();
        mOrtherRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mOrtherRecyclerView.setNestedScrollingEnabled(false);
        mOrtherAdapter = new BaseQuickAdapter<IntegralruleBean>(R.layout.integral_item, mOrtherList) {
            @Override
            protected void convert(BaseViewHolder helper, IntegralruleBean item) {
                setItemData(helper, item);
            }
        };
        mOrtherRecyclerView.setAdapter(mOrtherAdapter);


        // Created before setLevelData, which uses it whenever the cached user has a non-empty
        // avatar.
        mAvatarHelper = new AvatarHelper();
        setLevelData();
        // Rule lists arrive asynchronously through the presenter callback; the level area above is
        // filled synchronously first.
        getPresenter().getIntegralRuleList();
    }

    /**
     * With no cached user data, the avatar keeps its layout default, the integral shows 0 and
     * getLevelRes returns the level 1 icon.
     */
    private void setLevelData() {
        UserInfoBean bean = getPresenter().getUserInfo();
        if (bean != null) {//个人信息
            String avatar = bean.getAvatar();
            // A null or empty avatar URL leaves the image view unchanged.
            if (!TextUtils.isEmpty(avatar)){
                mAvatarHelper.initAvatar(mIvAvatar,avatar);
            }
        }
        long userIntegral = getPresenter().getUserIntegral();
        mLevelView.setFlowCharts(getPresenter().getFlowChart());
        mLevelView.setCurrentLimit(userIntegral);
        mLevelView.setTag(getPresenter().getUserLevel());
        // Puts the icon chosen by getLevelRes to the right of the current-level text.
        TextViewUtils.setDrawablesRight(mCurrentLevelTv,getPresenter().getLevelRes(),10);
        // Formats the long integral into the current_integral string resource.
        mLevelScoreTv.setText(getResources().getString(R.string.current_integral,userIntegral));
    }

    /**
     * Binds one rule row: the reason becomes the name, the integral is shown as a whole number,
     * the remark fills the count text, and the description row appears only when the description
     * is non-empty.
     */
    private void setItemData(BaseViewHolder helper, IntegralruleBean item) {
        TextView nameTv = helper.getView(R.id.integral_name_tv);
        TextView numTv = helper.getView(R.id.integral_num_tv);
        TextView countTv = helper.getView(R.id.integral_count_tv);
        TextView createTv = helper.getView(R.id.integral_create_tv);
        String addIntegralReason = item.getAddIntegralReason();
        double integral = item.getIntegral();
        String remark = item.getRemark();
        String description = item.getDescription();
        nameTv.setText(addIntegralReason);
        // The cast truncates toward zero, so 2.7 is shown as 2 and -1.5 as -1.
        numTv.setText(getResources().getString(R.string.integral_add_record, (int)integral));
        countTv.setText(remark);
        // Views are recycled, so both branches set visibility explicitly; otherwise a hidden row
        // could stay hidden when reused for a rule that has a description.
        if (!TextUtils.isEmpty(description)){
            createTv.setVisibility(View.VISIBLE);
            createTv.setText(getResources().getString(R.string.integral_create_get, description));
        }else {
            createTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only mLevelInfoTv registers this listener; a click logs a statistics event under the
        // growth-details id string and then opens LevelInfoActivity.
        if (v.getId() == v.getId()) {
            TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_my_myLevel_growthDetails));
            startActivity(new Intent(this, LevelInfoActivity.class));
        }

    }

    /**
     * A non-empty list shows the section, replaces the field and hands the list to the adapter; a
     * null or empty list only hides the section and leaves the previous data in place.
     */
    public void onSpeciclSucceed(List<IntegralruleBean> list){
        if (null != list && !list.isEmpty()){
            mSpeciclLayout.setVisibility(View.VISIBLE);
            // Reassigned so the field refers to the same list the adapter now holds.
            mSpeciclList = list;
            mSpeciclAdapter.setNewData(mSpeciclList);
        }else {
            mSpeciclLayout.setVisibility(View.GONE);
        }
    }

    public void onNoermalSucceed(List<IntegralruleBean> list){
        if (null != list && !list.isEmpty()){
            mNoermalLayout.setVisibility(View.VISIBLE);
            mList = list;
            mAdapter.setNewData(mList);
        }else {
            mNoermalLayout.setVisibility(View.GONE);
        }

    }

    public void onOrtherSucceed(List<IntegralruleBean> list){
        if (null != list && !list.isEmpty()){
            mOrtherLayout.setVisibility(View.VISIBLE);
            mOrtherList = list;
            mOrtherAdapter.setNewData(mOrtherList);
        }else {
            mOrtherLayout.setVisibility(View.GONE);
        }

    }

}
