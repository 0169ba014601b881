/*
 * Shows up to six member avatars and usernames in a horizontal list, picked from one of two member
 * lists passed in through fragment arguments. A newInstance overload packs the lists and flags
 * into a Bundle. onCreate unpacks them into fields and calls initView, which picks the list by
 * mType, trims it and binds it to a BaseQuickAdapter on a horizontal RecyclerView. setEmptyView
 * then swaps in the no-data view when nothing is left to show.
 */
package com.open.tpcommon.business.member;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.basecommon.CommonBaseFragment;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(HorizontalMemberPresenter.class)
public class HorizontalMemberFragment extends CommonBaseFragment<HorizontalMemberPresenter> {

    public String TAG = getClass().getSimpleName();

    private int mIsSign;

    /**
     * Selects the list to show: 0 shows mUnUserList, and any other value shows mUserList.
     */
    private int mType;

    /**
     * Filled from the USER_LIST argument and shown when mType is not 0. initView replaces it with
     * an empty list if it arrived null.
     */
    private List<UserInfoBean> mUserList;

    /**
     * Filled from the UNUSER_LIST argument and shown when mType is 0. initView replaces it with an
     * empty list if it arrived null.
     */
    private List<UserInfoBean> mUnUserList;

    private LinearLayout mNoDataView;

    private ImageView mNoDataImg;

    private TextView mNoDataTv;

    private BaseQuickAdapter<UserInfoBean> mAdapter;

    private RecyclerView mRecyclerView;

    private AvatarHelper mAvatarHelper;

    /**
     * This field and the three below come from the longer newInstance. After the shorter one,
     * Bundle defaults leave them at 0, 0, null and 0.
     */
    private Long mHomeworkId;

    private Long mClazzId;

    private String mLastReminType;

    private long mlastRemindDate;

    /**
     * Both lists are cast to Serializable to go into the Bundle, so each must be null or a
     * Serializable list such as ArrayList, or the cast throws.
     */
    public static HorizontalMemberFragment newInstance(int isSign, int isRemind, List<UserInfoBean> unUserList, List<UserInfoBean> userList) {
        LogUtil.i("MemberFragment", "newInstance");
        HorizontalMemberFragment memberFragment = new HorizontalMemberFragment();
        Bundle args = new Bundle();
        args.putInt("SIGN", isSign);
        args.putInt("TYPE", isRemind);
        args.putSerializable("UNUSER_LIST", (Serializable) unUserList);

        args.putSerializable("USER_LIST", (Serializable) userList);
        memberFragment.setArguments(args);
        return memberFragment;
    }

    /**
     * Same as the shorter overload, plus the homework and class ids and the last reminder type and
     * time, each under its own key.
     */
    public static HorizontalMemberFragment newInstance(int isSign, int isRemind, List<UserInfoBean> unUserList, List<UserInfoBean> userList, long homeworkId, long clazzId,
                                                       String lastReminType, long lastRemindDate) {
        LogUtil.i("MemberFragment", "newInstance");
        HorizontalMemberFragment memberFragment = new HorizontalMemberFragment();
        Bundle args = new Bundle();
        args.putInt("SIGN", isSign);
        args.putInt("TYPE", isRemind);
        args.putSerializable("UNUSER_LIST", (Serializable) unUserList);

        args.putSerializable("USER_LIST", (Serializable) userList);

        args.putLong("HOMEWORKID", homeworkId);
        args.putLong("CLAZZID", clazzId);

        args.putString("LASTREMINTYPE", lastReminType);
        args.putLong("LASTREMINDDATE", lastRemindDate);

        memberFragment.setArguments(args);
        return memberFragment;
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_hor_member;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment has to be built through one
        // of the newInstance methods.
        Bundle args = getArguments();
        mIsSign = args.getInt("SIGN");
        mType = args.getInt("TYPE");
        mUnUserList = (List<UserInfoBean>) args.getSerializable("UNUSER_LIST");
        mUserList = (List<UserInfoBean>) args.getSerializable("USER_LIST");

        mHomeworkId = args.getLong("HOMEWORKID");
        mClazzId = args.getLong("CLAZZID");

        mLastReminType = args.getString("LASTREMINTYPE");
        mlastRemindDate = args.getLong("LASTREMINDDATE");

        // initView looks up its views in mMainView, so that view must already exist when onCreate
        // runs.
        initView();
    }

    public void initView() {
        List<UserInfoBean> applyList = null;
        // A null list is replaced by an empty one, so the size check and the adapter below never
        // see null.
        if (mType == 0) {
            if (mUnUserList == null) {
                mUnUserList = new ArrayList<>();
            }
            applyList = mUnUserList;
        } else {
            if (mUserList == null) {
                mUserList = new ArrayList<>();
            }
            applyList = mUserList;
        }

        // show at most the first six members
        if (applyList.size() > 6) {
            // subList is only a view onto the original list, so it is copied. With 10 members this
            // gives a separate list of the first 6, and the caller's list is left untouched.
            applyList = new ArrayList<>(applyList.subList(0, 6));
        }

        LogUtil.i(TAG, "initView userList size = " + applyList.size());
        // Created here because the adapter's convert callback uses it for every row it binds.
        mAvatarHelper = new AvatarHelper();
        mNoDataView = (LinearLayout) mMainView.findViewById(R.id.no_data_view);
        mNoDataImg = (ImageView) mMainView.findViewById(R.id.empty_img);
        // Only the text part of the no-data view is used; its image stays hidden.
        mNoDataImg.setVisibility(View.GONE);
        mNoDataTv = (TextView) mMainView.findViewById(R.id.tv_empty);
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.member_recycler);

        // HORIZONTAL with reverseLayout false lays the members out left to right in list order.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new BaseQuickAdapter<UserInfoBean>(R.layout.member_hor_item, applyList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final UserInfoBean userInfoBean) {
                SimpleDraweeView headSdv = baseViewHolder.getView(R.id.member_head_sdv);
                TextView nameTv = baseViewHolder.getView(R.id.member_name_tv);
                mAvatarHelper.initAvatar(headSdv, userInfoBean.getAvatar());
                nameTv.setText(userInfoBean.getUsername());
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // Must come after setAdapter, since setEmptyView reads the adapter's data.
        setEmptyView();
    }

    /**
     * Switches between the list and the no-data view from the adapter's data. Null or empty data
     * shows the grey hint text; otherwise the RecyclerView is shown.
     */
    private void setEmptyView() {
        List<UserInfoBean> mData = mAdapter.getData();
        if (mData == null || mData.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTv.setTextColor(getResources().getColor(R.color.text_9));
            mNoDataTv.setText(getResources().getString(R.string.empty_hint));
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
        }
    }

    private List<UserInfoBean> getmUserList(int count) {
        List<UserInfoBean> list = new ArrayList<>();
        UserInfoBean bean = new UserInfoBean();
        bean.setNickname("AAA");
        for (int i = 0; i < count; i++) {
            list.add(bean);
        }
        return list;
    }
}
