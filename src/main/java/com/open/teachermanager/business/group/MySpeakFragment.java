/*
 * Fragment form of the paged BroadSpeak list, backed by MySpeakPresenter, whose fetches end in
 * updateList. Views are set up in onActivityCreated because initView looks them up through
 * getView(). Tapping a row records its position and opens SpeakDetailNewActivity. On a matching
 * result, the like flag and counts that screen returns are packed into a Message and applied 100
 * ms later on mHandler, which patches the stored BroadSpeak and redraws only that row.
 */
package com.open.teachermanager.business.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseFragment;
import com.open.tpcommon.business.speak.SpeakDetailNewActivity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;

import rx.functions.Action1;

@RequiresPresenter(MySpeakPresenter.class)
public class MySpeakFragment extends BaseFragment<MySpeakPresenter> {
	RecyclerView rv_group;

	ArrayList<BroadSpeak> list = new ArrayList<>();
	BroadSpeak currentSpeak = null;
	SpeakListAdapter adapter;
	final int SPEAK_DETAIL = 4;
	/**
	 * Result code that onActivityResult requires before it reads any returned values; results with
	 * other codes are ignored.
	 */
	final int RESULT_SPEAK_DETAIL = 5;
	/**
	 * The what value mHandler acts on; messages carrying any other value are ignored.
	 */
	public final static int MESSAGE_RESULT = 56;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initDate();
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.fragment_myspeaklist;
	}

	private void initDate() {
		getPresenter().getSpeakList();
	}

	private void initView() {
		// getView() is non-null only once the fragment's view exists, which is why this runs from
		// onActivityCreated.
		rv_group = (RecyclerView) getView().findViewById(R.id.rv_group);
		rv_group.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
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
		OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(getActivity(), list);
		loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getPresenter().getSpeakList();
			}
		});
		getPresenter().loadMoreDefault = loadMoreDefault;
		adapter.setLoadMoreContainer(loadMoreDefault);

		adapter.openLoadAnimation();

		rv_group.setAdapter(adapter);
		adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				currentSpeak = list.get(position);
				mCurrentPosition = position;
				Intent intent = new Intent(getActivity(), SpeakDetailNewActivity.class);
				intent.putExtra("params1", currentSpeak);
				intent.putExtra("params2", currentSpeak.getTopicId());
				startActivityForResult(intent, SPEAK_DETAIL);

			}
		});
		initPtrFrameLayout(new Action1<String>() {
			@Override
			public void call(String idnexPage) {
				getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
				getPresenter().getSpeakList();
			}
		});

	}

	/**
	 * Position of the row last opened, or -1 if none; the result path and mHandler both check it
	 * against the list size before touching the list.
	 */
	private int mCurrentPosition = -1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SPEAK_DETAIL && resultCode == RESULT_SPEAK_DETAIL) {
			if (data != null && list != null && mCurrentPosition != -1 && list.size() > mCurrentPosition) {
				// Each extra defaults to -1 when absent, and mHandler treats -1 as leaving that
				// field unchanged.
				int params1 = data.getIntExtra("params1", -1);
				int params2 = data.getIntExtra("params2", -1);
				int params3 = data.getIntExtra("params3", -1);
				int params4 = data.getIntExtra("params4", -1);
				updateForResult(params1, params2, params3, params4);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The position is checked again here because the list can change during the 100 ms
			// delay, for example when a pull-to-refresh reloads it with fewer rows.
			if (msg.what == MESSAGE_RESULT && mCurrentPosition != -1 && list.size() > mCurrentPosition) {
				Bundle data = msg.getData();
				if (data != null) {
					int params1 = data.getInt("params1");
					int params2 = data.getInt("params2");
					int params3 = data.getInt("params3");
					int params4 = data.getInt("params4");
					BroadSpeak speak = list.get(mCurrentPosition);
					boolean refresh = false;
					int isCollect = speak.getIsCollect();
					int isLike = speak.getIsLike();
					int supportCount = speak.getSupportCount();
					int reviewCount = speak.getReviewCount();
					// The like flag is only ever switched on: a returned 1 sets isLike to 1, while
					// 0 or -1 leaves it as it is.
					if (params2 != -1 && params2 != isLike) {
						if (params2 == 1) {
							speak.setIsLike(1);
							refresh = true;
						}
					}
					// Example: the item shows supportCount 5 and the detail screen returned 7, so
					// the count becomes 7 and the row is marked for redraw; a returned -1 or 5
					// changes nothing.
					if (params3 != -1 && params3 != supportCount) {
						speak.setSupportCount(params3);
						refresh = true;
					}
					if (params4 != -1 && params4 != reviewCount) {
						speak.setReviewCount(params4);
						refresh = true;
					}
					// Only the tapped row is redrawn, and only when at least one field actually
					// changed.
					if (refresh)
						adapter.notifyItemChanged(mCurrentPosition);
				}
			}
		};
	};

	/**
	 * params2: 1 顶 params3: 顶的数量 params4: 留言数量
	 * 更新延迟 100ms 交给 mHandler 处理
	 */
	public void updateForResult(int params1, int params2, int params3, int params4) {
		if (mCurrentPosition != -1) {
			Message msg = new Message();
			msg.what = MESSAGE_RESULT;
			Bundle bundle = new Bundle();
			bundle.putInt("params1", params1);
			bundle.putInt("params2", params2);
			bundle.putInt("params3", params3);
			bundle.putInt("params4", params4);
			msg.setData(bundle);
			mHandler.sendMessageDelayed(msg, 100);
		}
	}

	public void updateList() {
		mPtrFrame.refreshComplete();
		adapter.notifyDataSetChanged();
	}
}
