/*
 * Lists members vertically with avatar and username, or shows a no-data view when the list is
 * empty. Every newInstance overload ends in the two-argument one, which stores a type and the list
 * in the arguments Bundle. onCreate reads them back and hands the list to initView. initView is
 * public, and each call rebuilds the adapter around the list it is given.
 */
package com.open.tpcommon.business.member;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.basecommon.CommonBaseFragment;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends CommonBaseFragment<MemberPresenter> {

    public String TAG = getClass().getSimpleName();

    /**
     * Read from the TYPE argument; the shorter newInstance overloads store 0.
     */
    private int mType;

    private List<UserInfoBean> mUserList;

    private LinearLayout mNoDataView;

    private TextView mNoDataTv;

    private BaseQuickAdapter<UserInfoBean> mAdapter;

    private RecyclerView mRecyclerView;

    private AvatarHelper mAvatarHelper;

    /**
     * Stores a null list, which initView turns into an empty one, so the no-data view shows.
     */
    public static MemberFragment newInstance() {
        return newInstance(null);
    }

    public static MemberFragment newInstance(List<UserInfoBean> userList) {
        return newInstance(0, userList);
    }

    /**
     * The list is cast to Serializable for the Bundle, so it must be null or a Serializable list.
     */
    public static MemberFragment newInstance(int type, List<UserInfoBean> userList) {
        LogUtil.i("MemberFragment", "newInstance");
        MemberFragment memberFragment = new MemberFragment();

        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        args.putSerializable("USER_LIST", (Serializable) userList);
        memberFragment.setArguments(args);
        return memberFragment;
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        // Arguments are used without a null check, so the fragment must come from newInstance.
        Bundle args = getArguments();
        mType = args.getInt("TYPE");
        mUserList = (List<UserInfoBean>) args.getSerializable("USER_LIST");
        initView(mUserList);
    }

    /**
     * Replaces mUserList with the given list, or an empty one for null. It then builds a fresh
     * AvatarHelper, layout manager and adapter and re-checks the empty state. It reads views from
     * mMainView, which must already be set.
     */
    public void initView(List<UserInfoBean> userList) {
        this.mUserList = userList;
        if (this.mUserList == null) {
            this.mUserList = new ArrayList<>();
        }

        mAvatarHelper = new AvatarHelper();
        mNoDataView = (LinearLayout) mMainView.findViewById(R.id.no_data_view);
        mNoDataTv = (TextView) mMainView.findViewById(R.id.tv_empty);
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.member_recycler);

        // The default LinearLayoutManager is vertical, one member per row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseQuickAdapter<UserInfoBean>(R.layout.member_item, mUserList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final UserInfoBean groupMemberBean) {
                SimpleDraweeView headSdv = baseViewHolder.getView(R.id.member_head_sdv);

                TextView nameTv = baseViewHolder.getView(R.id.member_name_tv);
                TextView nickNameTv = baseViewHolder.getView(R.id.member_nick_name_tv);

                mAvatarHelper.initAvatar(headSdv, groupMemberBean.getAvatar());
                nameTv.setText(groupMemberBean.getUsername());
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // Runs after setAdapter because it inspects the adapter's data.
        setEmptyView();
    }

    /**
     * Shows the no-data view in grey when the adapter has no rows, and the list otherwise. Unlike
     * the horizontal variant, it leaves the hint text as the layout defines it.
     */
    private void setEmptyView() {
        List<UserInfoBean> mData = mAdapter.getData();
        if (mData == null || mData.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTv.setTextColor(getResources().getColor(R.color.text_9));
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
