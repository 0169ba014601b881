/*
 * Shows a vertical list of circle entries in a fragment, filled with thirty identical items built
 * locally rather than loaded from a server. Once the activity exists, initView finds the
 * RecyclerView through the host activity and attaches a linear layout manager and an adapter over
 * the list field. initData then appends the items and tells the adapter its data changed.
 */
package com.open.teachermanager.business.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseFragment;
import com.open.teachermanager.factory.bean.GroupIndex;
import com.open.tplibrary.common.view.adapter.OnionRecycleAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.factory.RequiresPresenter;

import java.util.ArrayList;

/**
 * 圈子
 * 模块停用
 */
@Deprecated
@RequiresPresenter(SpeakPresenter.class)
public class GroupFragment extends BaseFragment<SpeakPresenter> {

    RecyclerView rv_group;

    ArrayList<GroupIndex> list=new ArrayList<>();

    OnionRecycleAdapter<GroupIndex> onionRecycleAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run before initData, because initData calls notifyDataSetChanged on the
        // adapter that initView creates; in the reverse order that field would still be null.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        for (int i = 0; i <30 ; i++) {
            GroupIndex groupIndex=new GroupIndex();
            groupIndex.boardId="997";
            groupIndex.content="圈子里都是逗逼";
            groupIndex.boardName="室友说";
            groupIndex.faceUrl="http://www.pptbz.com/pptpic/UploadFiles_6909/201110/20111014111307895.jpg";
            list.add(groupIndex);
        }
        onionRecycleAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化组件
     */
    private void initView() {

        // The lookup goes through the activity rather than the fragment's own view, so it relies
        // on the fragment layout already being attached, as it is by onActivityCreated.
        rv_group= (RecyclerView) getActivity().findViewById(R.id.rv_group);
        rv_group.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));

        onionRecycleAdapter = new OnionRecycleAdapter<>(R.layout.circle_index, list);
        onionRecycleAdapter.openLoadAnimation();
        rv_group.setAdapter(onionRecycleAdapter);

        onionRecycleAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

            }
        });

    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_group;
    }
}
