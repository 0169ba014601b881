/*
 * Shows a screen listing tutorial videos and opens the chosen one in OBLMediaPlayer. onCreate
 * binds the views, sets up a vertical list and asks UseTeachingPresenter for the videos. The
 * presenter later passes the result to loadVideoListSucess, which builds the adapter and click
 * handling. When the activity is started with "params1" equal to 1, it also saves the "xinshou"
 * flag in PreferencesHelper.
 */
package com.open.teachermanager.business.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.UseTeachEntity;
import com.open.tplibrary.common.view.adapter.OnionRecycleAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.DividerItemDecoration;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.PreferencesHelper;

import java.io.Serializable;
import java.util.List;

@RequiresPresenter(UseTeachingPresenter.class)
public class UseTeachingActivity extends BaseActivity<UseTeachingPresenter> {
    @Bind(R.id.teaching_recyclerview)
    RecyclerView teachingRecyclerview;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * Shared by every instance and passed to each adapter; loading, empty-URI and failed loads all
     * show the same placeholder, and images are cached in memory and on disk.
     */
    public static DisplayImageOptions clazzIconDefault = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.img_video_nor)
            .showImageForEmptyUri(R.mipmap.img_video_nor)
            .showImageOnFail(R.mipmap.img_video_nor).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_teaching);
        // Must follow setContentView, because ButterKnife looks the views up in the layout just
        // set; the fields are null before this call.
        ButterKnife.bind(this);
        tvTitle.setText("教师秘书使用教程");
        // A missing extra reads as -1, so only callers that pass exactly 1 set the flag; any other
        // value leaves the stored preference unchanged.
        if (getIntent().getIntExtra("params1", -1) == 1) {                      //新手进入，保存第一次进入的标志
            PreferencesHelper.getInstance().setWarmFirst("xinshou", true);
        }
        teachingRecyclerview.setLayoutManager(new LinearLayoutManager(UseTeachingActivity.this, LinearLayoutManager.VERTICAL, false));
        teachingRecyclerview.addItemDecoration(new DividerItemDecoration(UseTeachingActivity.this, LinearLayoutManager.VERTICAL));
        // The request runs asynchronously, so the list stays empty until the presenter calls
        // loadVideoListSucess.
        getPresenter().getVideoList();
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    /**
     * Builds a new adapter on every call, so a second result replaces the whole list instead of
     * appending to it.
     */
    public void loadVideoListSucess(List<UseTeachEntity> datas) {
        final OnionRecycleAdapter<UseTeachEntity> onionRecycleAdapter = new OnionRecycleAdapter<UseTeachEntity>(
                R.layout.membermanagment_item, datas, clazzIconDefault);
        onionRecycleAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(UseTeachingActivity.this, OBLMediaPlayer.class);
                // The item is sent under "params1" as a Serializable, so UseTeachEntity must
                // implement Serializable or this cast throws ClassCastException.
                intent.putExtra("params1", (Serializable) onionRecycleAdapter.getItem(position));
                startActivity(intent);
            }
        });
        teachingRecyclerview.setAdapter(onionRecycleAdapter);
    }
}
