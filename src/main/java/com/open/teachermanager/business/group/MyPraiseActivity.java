/*
 * Shows a paged, pull-to-refresh list of BroadSpeak items backed by MyPraisePresenter. onCreate
 * builds the RecyclerView, adapter and load-more helper, then asks the presenter for the first
 * page. Later pages come from the load-more handler, and a pull resets paging to page 1. When the
 * presenter finishes a fetch it calls updateList, which ends the refresh indicator and redraws the
 * list. Tapping a row opens SpeakDetailActivity, and the item that screen returns replaces the
 * tapped one in place.
 */
package com.open.teachermanager.business.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;

import rx.functions.Action1;

@RequiresPresenter(MyPraisePresenter.class)
public class MyPraiseActivity extends BaseActivity<MyPraisePresenter> {
	RecyclerView rv_group;

	ArrayList<BroadSpeak> list = new ArrayList<>();
	SpeakListAdapter adapter;
	/**
	 * Item opened most recently; onActivityResult uses it to find the row to replace, and null
	 * means no row has been opened yet.
	 */
	BroadSpeak currentSpeak = null;
	final int SPEAK_DETAIL = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypraise);
		initTitle("我收到的花");
		initView();
		initView();
		initDate();
	}

	private void initDate() {
		getPresenter().getSpeakList();
	}

	private void initView() {
		rv_group = (RecyclerView) findViewById(R.id.rv_group);
		rv_group.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// Each bound row also wires its imgSupport view to the presenter's viewLike, passing that
		// row's item and the clicked view cast to TextView.
		adapter = new SpeakListAdapter(list) {
			protected void onConvert(BaseViewHolder holder, final BroadSpeak broadSpeak) {
				super.onConvert(holder, broadSpeak);
				holder.setOnClickListener(R.id.imgSupport, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getPresenter().viewLike(broadSpeak, (TextView) v);
					}
				});
			};
		};
		OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(this, list);
		loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getPresenter().getSpeakList();
			}
		});
		// The presenter is handed the helper so the refresh callback below can reach its page
		// counter through getPresenter().loadMoreDefault.
		getPresenter().loadMoreDefault = loadMoreDefault;
		adapter.setLoadMoreContainer(loadMoreDefault);

		adapter.openLoadAnimation();

		rv_group.setAdapter(adapter);
		adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(MyPraiseActivity.this, SpeakDetailActivity.class);
				currentSpeak = list.get(position);
				intent.putExtra("params1", currentSpeak);
				intent.putExtra("params2", (long) currentSpeak.getTopicId());
				startActivityForResult(intent, SPEAK_DETAIL);

			}
		});
		initPtrFrameLayout(new Action1<String>() {
			@Override
			public void call(String idnexPage) {
				// Rewinding the page number to 1 makes the fetch that follows ask for the first
				// page again instead of the page after the last one loaded.
				getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
				getPresenter().getSpeakList();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SPEAK_DETAIL) {
			if (currentSpeak != null && data != null) {
				BroadSpeak speak = (BroadSpeak) data.getSerializableExtra("params1");
				if (speak != null) {
					// indexOf matches with BroadSpeak equality; if the list was reloaded while the
					// detail screen was open and no element equals currentSpeak, index is -1 and
					// nothing changes. Example: the item tapped at index 3 comes back edited, so
					// index 3 is removed and the returned object is inserted at 3.
					int index = list.indexOf(currentSpeak);
					if (index >= 0) {
						list.remove(index);
						list.add(index, speak);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	public void updateList() {
		// Called from MyPraisePresenter.updateList after a fetch; the whole list is redrawn
		// because a page can add or replace many rows at once.
		mPtrFrame.refreshComplete();
		adapter.notifyDataSetChanged();
	}

}
