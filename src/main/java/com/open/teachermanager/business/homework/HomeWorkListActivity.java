/*
 * Shows the teacher's published homework in a paged RecyclerView, with pull-to-refresh,
 * delete-with-confirmation and a create button. The activity and HomeWorkListPresenter share one
 * OpenLoadMoreDefault and one backing list: the presenter reads the container's pagerAble to build
 * each request, fills the list, then calls updateList back. Refreshing and deleting both reset
 * pageNumber to 1 before reloading. Creating homework opens HomeWorkActivity with request code 1,
 * and a RESULT_OK return rebuilds the list.
 */
package com.open.teachermanager.business.homework;

import android.content.DialogInterface;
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

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeWorkListRequest;
import com.open.tpcommon.utils.SnackbarUtil;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.DividerItemDecoration;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(HomeWorkListPresenter.class)
public class HomeWorkListActivity extends BaseActivity<HomeWorkListPresenter> {
	@Bind(R.id.btn_back)
	ImageView btnBack;
	@Bind(R.id.btn_right)
	TextView btnRight;
	@Bind(R.id.tv_title)
	TextView tvTitle;
 	@Bind(R.id.rv_group)
	RecyclerView mRecyclerView;
 	@Bind(R.id.ll_empty_view)
 	LinearLayout ll_empty_view;
 	private HomeListAdapter homeListAdapter;
 	/**
 	 * The same list instance goes to both the adapter and the load-more container, so rows the
 	 * container loads appear in the adapter once it is notified.
 	 */
 	List<HomeListEntity> homeListEntities = new ArrayList<HomeListEntity>();
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_work_list);
		// Binding must follow setContentView because the lookups run against that layout, and must
		// precede initView, which uses the bound fields.
		ButterKnife.bind(this);
		tvTitle.setText("作业");
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_speak_create));
		initView();
	}
	private void initView() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
		// The adapter gets the same list the load-more container fills below.
		homeListAdapter= new HomeListAdapter(homeListEntities, this);
		mRecyclerView.setAdapter(homeListAdapter);
		homeListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int i) {
			}
		});
		homeListAdapter.setDeleteListener(new Action1<HomeListEntity>() {
			@Override
			public void call(final HomeListEntity homeListEntity) {
				// The confirm button sends the delete; the loading view it shows is dismissed by
				// the presenter's success or error handler.
				DialogManager.showNormalDialog(HomeWorkListActivity.this,"提示", "删除最近3天的作业，家长将会受到提示，请谨慎操作", "确认删除","取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Concatenating with an empty string turns the identification into the
						// String the presenter expects.
						getPresenter().deleteHomeWork(homeListEntity.getIdentification()+"");
						DialogManager.showNetLoadingView(HomeWorkListActivity.this);
						dialog.dismiss();
					}
				});
			}
		});
		DialogManager.showNetLoadingView(this);
		OpenLoadMoreDefault<HomeWorkListRequest, HomeListEntity> openLoadMoreDefault = new OpenLoadMoreDefault<HomeWorkListRequest, HomeListEntity>(this, homeListEntities);
		openLoadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				DialogManager.showNetLoadingView(HomeWorkListActivity.this);
				getPresenter().getHomeList();
			}
		});
		// The container must be handed to the presenter before getHomeList at the end of this
		// block, because the list request reads loadMoreContainer.pagerAble when it runs.
		getPresenter().setLoadMoreContainer(openLoadMoreDefault);
		homeListAdapter.setLoadMoreContainer(openLoadMoreDefault);
		homeListAdapter.openLoadAnimation();
		getPresenter().getHomeList();
		initPtrFrameLayout(new Action1<String>() {
			@Override
			public void call(String s) {
				// Page 1 makes the presenter clear its running date, so date headers are
				// recomputed from the top of the list.
				getPresenter().loadMoreContainer.pagerAble.pageNumber=1;
				getPresenter().getHomeList();
			}
		});
		// The hint keeps appearing on each visit until the user taps the snackbar's action, which
		// stores the flag; the 300 ms delay lets the window's decor view be laid out first.
		if(!PreferencesHelper.getInstance().getWarmFirst("homework_note")){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					SnackbarUtil.SnackbarAddView(getWindow().getDecorView(), R.string.homework_note,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PreferencesHelper.getInstance().setWarmFirst("homework_note",true);
						}
					});
				}
			}, 300);
		}
		
	}
	
	/**
	 * Called by the presenter after each page lands: it stops the pull-to-refresh indicator,
	 * redraws the rows and swaps between the list and the empty view.
	 */
	public void updateList() {
		mPtrFrame.refreshComplete();
		homeListAdapter.notifyDataSetChanged();
		setEmptyView();
	}
	/**
	 * Called after a successful delete; reloading from page 1 drops the deleted row and rebuilds
	 * the date headers.
	 */
	public void deleteHomeWorkSucess(OpenResponse openResponse) {
		showToast(openResponse.getMessage());
		getPresenter().loadMoreContainer.pagerAble.pageNumber=1;
		getPresenter().getHomeList();
	}
	private void setEmptyView() {
		// With no rows the refresh container is hidden and the empty view is shown, and its create
		// button opens the same screen as the right header button, also with request code 1.
		if(homeListAdapter.getData().size()>0){
			mPtrFrame.setVisibility(View.VISIBLE);
			ll_empty_view.setVisibility(View.GONE);
		}else {
			mPtrFrame.setVisibility(View.GONE);
			ll_empty_view.setVisibility(View.VISIBLE);
			((TextView) ll_empty_view.findViewById(R.id.btn_create_notes)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(HomeWorkListActivity.this,HomeWorkActivity.class),1);
				}
			});
		}
	}
	
	/**
	 * Both header buttons come here through the bound click listeners.
	 */
	@OnClick({R.id.btn_back, R.id.btn_right})
	public void onClick(View view) {
		switch (view.getId()) {
			default:
			
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_right:
				startActivityForResult(new Intent(HomeWorkListActivity.this,HomeWorkActivity.class),1);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from request code 1 (the create screen) triggers a reload;
		// initView builds a new adapter and load-more container and requests the list again.
		if (resultCode==RESULT_OK&&requestCode==1){
			initView();
		}
			
	}
}
