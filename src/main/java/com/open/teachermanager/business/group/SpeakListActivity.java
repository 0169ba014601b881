/*
 * Shows one class group's feed of posts in a RecyclerView, with a banner carousel as the single
 * header row, pull-to-refresh and paged load-more, all fetched through SpeakListPresenter. The
 * group id from the launching intent is handed to the presenter before the list is first
 * requested. The presenter and this activity share the OpenLoadMoreDefault pager, and a refresh
 * resets its page number to 1 before refetching. Row actions (like, comment, collect, report)
 * record the touched row in mPosition. Later results from the detail screen or a collect call
 * reach that row through delayed messages on mHandler, which edit the BroadSpeak in place and
 * redraw just that row, offset by the header count.
 */
package com.open.teachermanager.business.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.activities.ActivitiesBrowserActivity;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.service.OBVersionDownloadService;
import com.open.teachermanager.utils.FrescoImageLoader;
import com.open.tpcommon.business.speak.SpeakDetailNewActivity;
import com.open.tpcommon.business.speak.SpeakListNewAdapter;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.utils.CommBrowserActivity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DeviceUtil;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(SpeakListPresenter.class)
public class SpeakListActivity extends BaseActivity<SpeakListPresenter> implements OnBannerListener{
	/**
	 * Log tag, taken from the runtime class so subclasses log under their own name.
	 */
	private String TAG = getClass().getSimpleName();
	protected ImageView mNotifyTopCloseBtn;
	protected TextView mNotifyTopContentTv;
	protected TextView mNotifyTopOpenBtn;
	protected FrameLayout mNotifyTopLayout;
	/**
	 * The group id is read as a long with a default of 1 and given to the presenter before
	 * initView and initDate, because both trigger presenter requests that use it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speaklist);
		crowdId = getIntent().getLongExtra("params1", 1);
		ActivitiesBean activitiesBean = (ActivitiesBean) getIntent().getSerializableExtra("params2");
		getPresenter().setCrowdId(crowdId);
		title = getIntent().getStringExtra("intentstring");
		initTitle(title+"班级圈");
		initView();
		initDate();
		if (activitiesBean != null) {
			showAwark(activitiesBean);
		}
		
	}

	/**
	 * The notify dialog is offered and the top bar is re-evaluated on every resume, so returning
	 * from system settings with notifications enabled hides the bar.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showNotifyDialog(this, Gravity.TOP, getResources().getString(R.string.notify_dialog_message));
		if (showNotifyTopView()) {//班级圈通知栏
			mNotifyTopLayout.setVisibility(View.VISIBLE);
		}else{
			mNotifyTopLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the activity award dialog; only a click on the award text opens the browser.
	 */
	private void showAwark(final ActivitiesBean bean) {
		if (bean != null) {
			DialogManager.showActivitiesAwardDialog(this, bean, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.dialog_activities_award_tv) {
						LogUtil.i(TAG, "dialog_activities_tv");
						String picLinkUrl = bean.getPicLinkUrl();
						// User and class info come from stored preferences; the uid part stays an
						// empty string when the stored response has no user.
						UserInfoResponse userInfo = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
						IndexClazzBean clazzInfo = PreferencesHelper.getInstance().getBean(IndexClazzBean.class);
						UserInfoBean userInfoBean = userInfo.getUser();
						String token = userInfo.getToken();
						String uid = "";
						if (userInfoBean != null) {
							uid = uid + userInfoBean.getIdentification();
						}
						String classId = clazzInfo.getIdentification() + "";
						// The link is built by appending query pairs, so picLinkUrl is expected to
						// already contain a query string; e.g. "...?a=1" becomes
						// "...?a=1&uid=7&token=...&clazzId=12".
						String url = picLinkUrl+"&uid="+uid+"&token="+token+"&clazzId="+classId;
						ActivitiesBean bean2 = PreferencesHelper.getInstance().getBean(ActivitiesBean.class);
						// The stored bean's picture list is copied onto the dialog's bean, while
						// the stored bean itself is what goes to the browser as params4.
						if (bean2 != null) bean.setPicList(bean2.getPicList());
						Intent it = new Intent(SpeakListActivity.this, ActivitiesBrowserActivity.class);
						it.putExtra("params1", url);//连接
						it.putExtra("params4", bean2);
						startActivity(it);
					}
				}
			});
		}
		
	}


	/**
	 * Requests the current page of posts; the pager shared with the presenter decides which page.
	 */
	private void initDate() {
		getPresenter().getSpeakList();
	}

	private Banner mBanner;
	String title;
	private View mHeadView;
	private void initView() {
		mNotifyTopLayout = (FrameLayout) findViewById(R.id.notify_top_layout);
		mNotifyTopContentTv = (TextView) findViewById(R.id.notify_top_content_tv);
		mNotifyTopContentTv.setText(getResources().getString(R.string.notify_speak_top_msg));
		mNotifyTopOpenBtn = (TextView) findViewById(R.id.notify_top_open_btn);
		mNotifyTopCloseBtn = (ImageView) findViewById(R.id.notify_top_close_btn);
		mNotifyTopOpenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到应用设置页面，并点亮打开
				TongJiUtils.tongJiOnEvent(SpeakListActivity.this, getResources().getString(R.string.FixedHints_DeployButton));
				DeviceUtil.gotoSet(SpeakListActivity.this);
			}
		});
		mNotifyTopCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the bar stores today's date under the user id (0 when no settings are
				// loaded), which makes showNotifyTopView return false for the rest of the day.
				long uid = 0;
				if(BaseApplication.getInstance().getAppSettingOption() != null){
					uid= BaseApplication.getInstance().getAppSettingOption().getUid();
				}
				String currentDate = DateUtils.getCurrentYYMMDD();
				PreferencesHelper.getInstance().saveNotifySpeakListTopDate(uid+"", currentDate);
				mNotifyTopLayout.setVisibility(View.GONE);
			}
		});
		//头部是轮播图
		mHeadView = LayoutInflater.from(this).inflate(R.layout.banner_layout, null);
		mBanner = (Banner) mHeadView.findViewById(R.id.banner);
		// Initial banner height is a quarter of the screen; setBannerList later replaces it with a
		// fifth, or 1 pixel when there are no banners.
		mBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this)/4));
		rv_group = (RecyclerView) findViewById(R.id.rv_group);
		rv_group.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		adapter = new SpeakListNewAdapter(this, list){
			@Override
			protected void onConvert(BaseViewHolder holder, final BroadSpeak broadSpeak) {
				super.onConvert(holder, broadSpeak);
				int headerCount = adapter.getHeaderLayoutCount();
				// Layout positions count the banner header, so subtracting the header count gives
				// the index into list; with one header, layout position 3 maps to list index 2.
				final int position = holder.getLayoutPosition()-headerCount;
				final int type = broadSpeak.getFlayType();
				LogUtil.i(TAG, "type = "+type+" position = "+position);
				// The post type is stored as the row view's tag.
				holder.getConvertView().setTag(type);
				holder.setOnClickListener(R.id.speak_bottom_praise_tv, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type 0 posts are liked through viewLike, every other type through
						// doLike; both receive the tapped TextView.
						if(type == 0){//班级广播
							TongJiUtils.tongJiOnEvent(SpeakListActivity.this, getResources().getString(R.string.id_ClassringListPrais_click));
							//说说点赞,参数不一样
							getPresenter().viewLike(broadSpeak,(TextView)v);
						}else{
							//型号点赞
							TongJiUtils.tongJiOnEvent(SpeakListActivity.this, getResources().getString(R.string.id_circleWrongQuestionPraise_click));
							getPresenter().doLike(broadSpeak,(TextView)v);
						}
						
					}
				});
				TextView commentTv  = holder.getView(R.id.speak_bottom_comment_tv);
				// Only non-type-1 items get a comment click that opens the detail screen; type 1
				// items clear one from a recycled row and just record the statistics event here.
				if(type !=1){//不是型号才有
					commentTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.i(TAG, "commentTv view");
							mPosition = position;
							currentSpeak = broadSpeak;
							TongJiUtils.tongJiOnEvent(SpeakListActivity.this, getResources().getString(R.string.id_ClassringListCommnet_click));
							Intent it = new Intent(SpeakListActivity.this, SpeakDetailNewActivity.class);
							it.putExtra("params1", broadSpeak);
							it.putExtra("params2", broadSpeak.getTopicId());
							startActivityForResult(it, 4);
						}
					});
				}else{
					commentTv.setOnClickListener(null);
					commentTv.setClickable(false);
					TongJiUtils.tongJiOnEvent(SpeakListActivity.this, getResources().getString(R.string.id_circleWrongQuestionComment_click));
					
				}
				
				// The menu gets the header-adjusted list index, which showMenuPop stores in
				// mPosition for the later collect update.
				holder.getView(R.id.top_menu_iv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMenuPop(position, broadSpeak);
					}
				});
			}
		};
		// Rows here do not show the group name, since the whole list belongs to one group.
		adapter.isNeedShowCrowdName = false;
		// The load-more helper wraps the same list the adapter shows, and load-more just asks the
		// presenter for the next page.
		OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault<>(this, list);
		loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler(){
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getPresenter().getSpeakList();
			}
		});
		// The presenter keeps this same pager instance; refreshes below reset its pageNumber
		// through it.
		getPresenter().loadMoreDefault = loadMoreDefault;
		adapter.setLoadMoreContainer(loadMoreDefault);
		adapter.openLoadAnimation();
		adapter.addHeaderView(mHeadView);
		rv_group.setAdapter(adapter);
		toolbar.setOnMenuItemClickListener(onMenuItemClick);
		// Tapping a row remembers it as the current post and opens the detail screen with request
		// code 4, so its result comes back through onActivityResult as SPEAK_DETAIL.
		adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				mPosition = position;
				LogUtil.i(TAG, "onItemClick position = "+mPosition);
				currentSpeak = list.get(position);
				Intent it = new Intent(SpeakListActivity.this, SpeakDetailNewActivity.class);
				it.putExtra("params1", currentSpeak);
				it.putExtra("params2", currentSpeak.getTopicId());
				startActivityForResult(it, 4);
			}
		});
		// Pull-to-refresh asks for the new-post count only when posts are already shown, then
		// resets the pager to page 1 and reloads.
		initPtrFrameLayout(new Action1<String>() {
			@Override
			public void call(String t) {
				if (!list.isEmpty()) { //刷新时候也请求
					getPresenter().getNewSpeakCount();
				}
				getPresenter().loadMoreDefault.pagerAble.pageNumber = 1 ;
				getPresenter().getSpeakList();
			}
		});
		// Banners for this list are requested under the "CLAZZTOPIC" key and arrive in
		// setBannerList.
		getPresenter().getBannerList("CLAZZTOPIC");
	}
	
	RecyclerView rv_group;
	protected SpeakListNewAdapter adapter;
	/**
	 * Request codes: CREATE_SPEAK for the compose screen, SPEAK_DETAIL for the detail screen,
	 * which answers with RESULT_SPEAK_DETAIL.
	 */
	final int CREATE_SPEAK = 3;
	final int SPEAK_DETAIL = 4;
	public static final int RESULT_SPEAK_DETAIL = 5;
	public static final int MESSAGE_CHANGE = 55;
	public static final int MESSAGE_RESULT = 56;
	/**
	 * Index into list of the row last acted on; -1 means none, and every update path checks it
	 * against -1 and list size.
	 */
	private int mPosition = -1;
	/**
	 * Collect flag values as stored on BroadSpeak: 1 collected, 0 not.
	 */
	protected int mCollectStatus = 1;
	protected int mUnCollectStatus = 0;
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_CHANGE:
				int arg2 = msg.arg1;
				// Skips the update when no row is selected or the list has since shrunk below the
				// stored index.
				if(mPosition !=-1 && list.size() > mPosition){
					int headerCount = adapter.getHeaderLayoutCount();
					BroadSpeak bean = list.get(mPosition);
					String message = "";
					// Any status other than 1 is treated as un-collected, and the matching toast
					// is shown.
					if(arg2 == mCollectStatus){
						bean.setIsCollect(mCollectStatus);
						message = getResources().getString(R.string.collect_success);
					}else{
						bean.setIsCollect(mUnCollectStatus);
						message = getResources().getString(R.string.uncollect_success);
					}
					// Adapter positions include the banner header, so list index 2 with one header
					// is redrawn at adapter position 3.
					adapter.notifyItemChanged(mPosition+headerCount);
					ToastUtils.show(SpeakListActivity.this, message);
				}
				break;
			case MESSAGE_RESULT:
				if(mPosition !=-1 && list.size() > mPosition){
					Bundle bundle = msg.getData();
					
					if(bundle != null){
						int headerCount = adapter.getHeaderLayoutCount();
						int isCollect = bundle.getInt("params1");
						int likeStatus= bundle.getInt("params2");
						int likeCount= bundle.getInt("params3");
						int commentCount= bundle.getInt("params4");
						BroadSpeak data = list.get(mPosition);
						int localCollect = data.getIsCollect();
						int localLike = data.getIsLike();
						int localLikeCount = data.getSupportCount();
						int localCommentCount = data.getReviewCount();
						boolean isChanged = false;
						// Each value is -1 when the detail screen reported nothing for it, and -1
						// leaves the local field untouched.
						if(isCollect != -1){//不影响列表
							if (isCollect != localCollect) {
								if(isCollect==mCollectStatus){
									data.setIsCollect(mCollectStatus);
									isChanged = true;
								}else{
									data.setIsCollect(mUnCollectStatus);
									isChanged = true;
								}
							}
						}
						if(likeStatus != -1){
							if(likeStatus != localLike){//只有从未点赞到点赞才会接受
								// Like state only moves from not-liked to liked here; a differing
								// value other than 1 is ignored.
								if(likeStatus == 1){
									data.setIsLike(1);
									isChanged = true;
								}
							}
						}
						if(likeCount != -1){
							if(likeCount != localLikeCount){
								data.setSupportCount(likeCount);
								isChanged = true;
							}
						}
						if(commentCount != -1){
							if(commentCount != localCommentCount){
								data.setReviewCount(commentCount);
								isChanged = true;
							}
						}
						// The row is redrawn only if at least one field actually changed.
						if(isChanged){
							adapter.notifyItemChanged(mPosition+headerCount);
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * Posts backing both the adapter and the load-more helper; the presenter's results are shown
	 * after updateList.
	 */
	ArrayList<BroadSpeak> list = new ArrayList<BroadSpeak>();
	long crowdId ;
	BroadSpeak currentSpeak = null;
	/**
	 * 注册监听事件
	 */
	private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem it) {
			TongJiUtils.tongJiOnEvent(SpeakListActivity.this, getResources().getString(R.string.id_ClassringListSender_click));
			Intent intent = new Intent(SpeakListActivity.this, GroupSpeakActivity.class);
			// Uses the same "params1" group id, with the same default of 1, as onCreate.
			intent.putExtra("params1", getIntent().getLongExtra("params1", 1));
			startActivityForResult(intent, CREATE_SPEAK);
			return true;
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_speaklist, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a new post is created, the list is reset to page 1, reloaded, the refresh
		// animation is started, and the view scrolls to the top.
		if(requestCode == CREATE_SPEAK &&resultCode == RESULT_OK){
			if (!list.isEmpty()) {
				getPresenter().getNewSpeakCount();
			}
			getPresenter().loadMoreDefault.pagerAble.pageNumber = 1 ;
			getPresenter().getSpeakList();
			mPtrFrame.autoRefresh();
			rv_group.smoothScrollToPosition(0);
		}else if(requestCode == SPEAK_DETAIL && resultCode == RESULT_SPEAK_DETAIL){
			if(data != null){
				// Results from the detail screen are applied only while the remembered row still
				// exists; missing extras arrive as -1.
				if(list != null && mPosition!=-1 && list.size() > mPosition ){
					int isCollect = data.getIntExtra("params1", -1);//不影响
	    			int likeStatus = data.getIntExtra("params2", -1);//只能点赞为1
	    			int likeCount = data.getIntExtra("params3", -1);
	    			int commentCount = data.getIntExtra("params4", -1);
	    			updateForResult(isCollect, likeStatus, likeCount, commentCount);
				}
			}
		}
	}

	/**
	 * Collect results are not applied directly but posted to mHandler, which updates the row at
	 * mPosition 100 ms later.
	 */
	public void onCollectSucceed(int collectStatue){//收藏成功
		LogUtil.i(TAG, "onCollectSucceed collectStatue = "+collectStatue+" mPosition = "+mPosition );
		if(mPosition != -1){
			Message message = new Message();
			message.what = MESSAGE_CHANGE;
			message.arg1 = collectStatue;
			mHandler.sendMessageDelayed(message, 100);
			LogUtil.i(TAG, "onCollectSucceed collectStatue send msg = "+collectStatue );
		}
	}

	/**
	 * Packs the detail screen's values into a Bundle under the same keys the MESSAGE_RESULT case
	 * reads.
	 */
	public void updateForResult(int isCollect,int likeStatus, int likeCount,int commentCount) {
		if(mPosition != -1){
			Message message = new Message();
			message.what = MESSAGE_RESULT;
			Bundle bundle = new Bundle();
			bundle.putInt("params1", isCollect);
			bundle.putInt("params2", likeStatus);
			bundle.putInt("params3", likeCount);
			bundle.putInt("params4", commentCount);
			message.setData(bundle);
			mHandler.sendMessageDelayed(message, 100);
		}
	}
	TextView toolbar_title;
	PopupWindow popupwindow ;
	TextView tv_newCount;

	/**
	 * Builds the new-post banner: a full-width, wrap-height popup holding one centered
	 * white-on-main-color TextView.
	 */
	public void initmPopupWindowView() {
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		tv_newCount = new TextView(this);
		tv_newCount.setPadding(0, 10, 0, 10);
		tv_newCount.setGravity(Gravity.CENTER);
		tv_newCount.setBackgroundColor(getResources().getColor(R.color.main_color));
		tv_newCount.setTextColor(0xffffffff);
		popupwindow = new PopupWindow(tv_newCount, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
	}
	
	/**
	 * Ends the pull-to-refresh animation and redraws every row, including the header.
	 */
	public void updateList() {
		mPtrFrame.refreshComplete();
		adapter.notifyDataSetChanged();
	}

	/**
	 * The popup is created on first use, shown under the toolbar title, and dismissed after 1000
	 * ms.
	 */
	public void onNewCount(int count) {
		if(popupwindow == null){
			initmPopupWindowView();
		}
		tv_newCount.setText("刷新了"+count+"条新贴");
		popupwindow.showAsDropDown(toolbar_title);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				popupwindow.dismiss();
			}
		}, 1000);
	}

	private List<BannerEntity> mBannerList;
	@SuppressWarnings("rawtypes")
	public void setBannerList(List<BannerEntity> bannerList) {
		// With no banners the carousel is shrunk to 1 pixel and made invisible, keeping the header
		// row in the adapter.
		if(bannerList == null || bannerList.isEmpty()){
			//设置大小为1像素，不可以看见
			mBanner.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,1));
			mBanner.setVisibility(View.INVISIBLE);
		}else{
			mBanner.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this)/5));
			// The entities are kept so OnBannerClick can look up the clicked banner by its
			// position.
			mBannerList = bannerList;
			List list = new ArrayList();
			for (BannerEntity bannerEntity : bannerList) {
				String imgUrl = bannerEntity.getPictureUrl();
				list.add(imgUrl);
			}
			mBanner.setVisibility(View.VISIBLE);
			mBanner.setImages(list)
	        .setImageLoader(new FrescoImageLoader())
	        .setOnBannerListener(this)
	        .start();
		}
		
	}

	@Override
	public void OnBannerClick(int position) {//点击轮播图
		TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_wheelPic_click));
		BannerEntity bean = mBannerList.get(position);
		if(bean.getLinkType().equals("WEB")){//网页
			Intent it = new Intent(this, CommBrowserActivity.class);
			it.putExtra("params1", bean.getAndroidContent());
			it.putExtra("params2", bean.getTitle());
			startActivity(it);
		}else if (bean.getLinkType().equals("TOPIC")) {
			Intent it = new Intent(this, SpeakDetailActivity.class);
			// For TOPIC the Android content must be a numeric post id, since it is parsed with
			// Long.parseLong.
			it.putExtra("params2", Long.parseLong(bean.getAndroidContent()));
			startActivity(it);
		}else if (bean.getLinkType().equals("DOWNLOAD")) {//下载
			downNewVersion(bean.getAndroidContent());
		}
		getPresenter().addClick(bean.getIdentification()+"");
		
	}

	@Override
	public void downNewVersion(String downloadUrl) {
		Intent intent = new Intent(this, OBVersionDownloadService.class);
		intent.setData(Uri.parse(downloadUrl));//文件地址
		intent.putExtra("filePath", downloadUrl);//文件地址
		intent.putExtra("intentstring", getResources().getString(R.string.app_name));
		startService(intent);
	}

	/**
	 * 班级圈通知栏是否显示
	 */
	protected boolean showNotifyTopView(){
		// Returns true only when notifications are off and the bar was not closed today; e.g.
		// stored "240101" against a current "240102" shows it, while a matching date hides it.
		long uid = 0;
		if(BaseApplication.getInstance().getAppSettingOption() != null){
			uid= BaseApplication.getInstance().getAppSettingOption().getUid();
		}
		String dateStr = PreferencesHelper.getInstance().getSpeakListTopDate(uid+"");
		String currentDate = DateUtils.getCurrentYYMMDD();
		if (!DeviceUtil.isNotificationEnabled(this) && !currentDate.equals(dateStr)) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * The menu offers report and collect; the collect choice sends the opposite of the post's
	 * flag, so 1 becomes 0 and anything else becomes 1.
	 */
	protected void showMenuPop(final int position,final BroadSpeak list) {
		//收藏和举报
		mPosition = position;
		final int topicId = list.getTopicId();
		final int isCollect = list.getIsCollect();
		int collectStatue = 0;
		if(isCollect == 1){
			collectStatue = 0;
		}else{
			collectStatue = 1;
		}
		LogUtil.i(TAG, "showMenuPop collectStatue = "+collectStatue);
		final int finalCollectStatue = collectStatue;
		DialogManager.showSpeakPop(this, isCollect==1, true, getResources().getString(R.string.report_text), new DialogInterface.OnClickListener() {
			public void onClick(android.content.DialogInterface dialog, int which) {
				// The negative button reports the post and the neutral button toggles collection;
				// other buttons do nothing.
				switch (which) {
				case Dialog.BUTTON_NEGATIVE:
					//举报
					getPresenter().reportSpeak(topicId);
					break;
				case Dialog.BUTTON_NEUTRAL:
					//收藏
					getPresenter().setCollect(topicId,finalCollectStatue);
					break;
				}
			};
		});
	}

	/**
	 * Shows the report result text as a toast.
	 */
	public void reportSucceed(String prompt) {
		ToastUtils.show(this, prompt);
	}
	
}
