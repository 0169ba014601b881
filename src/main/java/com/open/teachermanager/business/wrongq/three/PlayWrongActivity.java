/*
 * Plays a list of entries one per page in a vertical pager, each page showing a picture, collect,
 * praise and comment counters, and one shared drawing and player layout that moves to whichever
 * page settles in front. The entries come from the intent, from paged presenter requests or from a
 * local zip, chosen by mDetailType, and reach the pager through onSucceed or onLoaclSucceed.
 * Pulling either end of the refresh layout calls onLeftRefreshing or onRightRefreshing, which set
 * mPagerNumber and mRefreshState for onSucceed and onFailed to read. A side drawer holds the
 * comment list and input for mCurrentWrongEntity, which onPageScrolled keeps in step with the
 * pager, and presenter callbacks update that entity and its counters. Viewing records built by
 * wrongTongji are saved as JSON to preferences in onPause.
 */
package com.open.teachermanager.business.wrongq.three;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.wrongq.WrongComment;
import com.open.teachermanager.factory.bean.wrongq.WrongTongjiBean;
import com.open.teachermanager.helpers.recoder.JsonScriptPlayer1;
import com.open.teachermanager.view.DrawLineView1;
import com.open.tpcommon.adapter.PlayWrongAdapter;
import com.open.tpcommon.business.collect.WrongCollectFragment;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.CustomLikeLayout;
import com.open.tplibrary.common.view.heartView.HeartLayout;
import com.open.tplibrary.common.view.horizontalrefreshlayout.RefreshCallBack;
import com.open.tplibrary.common.view.horizontalrefreshlayout.VerticalRefreshLayout;
import com.open.tplibrary.common.view.horizontalrefreshlayout.refreshhead.MaterialRefreshHeader;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.IProgressDialog;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.SoftKeyBoardState;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(PlayWrongPresenter.class)
@Route("playWrongActivity")
public class PlayWrongActivity extends BaseActivity<PlayWrongPresenter> implements RefreshCallBack,
		CustomLikeLayout.OnLikeListenter {
	@Bind(R.id.play_wrong_drawerlayout)
	DrawerLayout mDrawerLayout;
	@Bind(R.id.right_Layout)
	RelativeLayout mRightlayout;
	@Bind(R.id.play_wrong_comment_tv)
	TextView mCommentBtn;
	@Bind(R.id.id_chat_send_input_layout)
	RelativeLayout mInputlayout;
	@Bind(R.id.id_push_chat_content)
	EditText mCommentEdt;
	@Bind(R.id.id_push_chat_send)
	Button mSendBtn;
	@Bind(R.id.play_wrong_refresh)
	VerticalRefreshLayout mRefreshLayout;
	@Bind(R.id.play_wrong_pager)
	VerticalViewPager mViewPager;
	@Bind(R.id.play_wrong_comment_recycler)
	RecyclerView mCommentRecycler;
	private String TAG = getClass().getSimpleName();
	private List<WrongDetailEntity> mList;
	private PlayWrongAdapter mAdapter;
	/**
	 * Page number for list requests; starts from the currentPagerNum extra, drops in
	 * onLeftRefreshing, rises in onRightRefreshing and is stepped back by onFailed after a failed
	 * right pull.
	 */
	private int mPagerNumber = 1;
	private int mPagerSize = 20;
	/**
	 * Sent with list requests; refreshData sets it to 0 before each of its requests, so only the
	 * first push request in initView sends 1.
	 */
	private int isNeedSelf = 1;
	/**
	 * Order arguments for refreshData: a right pull passes mOrderGt and a left pull passes
	 * mOrderLt.
	 */
	private String mOrderGt = "gt";
	private String mOrderLt = "lt";
	private String mLocalZipPath;
	private String mPicPath;
	private int mPicWidth;
	private int mPicHeiht;
	private int mDetailType; // 0 清单 1 我的 2 推送
	private int mIdentification;
	private String mClazzId;
	private int mCurrentIndex;
	/**
	 * While set, the next transformPage call does not attach the draw layout; transformPage clears
	 * it on every call, so it holds back exactly one call. getIntentData sets it when the screen
	 * opens at a non-zero position.
	 */
	private boolean mAttachFlag;
	private List<WrongDetailEntity> mLoclList;
	private IProgressDialog mUnZipDialog;
	private int mCurrentPoition;
	private Bitmap mBgBitmap;
	/**
	 * Pager index the draw layout is attached to; -1 before the first attach, and transformPage
	 * attaches again only for a settled page whose index differs from it.
	 */
	private int mRoomId = -1;
	private TextView mPraiseTv;
	private HeartLayout mPraiseHeartLayout;
	private FrameLayout mDrawLineViewLayout;
	/**
	 * 0 before any pull; a left pull sets 1 only for detail type 0, and any right pull sets 2.
	 * onSucceed and onFailed branch on it.
	 */
	private int mRefreshState;
	private HeartLayout mCurrentCollectLayout;
	private TextView mCurrentCollectTv;
	private int mIsComment;
	private WrongDetailEntity mCurrentWrongEntity;
	private HeartLayout mCurrentPraiselayout;
	private TextView mCurrentPraiseTv;
	private AvatarHelper mAvatarHelper;
	private List<WrongComment> mCommentList;
	private BaseQuickAdapter<WrongComment> mCommentAdapter;
	private InputMethodManager mInputMethodManager;
	private SoftKeyBoardState mSoftKeyBoardState;

	/**
	 * Mirrors the keyboard state reported by SoftKeyBoardState; onDrawerClosed leaves the drawing
	 * hidden while it is true.
	 */
	private boolean isSoftInput = false;
	private long mUserId;
	/**
	 * Player timer text saved in attachDrawView before the player resets; the one-argument
	 * wrongTongji records it for the page being left.
	 */
	private String mPlayTime = "0";
	/**
	 * True until onPageScrolled first sees a position inside mList; until then page changes record
	 * nothing, and onPause records the current entry.
	 */
	private boolean isFirstPos = true;
	/**
	 * Cleared once the pager reaches the last loaded index; while still true, onPause records the
	 * current entry.
	 */
	private boolean isLastPos = true;
	private long mCommentCount;
	private int mPraiseCount;
	private boolean isFirstLoad = true;
	/**
	 * Status values sent to doCollect and stored as hasCollect: 1 collects and 0 uncollects.
	 */
	private int mCollectStatus = 1, mUnCollectStatus = 0;
	private int mCurrentCollectStatus;
	private TextView mCommentTv;
	/**
	 * Viewing records gathered on this screen; saveWrongToSp serialises the whole list each time.
	 */
	private List<WrongTongjiBean> mWrongTongjiList = new ArrayList<>();
	JsonScriptPlayer1 mPlayer;

	/**
	 * The order matters: intent data is read first because initView branches on mDetailType,
	 * mLocalZipPath and mLoclList, and ButterKnife.bind must follow setContentView and precede
	 * initView and initInput, which use the bound views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_play_wrong);
		ButterKnife.bind(this);
		initView();
		initDialog();
		initInput();
		initJsonPlay();
		showNotifyDialogForWrong(this, Gravity.TOP,
				getResources().getString(R.string.notify_dialog_message));
	}

	/**
	 * Reads the launch extras. Picture size defaults to 700 by 500 when params3 and params4 are
	 * absent, and the serialized list params5 is read only for detail types 0 and 1, so other
	 * types leave mLoclList null.
	 */
	private void getIntentData() {
		mLocalZipPath = getIntent().getStringExtra("params1");
		mPicPath = getIntent().getStringExtra("params2");
		mPicWidth = getIntent().getIntExtra("params3", 700);
		mPicHeiht = getIntent().getIntExtra("params4", 500);
		mDetailType = getIntent().getIntExtra("detail_type", 0);
		mClazzId = getIntent().getStringExtra("params6");
		if (mDetailType == 0 || mDetailType == 1) {
			mLoclList = (List<WrongDetailEntity>) getIntent()
					.getSerializableExtra("params5");
		}
		mIdentification = getIntent().getIntExtra("identification", 0);
		mPagerNumber = getIntent().getIntExtra("currentPagerNum",
				1);
		mCurrentPoition = getIntent()
				.getIntExtra("currentPosition", 0);
		mIsComment = getIntent().getIntExtra("isComment", 0);
		LogUtil.i(TAG, "currentPagerNum = " + mPagerNumber + " mDetailType = "
				+ mDetailType + " mCurrentPoition = " + mCurrentPoition);
		if (mCurrentPoition != 0) {
			mAttachFlag = true;
		}
	}

	/**
	 * Builds the comment header, the shared draw layout, the pager adapter with its scroll and
	 * transform listeners, the comment list and the drawer listener, then starts the first load
	 * for mDetailType.
	 */
	private void initView() {
		if (TApplication.getInstance().request != null) {
			mUserId = TApplication.getInstance().request.getUserId();
		}
		View header = LayoutInflater.from(this).inflate(
				R.layout.wrong_comment_head_view, null);
		final TextView decTv = (TextView) header
				.findViewById(R.id.play_wrong_dec_tv);
		mDrawLineViewLayout = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.wrong_drawline_view, null);
		CustomLikeLayout likeLayout = (CustomLikeLayout) mDrawLineViewLayout
				.findViewById(R.id.custom_like_layout);

		// The like layout over the drawing reacts only when no local zip is given; with one it is
		// hidden and gets no listener.
		if (TextUtils.isEmpty(mLocalZipPath)) {
			likeLayout.setOnLikeListener(this);
			likeLayout.setVisibility(View.VISIBLE);
		} else {
			likeLayout.setVisibility(View.INVISIBLE);
		}

		mList = new ArrayList<>();
		mAdapter = new PlayWrongAdapter(R.layout.wrong_play_item, mList) {
			// Fills the page for position and adds it to container. An entry with status 0 shows a
			// toast and closes the screen through onFailed(0), and its page is never added.
			@Override
			protected void convert(View view, ViewGroup container, int position) {
				LogUtil.i("PlayWrongAdapter", "convert");
				final WrongDetailEntity wrongEntity = mList.get(position);
				if (wrongEntity.getStatus() == 0) {
					ToastUtils.show(PlayWrongActivity.this,
							getResources().getString(R.string.wrong_deleted));
					onFailed(0);
					return;
				}
				RelativeLayout roomLayout = (RelativeLayout) view
						.findViewById(R.id.room_container);
				RelativeLayout controllerLayout = (RelativeLayout) view
						.findViewById(R.id.controllerView);
				ImageView leftBackView = (ImageView) view
						.findViewById(R.id.iv_back);
				ImageView coursesIv = (ImageView) view
						.findViewById(R.id.cources_iv);
				FrameLayout playerview = (FrameLayout) view
						.findViewById(R.id.playerview);
				DrawLineView1 drawLineView = (DrawLineView1) view
						.findViewById(R.id.drawLineView);
				LinearLayout rightLayout = (LinearLayout) view
						.findViewById(R.id.right_Layout);
				final HeartLayout collectLayout = (HeartLayout) view
						.findViewById(R.id.wrong_item_collect_heart_layout);
				final HeartLayout praiseLayout = (HeartLayout) view
						.findViewById(R.id.wrong_item_praise_heart_layout);
				HeartLayout commentLayout = (HeartLayout) view
						.findViewById(R.id.wrong_item_comment_heart_layout);
				final TextView collectTv = (TextView) view
						.findViewById(R.id.wrong_item_collect_tv);
				final TextView praiseTv = (TextView) view
						.findViewById(R.id.wrong_item_praise_tv);
				final TextView commentTv = (TextView) view
						.findViewById(R.id.wrong_item_comment_tv);

				// Detail type 4 hides the counter column and later shows the decoded local bitmap
				// instead of loading a picture url.
				if (mDetailType != 4) {
					collectLayout
							.init(view.getContext(),
									R.mipmap.icon_playwrong_collection_nor);
					praiseLayout.init(view.getContext(),
							R.mipmap.icon_playwrong_praise_nor);
					commentLayout.init(view.getContext(),
							R.mipmap.icon_playwrong_comment);
					// mCurrentCollectStatus takes the state of whichever page convert bound most
					// recently.
					if (wrongEntity.getHasCollect() == 0) {
						collectLayout
								.setImg(R.mipmap.icon_playwrong_collection_nor);
						mCurrentCollectStatus = mUnCollectStatus;
					} else {
						collectLayout
								.setImg(R.mipmap.icon_playwrong_collection_set);
						mCurrentCollectStatus = mCollectStatus;
					}

					if (wrongEntity.getHasLike() == 0) {
						praiseLayout.setImg(R.mipmap.icon_playwrong_praise_nor);
					} else {
						praiseLayout.setImg(R.mipmap.icon_playwrong_praise_set);
					}
					int CollectCount = wrongEntity.getCollectCount();
					// The shown praise count is the sum of the real and initial counts, for
					// example 3 likes plus 10 initial likes shows 13. onPraiseSuccess later stores
					// the incremented like count and shows it with the initial count added.
					int praiseCount = wrongEntity.getLikeCount()
							+ wrongEntity.getInitLikeCount();
					collectTv.setText(String.valueOf(CollectCount));
					praiseTv.setText(String.valueOf(praiseCount));
					commentTv.setText(String.valueOf(wrongEntity
							.getCommentCount()));
					rightLayout.setVisibility(View.VISIBLE);

					collectLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Collect toggles: hasCollect is read at tap time, so after
							// onCollectSucceed updates the entity the next tap sends the opposite
							// status, 1 to collect or 0 to uncollect.
							int status = wrongEntity.getHasCollect() == 0 ? mCollectStatus
									: mUnCollectStatus;
							onCollect(wrongEntity.getIdentification() + "",
									status, collectLayout, collectTv);
						}
					});
					praiseLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TongJiUtils.tongJiOnEvent(PlayWrongActivity.this,
									getResources().getString(
											R.string.id_wQListInfoPraise_click));
							LogUtil.i(TAG, "wrongEntity = "
									+ wrongEntity.toString());
							// Praise only goes one way; an entry already liked ignores further
							// taps.
							if (wrongEntity.getHasLike() != 0) {
								return;
							}
							onPraise(praiseLayout, praiseTv);
						}
					});
					commentLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TongJiUtils.tongJiOnEvent(PlayWrongActivity.this,
									getResources().getString(
											R.string.id_wQInfoComment_click));
							onComment(commentTv);
						}
					});
				} else {
					rightLayout.setVisibility(View.INVISIBLE);
				}

				List<ImageInfo> imageInfo = wrongEntity.getPictures();
				String picUrl = "";
				// Only the first picture is shown; with no pictures or a null first entry the url
				// stays empty.
				if (imageInfo != null && imageInfo.size() > 0) {
					ImageInfo info = imageInfo.get(0);
					if (info != null) {
						picUrl = info.getUrl();
					}
				}
				if (mDetailType != 4) {
					ImageLoader.getInstance().displayImage(picUrl, coursesIv);
				} else {
					coursesIv.setImageBitmap(mBgBitmap);
				}
				// The page view takes its position as id so transformPage can compare pages with
				// mCurrentIndex.
				view.setId(position);
				container.addView(view);

				leftBackView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onResultBack(mDetailType);
						finish();

					}
				});

			}

		};

		mRefreshLayout.setRefreshCallback(this);
		mRefreshLayout.setRefreshHeader(
				new MaterialRefreshHeader(0), 0);
		mRefreshLayout.setRefreshHeader(
				new MaterialRefreshHeader(1), 1);
		// Keeps five pages on each side of the current one bound, so their ids and views stay
		// available to transformPage.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {
						super.onPageScrollStateChanged(state);
						if (state == ViewPager.SCROLL_STATE_DRAGGING) {
							LogUtil.i(
									TAG,
									"mViewPager onPageScrollStateChanged state 正在滑动 SCROLL_STATE_DRAGGING = "
											+ state);
						} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
							LogUtil.i(
									TAG,
									"mViewPager onPageScrollStateChanged state 自动沉降 SCROLL_STATE_SETTLING = "
											+ state);
						} else if (state == ViewPager.SCROLL_STATE_IDLE) {
							LogUtil.i(TAG,
									"mViewPager onPageScrollStateChanged state 空闲状态 SCROLL_STATE_IDLE = "
											+ state);
						}
					}

					// Runs on every scroll frame: it passes the position to the refresh layout,
					// makes the entry at position current, requests its comments and shows its
					// content in the comment header.
					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

						LogUtil.i(
								TAG,
								"mViewPager onPageScrolled mCurrentId == "
										+ position + ", positionOffset == "
										+ positionOffset
										+ ", positionOffsetPixels == "
										+ positionOffsetPixels);
						mRefreshLayout.setPosition(position);
						if (mList.size() > position) {
							mCurrentWrongEntity = mList.get(position);
							mCommentTv = (TextView) findViewById(R.id.wrong_item_comment_tv);
							getCommentList(mCurrentWrongEntity
									.getIdentification() + "");
							decTv.setText(mCurrentWrongEntity.getContent());
							// After the first call, a settled move to a new position (offset 0)
							// records the entry at the old mCurrentIndex with mPlayTime. Example:
							// moving from page 3 to 4 records entry 3 once the offset reaches 0,
							// then mCurrentIndex becomes 4 so later frames at 4 record nothing.
							if (!isFirstPos) {
								if (mCurrentIndex != position) {
									WrongDetailEntity preEntity = mList
											.get(mCurrentIndex);
									if (preEntity != null
											&& positionOffset == 0) {
										wrongTongji(preEntity);
									}
								}
								LogUtil.i(TAG,
										"mViewPager onPageScrolled mCurrentIndex pre == "
												+ mCurrentIndex + " position == "
												+ position);
							}
							isFirstPos = false;
						}
						mCurrentIndex = position;
						LogUtil.i(TAG,
								"mViewPager onPageScrolled mCurrentIndex == "
										+ mCurrentIndex + " position == "
										+ position);
						// With 20 loaded entries this clears isLastPos when position reaches 19.
						if (mCurrentIndex + 1 == mList.size()) {
							isLastPos = false;
						}
					}
				});
		// Called for each page with its offset from the current one. Pages to the left other than
		// mCurrentIndex lose their room container; the page at mCurrentIndex sitting exactly at 0
		// gets the shared draw layout, detached from its previous parent first, unless mRoomId
		// already equals that index or mAttachFlag is set.
		mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				ViewGroup vg = (ViewGroup) page;
				if (position < 0) {
					if (vg.getId() != mCurrentIndex) {
						View prevRoomContainer = vg
								.findViewById(R.id.room_container);
						if (prevRoomContainer != null
								&& prevRoomContainer.getParent() != null) {
							if (prevRoomContainer.getParent() instanceof ViewGroup) {
								((ViewGroup) prevRoomContainer.getParent())
										.removeView(prevRoomContainer);
							}
						}
					}
				}

				if (vg.getId() == mCurrentIndex && 0 == position
						&& mCurrentIndex != mRoomId && !mAttachFlag) {
					if (mDrawLineViewLayout.getParent() != null
							&& mDrawLineViewLayout.getParent() instanceof ViewGroup) {
						((ViewGroup) mDrawLineViewLayout.getParent())
								.removeView(mDrawLineViewLayout);
					}
					attachDrawView(vg, mCurrentIndex);
					LogUtil.i(
							TAG,
							"attackDrawView mViewPager onPageScrollStateChanged state setPageTransformer");
				}
				mAttachFlag = false;
			}
		});

		mViewPager.setAdapter(mAdapter);

		mAvatarHelper = new AvatarHelper();
		mCommentRecycler.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));
		mCommentList = new ArrayList<>();
		mCommentAdapter = new BaseQuickAdapter<WrongComment>(
				R.layout.paly_wrong_comment_item, mCommentList) {
			// Binds one comment row: the level icon, the avatar only when its url is non-empty,
			// the nickname and content. Teacher rows show the course name and parent rows a fixed
			// label; any other user type leaves the subject text as it was.
			@Override
			protected void convert(BaseViewHolder helper, WrongComment item) {
				SimpleDraweeView headSdv = (SimpleDraweeView) helper
						.getView(R.id.top_head_sdv);
				TextView nameTv = (TextView) helper
						.getView(R.id.wrong_comment_name_tv);
				TextView subTv = (TextView) helper
						.getView(R.id.wrong_comment_subject_tv);
				TextView contentTv = (TextView) helper
						.getView(R.id.wrong_comment_content_tv);
				ImageView avatarLevelIv = (ImageView) helper
						.getView(R.id.level_iv);
				avatarLevelIv.setImageResource(AvatarLevelUtils.levelRes(item
						.getUserLevel()));
				if (!TextUtils.isEmpty(item.getAvatar())) {
					headSdv.setImageURI(Uri.parse(item.getAvatar()));
				}
				nameTv.setText(item.getNickname());
				String type = item.getUserType();
				if ("teacher".equals(type)) {
					subTv.setText(item.getUserCourseName());
				} else if ("parents".equals(type)) {
					subTv.setText("家长");
				}
				contentTv.setText(item.getContent());
			}
		};
		// The load-more container shares mCommentList with the adapter; reaching its end requests
		// the next comments for the current entry. The presenter receives it both through its
		// field and its setter.
		OpenLoadMoreDefault mLoadMoreContainer = new OpenLoadMoreDefault<>(
				this, mCommentList);
		mLoadMoreContainer
				.setLoadMoreHandler(new LoadMoreHandler() {
					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
						getCommentList(mCurrentWrongEntity.getIdentification()
								+ "");
					}
				});
		getPresenter().loadMoreContainer =mLoadMoreContainer;
		getPresenter().setLoadMoreContainer(mLoadMoreContainer);
		mCommentAdapter.setLoadMoreContainer(mLoadMoreContainer);
		mCommentAdapter.openLoadAnimation();
		mCommentAdapter.addHeaderView(header);
		initPtrFrameLayout(new Action1<String>() {
			// A pull on the comment list reloads from page 1 only when the current entry's view
			// status is ALL; otherwise it just ends the refresh.
			@Override
			public void call(String refreshType) {
				if (!"ALL".equals(mCurrentWrongEntity.getViewStatus())) {
					mPtrFrame.refreshComplete();
					return;
				}
				getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
				getCommentList(mCurrentWrongEntity.getIdentification() + "");
			}
		});
		mCommentRecycler.setAdapter(mCommentAdapter);

		// The drawing is hidden while the comment drawer is open and shown again on close unless
		// the keyboard is up.
		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				LogUtil.i(TAG, "onDrawerOpened");
				if (mDrawLineViewLayout != null) {
					DrawLineView1 drawLineView = (DrawLineView1) mDrawLineViewLayout
							.findViewById(R.id.drawLineView);
					drawLineView.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				LogUtil.i(TAG, "onDrawerClosed");
				if (mDrawLineViewLayout != null && !isSoftInput) {
					DrawLineView1 drawLineView = (DrawLineView1) mDrawLineViewLayout
							.findViewById(R.id.drawLineView);
					drawLineView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});

		// First load by detail type: 0 and 1 show the intent list, 2 requests pushed entries, 4
		// decodes the background picture and reads entries from the local zip, 5 and 6 request one
		// class entry by id, and 3 loads nothing. Types 1, 2, 4, 5 and 6 also set the refresh
		// layout's top flag, and 4, 5 and 6 its bottom flag.
		if (mDetailType == 0) {
			if (mLoclList != null) {
				mAttachFlag = false;
				onSucceed(mLoclList);
			}
		} else if (mDetailType == 1) {
			mRefreshLayout.setIsTopFlag(true);
			if (mLoclList != null) {
				mAttachFlag = false;
				onSucceed(mLoclList);
			}
		} else if (mDetailType == 2) {
			mRefreshLayout.setIsTopFlag(true);
			getPresenter().getPushADWrongTitleList(1, mPagerSize,
					mIdentification, isNeedSelf, mOrderGt);
		} else if (mDetailType == 3) {

		} else if (mDetailType == 4) {
			try {
				mRefreshLayout.setIsTopFlag(true);
				mRefreshLayout.setIsBottomFlag(true);
				mBgBitmap = BitmapFactory.decodeFile(mPicPath);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.i(TAG, "mPicPath e = " + e.getMessage());
			}
			List<WrongDetailEntity> list = getPresenter().getLocalWrongList(
					mLocalZipPath, mPicPath, mPicWidth, mPicHeiht);
			onLoaclSucceed(list);

		} else if (mDetailType == 5) {
			mRefreshLayout.setIsTopFlag(true);
			mRefreshLayout.setIsBottomFlag(true);
			// Long.parseLong throws NumberFormatException for a class id that is not a number.
			if (!TextUtils.isEmpty(mClazzId)) {
				getPresenter().getClazzWrongDetail(mIdentification,
						Long.parseLong(mClazzId));
			}
		} else if (mDetailType == 6) {// 收藏
			mRefreshLayout.setIsTopFlag(true);
			mRefreshLayout.setIsBottomFlag(true);
			if (!TextUtils.isEmpty(mClazzId)) {
				getPresenter().getClazzWrongDetail(mIdentification,
						Long.parseLong(mClazzId));
			}

		}
		// Opening with isComment 1 opens the comment drawer one second later.
		if (mIsComment == 1) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onComment();
				}
			}, 1000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initJsonPlay() {
		mPlayer = new JsonScriptPlayer1();
	}

	/**
	 * Moves playback to page vg. A player that has played saves its timer text to mPlayTime and is
	 * reset and stopped first; then the draw layout joins the page's player frame, mRoomId becomes
	 * roomId and the player binds to the page, with an extra argument 1 for a local zip. Playback
	 * starts through setZipPath from the local zip or the current entry's zip url; an empty path
	 * leaves nothing playing.
	 */
	private void attachDrawView(ViewGroup vg, int roomId) {
		LogUtil.i(TAG, "attackDrawView method");
		if (mPlayer != null && mPlayer.isPlayed) {
			LogUtil.i(TAG, "attackDrawView mPlayer not null isPlayed = "
					+ mPlayer.isPlayed);
			mPlayTime = mPlayer.getTimerStr();
			mPlayer.reset();
			mPlayer.stop(false);
		} else {
			LogUtil.i(TAG,
					"attackDrawView mPlayer is null or isPlayed false = "
							+ mPlayer.isPlayed);
		}
		FrameLayout playerView = (FrameLayout) vg
				.findViewById(R.id.playerview);
		RelativeLayout controllerLayout = (RelativeLayout) vg
				.findViewById(R.id.controllerView);
		FrameLayout userContainer = (FrameLayout) vg
				.findViewById(R.id.playerview);
		// These praise views of the attached page are what onLikeListenter passes on after a
		// double tap.
		mPraiseTv = (TextView) vg.findViewById(R.id.wrong_item_praise_tv);
		mPraiseHeartLayout = (HeartLayout) vg
				.findViewById(R.id.wrong_item_praise_heart_layout);
		playerView.addView(mDrawLineViewLayout);
		mRoomId = roomId;
		if (!TextUtils.isEmpty(mLocalZipPath)) {
			mPlayer.initView(userContainer, controllerLayout, 1);
		} else {
			mPlayer.initView(userContainer, controllerLayout);
		}

		String path;
		if (!TextUtils.isEmpty(mLocalZipPath)) {
			path = mLocalZipPath;
		} else {
			path = mCurrentWrongEntity.getZipUrl();

		}
		if (!TextUtils.isEmpty(path)) {
			setZipPath(path);
		}
	}

	public void setZipPath(String url) {
		setZipPath(0, url);
	}

	/**
	 * updata 0 shows the loading dialog around the work, any other value skips it. When the
	 * presenter returns a local file, the player unzips it and starts playing in the callback;
	 * otherwise a download is requested and the dialog closes at once.
	 */
	public void setZipPath(final int updata, final String url) {
		LogUtil.i(TAG, "setupData setZipPath()");
		if (updata == 0) {
			showUnzipDialog();
		}
		final File zipFile = getPresenter().unZipFile(this, url);
		if (zipFile != null) {
			LogUtil.i(TAG, "setupData zipFile = " + zipFile);
			mPlayer.unZipFile(zipFile, new JsonScriptPlayer1.UnZipCallback() {
				@Override
				public void callback() {
					LogUtil.i(TAG, "setupData unZipCallback");
					if (updata == 0) {
						dismissUnzipDialog();
					}
					mPlayer.startPlay();
				}
			});
		} else {
			getPresenter().downloadZip(url, this);
			if (updata == 0) {
				dismissUnzipDialog();
			}
			LogUtil.i(TAG, "setupData zipFile null");
		}
	}

	/**
	 * Keyboard changes are watched on the drawer layout: showing it opens the comment input,
	 * hiding it closes the input and shows the drawing again.
	 */
	private void initInput() {
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mSoftKeyBoardState = new SoftKeyBoardState(mDrawerLayout, false);
		mSoftKeyBoardState
				.setOnSoftKeyBoardStateChangeListener(new SoftKeyBoardState.OnSoftKeyBoardStateChangeListener() {
					@Override
					public void onChange(boolean statu) {
						isSoftInput = statu;
						if (!isSoftInput) {
							showInputComment(false);
						} else {
							showInputComment(true);
						}
					}
				});
	}

	private void getCommentList(String identification) {
		getPresenter().getCommentList(identification);
	}

	/**
	 * mPraiseCount stays 1 afterwards, so from then on wrongTongji marks every record as liked.
	 */
	public void onPraiseSucceed() {
		mPraiseCount = 1;
		onPraiseSuccess();
	}

	/**
	 * Applies the result to mCurrentWrongEntity and the views saved by onCollect. Example: a count
	 * of 5 with status 1 shows 6, sets the filled icon and stores hasCollect 1; status 0 would
	 * show 4 and store 0.
	 */
	public void onCollectSucceed(int status) {
		int count = mCurrentWrongEntity.getCollectCount();
		if (status == mCollectStatus) {
			count++;
			if (mCurrentCollectLayout != null) {
				mCurrentCollectLayout
						.setImg(R.mipmap.icon_playwrong_collection_set);
			}
			mCurrentWrongEntity.setHasCollect(mCollectStatus);
		} else {
			count--;
			if (mCurrentCollectLayout != null) {
				mCurrentCollectLayout
						.setImg(R.mipmap.icon_playwrong_collection_nor);
			}
			mCurrentWrongEntity.setHasCollect(mUnCollectStatus);
		}
		if (mCurrentCollectTv != null) {
			mCurrentCollectTv.setText(count + "");
		}
		mCurrentWrongEntity.setCollectCount(count);
		mCurrentCollectStatus = mCurrentWrongEntity.getHasCollect();
	}

	/**
	 * Merges a loaded batch into mList, then ends the refresh and gives the layout the new size
	 * even for an empty batch; an empty batch stops before the adapter update and pager move.
	 */
	public void onSucceed(List<WrongDetailEntity> entities) {
		int added = 0;
		if (mRefreshState == 1) {
			// The earlier page goes in front, without the entries already listed.
			for (WrongDetailEntity entity : entities) {
				boolean listed = false;
				for (WrongDetailEntity item : mList) {
					listed |= item.getIdentification() == entity.getIdentification();
				}
				if (!listed) {
					mList.add(added++, entity);
				}
			}
		} else {
			mList.addAll(entities);
		}
		if (mRefreshLayout != null) {
			mRefreshLayout.onRefreshComplete();
			mRefreshLayout.setPagerSize(mList.size());
		}

		if (entities.size() == 0) {
			return;
		}
		mAdapter.setNewData(mList);

		// The intent's start position is applied once on the first type-0 load, and on every load
		// for type 1.
		if ((isFirstLoad && mRefreshState == 0 && mDetailType == 0)
				|| (mDetailType == 1)) {
			isFirstLoad = false;
			mViewPager.setCurrentItem(mCurrentPoition);
		}
		// No move follows the first load or a load that leaves the page number at 1.
		if (mRefreshState == 0 || mPagerNumber == 1) {
			return;
		}
		// After a page load the pager moves one step in the refresh direction: state 1 (left) goes
		// to the item just before the current one, which is shifted by the inserted batch, and
		// state 2 (right) to index + 1. For example, at index 19, a right refresh
		// moves to 20.
		int nextPosition = 0;
		if (mRefreshState == 1) {
			// Example: at index 0 with 20 entries inserted in front, the pager moves to 19.
			nextPosition = mCurrentIndex + added - 1;
		} else {
			nextPosition = mCurrentIndex + 1;
			LogUtil.i(TAG, "onSucceed mPagerNumber = " + mCurrentIndex
					+ " nextPosition = " + nextPosition);
		}
		mViewPager.setCurrentItem(nextPosition);
		LogUtil.i(TAG, "onSucceed setCurrentItem nextPosition = "
				+ nextPosition);
	}

	/**
	 * Local entries are appended without the refresh bookkeeping or pager move of onSucceed.
	 */
	public void onLoaclSucceed(List<WrongDetailEntity> entities) {
		mList.addAll(entities);
		mAdapter.setNewData(mList);
	}

	public void onFailed() {
		mRefreshLayout.onRefreshComplete();
		// A failed next page steps the page number back, so that page is tried again.
		if (mRefreshState == 2) {
			mPagerNumber--;
		}
	}

	/**
	 * Any error code closes the screen.
	 */
	public void onFailed(int errorCode) {
		finish();
	}

	public void setViewData() {

	}

	public void onEmptyView() {
	}

	/**
	 * Runs once comments arrive: ends the comment refresh, redraws the list and stores the number
	 * of loaded comments as the entry's comment count through flag 1.
	 */
	public void updateList() {
		mPtrFrame.refreshComplete();
		mCommentAdapter.notifyDataSetChanged();
		addCommentSuccess(1, mCommentAdapter.getData().size());

	}

	public void addCommentSuccess() {
		addCommentSuccess(0, 0);
	}

	/**
	 * Flag 0 follows a posted comment: the entry's count and the screen's mCommentCount each rise
	 * by 1, the keyboard closes, comments reload, the input is cleared and the list scrolls to
	 * position 1, the first row below the header. Any other flag stores commentCount as given.
	 * Both paths look up the counter view if none is saved and show the entry's count.
	 */
	public void addCommentSuccess(int flag, int commentCount) {
		if (flag == 0) {
			int count = mCurrentWrongEntity.getCommentCount();
			count++;
			mCommentCount++;
			mCurrentWrongEntity.setCommentCount(count);
			ScreenUtils.closeKeybord(PlayWrongActivity.this);
			showToast("评论成功 ");
			mPtrFrame.autoRefresh();
			mCommentEdt.getText().clear();
			mCommentRecycler.smoothScrollToPosition(1);
		} else {
			mCurrentWrongEntity.setCommentCount(commentCount);
		}
		if (mCommentTv == null) {
			mCommentTv = (TextView) findViewById(R.id.wrong_item_comment_tv);
		}
		mCommentTv.setText(mCurrentWrongEntity.getCommentCount() + "");
	}

	private void showInputComment(boolean isShow) {
		if (isShow) {
			mInputlayout.setVisibility(View.VISIBLE);
			mCommentEdt.setFocusableInTouchMode(true);
			mCommentEdt.requestFocus();
			mInputMethodManager.showSoftInput(mCommentEdt,
					InputMethodManager.RESULT_SHOWN);
			if (mDrawLineViewLayout != null) {
				DrawLineView1 drawLineView = (DrawLineView1) mDrawLineViewLayout
						.findViewById(R.id.drawLineView);
				drawLineView.setVisibility(View.INVISIBLE);
				LogUtil.i(TAG, "showInputComment drawLineView1 View.INVISIBLE");
			}
		} else {
			if (mDrawLineViewLayout != null) {
				DrawLineView1 drawLineView = (DrawLineView1) mDrawLineViewLayout
						.findViewById(R.id.drawLineView);
				drawLineView.setVisibility(View.VISIBLE);
				LogUtil.i(TAG, "showInputComment drawLineView1 View.VISIBLE");
			}
			mInputlayout.setVisibility(View.GONE);
			mInputMethodManager.hideSoftInputFromWindow(
					mCommentEdt.getWindowToken(), 0);
		}
	}

	/**
	 * The comment button closes the drawer and opens the input. Send checks that the text is
	 * present and under 201 characters, so 200 is the limit; a failed check raises
	 * InputNullException, whose message is toasted. A null class id is sent as an empty string.
	 */
	@OnClick({ R.id.play_wrong_comment_tv, R.id.id_push_chat_send })
	public void onClickView(View view) {
		switch (view.getId()) {
		case R.id.play_wrong_comment_tv:
			LogUtil.i(TAG, "评论点击");
			mDrawerLayout.closeDrawer(mRightlayout);
			showInputComment(true);
			break;
		case R.id.id_push_chat_send:
			try {
				String content = StrUtils.checkEditString(mCommentEdt,
						"请输入评论内容");
				StrUtils.checkString(content.length() < 201, "评论不能超过200字");
				if (mCurrentWrongEntity != null) {
					if (TextUtils.isEmpty(mClazzId)) {
						mClazzId = "";
					}
					TongJiUtils.tongJiOnEvent(PlayWrongActivity.this,
							getResources()
									.getString(R.string.id_wQCommentSuccess_click));
					getPresenter().comment(
							mClazzId,
							mCurrentWrongEntity.getIdentification() + "",
							content, "", "");
				}
			} catch (InputNullException e) {
				showToast(e.getMessage());
			}
			break;
		}

	}

	/**
	 * For types 1 and 2, requests entries around the current entry's id in the sOrder direction,
	 * always as page 1 of size mPagerSize. Type 0 sends nothing here, and an index past the list
	 * or a null entry just ends the refresh.
	 */
	private void refreshData(String sOrder) {
		if (mList.size() > mCurrentIndex) {
			WrongDetailEntity wrongDetailEntity = mList.get(mCurrentIndex);
			if (wrongDetailEntity != null) {
				LogUtil.i(TAG,
						"mRefreshLayout refreshData id = "
								+ wrongDetailEntity.getIdentification());
				if (mDetailType == 0) {

				} else if (mDetailType == 1) {
					isNeedSelf = 0;
					getPresenter().getSelfWrongTitleList(1, mPagerSize,
							wrongDetailEntity.getIdentification(), isNeedSelf,
							sOrder);
				} else if (mDetailType == 2) {
					isNeedSelf = 0;
					getPresenter().getPushADWrongTitleList(1, mPagerSize,
							wrongDetailEntity.getIdentification(), isNeedSelf,
							sOrder);
				}
			} else {
				mRefreshLayout.onRefreshComplete();
			}
		} else {
			mRefreshLayout.onRefreshComplete();
		}
	}

	/**
	 * At page 1 the pull ends at once. Otherwise the page drops by one, floored at 1, and the
	 * request goes out 100 ms later; for type 0 at page 3 that requests class page 2.
	 */
	@Override
	public void onLeftRefreshing() {
		if (mPagerNumber != 1) {
			mPagerNumber--;
			if (mPagerNumber < 1) {
				mPagerNumber = 1;
			}
			mRefreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtil.i(TAG, "mRefreshLayout onLeftRefreshing");
					if (mDetailType == 0) {
						mRefreshState = 1;
						getPresenter().getWrongTitleClazzList(mClazzId,
								mPagerNumber, mPagerSize);
					} else if (mDetailType == 1) {
						refreshData(mOrderLt);
					} else if (mDetailType == 2) {
						refreshData(mOrderLt);

					}
				}
			}, 100);
		} else {
			if (mRefreshLayout != null) {
				mRefreshLayout.onRefreshComplete();
			}
		}
	}

	/**
	 * The page number rises before the delayed request; onFailed lowers it again when
	 * mRefreshState is 2.
	 */
	@Override
	public void onRightRefreshing() {
		mPagerNumber++;
		mRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtil.i(TAG, "mRefreshLayout onRightRefreshing");
				mRefreshState = 2;
				if (mDetailType == 0) {
					getPresenter().getWrongTitleClazzList(mClazzId,
							mPagerNumber, mPagerSize);
				} else if (mDetailType == 1) {
					refreshData(mOrderGt);
				} else if (mDetailType == 2) {
					refreshData(mOrderGt);
				}
			}
		}, 100);
	}

	/**
	 * Back stops the player and, for types 0, 1 and 6, sets a result and finishes, then the
	 * default back handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			onResultBack(mDetailType);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void onBack() {
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}

	/**
	 * Returns the adapter's current list under mLoclList with RESULT_OK, so the caller sees
	 * changes made here; without an intent list no result is set.
	 */
	private void updateListData() {
		if (mLoclList != null) {
			Intent intent = new Intent();
			ArrayList<WrongDetailEntity> result = (ArrayList<WrongDetailEntity>) mAdapter
					.getData();
			intent.putExtra("mLoclList", result);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Pausing pauses the player, records the current entry with the player's timer while
	 * isFirstPos or isLastPos is still true, and saves all records; the stored string is read back
	 * only for the log.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mPlayer != null) {
			mPlayer.pause();
		}
		if (isFirstPos) {
			wrongTongji(mCurrentWrongEntity, mPlayer.getTimerStr());
		}
		if (isLastPos) {
			wrongTongji(mCurrentWrongEntity, mPlayer.getTimerStr());
		}
		saveWrongToSp();
		String str = getWrongStr();
		LogUtil.i(TAG, "onPause wrongStr = " + str);
	}

	public void onComment() {
		mDrawerLayout.openDrawer(mRightlayout);
	}

	public void onComment(TextView tv) {
		mCommentTv = tv;
		mDrawerLayout.openDrawer(mRightlayout);
	}

	public void onPraise(HeartLayout layout, TextView tv) {
		onPraise(0, layout, tv);
	}

	/**
	 * flag 0 comes from a tap on the heart and also calls addFavor; the double-tap path passes 1.
	 * The layout and text view are saved for onPraiseSuccess.
	 */
	public void onPraise(int flag, HeartLayout layout, TextView tv) {
		getPresenter().doLike(mClazzId, mCurrentWrongEntity, tv);
		mCurrentPraiselayout = layout;
		mCurrentPraiseTv = tv;
		if (flag == 0) {
			layout.addFavor();
		}
	}

	/**
	 * Example: a like count of 0 with 5 initial likes stores 1 and shows 6. Without a saved text
	 * view only the icon changes and the entity is left as it was.
	 */
	public void onPraiseSuccess() {
		if (mCurrentPraiselayout != null) {
			mCurrentPraiselayout.setImg(R.mipmap.icon_playwrong_praise_set);
		}
		if (mCurrentPraiseTv != null) {
			mCurrentWrongEntity.setHasLike(1);
			int count = mCurrentWrongEntity.getLikeCount();
			mCurrentWrongEntity.setLikeCount(++count);
			mCurrentPraiseTv.setSelected(true);
			mCurrentPraiseTv.setText(String.valueOf(count
					+ mCurrentWrongEntity.getInitLikeCount()));
		}
	}

	/**
	 * Sends the collect request and saves the tapped views so onCollectSucceed can update them.
	 */
	public void onCollect(String identification, int status,
			HeartLayout collectLayout, TextView collectTv) {
		if (status == mCollectStatus) {
			TongJiUtils.tongJiOnEvent(PlayWrongActivity.this, getResources()
					.getString(R.string.id_CollectionWrongProblem_Success_Click));
		} else {
			TongJiUtils.tongJiOnEvent(PlayWrongActivity.this, getResources()
					.getString(R.string.id_CollectionWrongProblem_Cancel_Click));
		}
		mCurrentCollectLayout = collectLayout;
		mCurrentCollectTv = collectTv;
		getPresenter().doCollect("" + mUserId, mClazzId, identification,
				status, "wrongtitle");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.i(TAG, "onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy");
		onBack();

	}

	private void initDialog() {
		mUnZipDialog = new IProgressDialog(this);
		TextView context = (TextView) mUnZipDialog.findViewById(R.id.context);
		context.setText("加载中...");
		mUnZipDialog.setCancelable(false);
	}

	/**
	 * Both dialog helpers do nothing while the activity is finishing and check isShowing, so
	 * repeated calls have no effect.
	 */
	public void showUnzipDialog() {
		if (!isFinishing() && mUnZipDialog != null && !mUnZipDialog.isShowing()) {
			mUnZipDialog.show();
		}
	}

	private void dismissUnzipDialog() {
		if (!isFinishing() && mUnZipDialog != null && mUnZipDialog.isShowing()) {
			mUnZipDialog.dismiss();
		}
	}

	/**
	 * Returns {width, height} of the default display in pixels.
	 */
	public static int[] getScreenRect(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		return new int[] { width, height };
	}

	/**
	 * 切换上一个和下一个的时候调用, 使用上一次记录的播放时长
	 * 
	 * @param wrongDetailEntity
	 */
	private void wrongTongji(WrongDetailEntity wrongDetailEntity) {
		LogUtil.i(TAG, "wrongTongji");
		wrongTongji(wrongDetailEntity, mPlayTime);
	}

	/**
	 * Times that are empty, "0" or "00:00" add no record. A record counts as liked when the entry
	 * has a like or a praise succeeded on this screen, and carries the screen-wide comment count.
	 */
	private void wrongTongji(WrongDetailEntity wrongDetailEntity, String time) {
		LogUtil.i(TAG, "wrongTongji");
		if (wrongDetailEntity == null || TextUtils.isEmpty(time)
				|| "0".equals(time) || "00:00".equals(time)) {
			return;
		}
		WrongTongjiBean bean = getPresenter().getWrongTongjiBean(mUserId,
				wrongDetailEntity.getIdentification(), time,
				wrongDetailEntity.getVideoTime(),
				wrongDetailEntity.getHasLike() == 1 || mPraiseCount == 1 ? 1L
						: 0L, mCommentCount);
		LogUtil.i(TAG, "WrongTongjiBean = " + bean.toString());
		addWrongTongjiList(bean);
	}

	public void addWrongTongjiList(WrongTongjiBean bean) {
		mWrongTongjiList.add(bean);
		LogUtil.i(TAG, "mWrongTongjiList size = " + mWrongTongjiList.size());

	}

	/**
	 * Passes the whole record list as one JSON array, so each save covers every record made on
	 * this screen.
	 */
	public void saveWrongToSp() {
		PreferencesHelper instance = PreferencesHelper.getInstance();
		List<WrongTongjiBean> list = mWrongTongjiList;
		String gsonStr = new Gson().toJson(list);
		LogUtil.i(TAG, "onDestroy wrongStr list save = " + list.size() + "/"
				+ gsonStr);
		instance.saveWrongStr(gsonStr);
	}

	public String getWrongStr() {
		return PreferencesHelper.getInstance().getWrongStr();
	}

	/**
	 * A double tap on the drawing praises the current entry with flag 1 using the views
	 * attachDrawView saved; an entry already liked is ignored.
	 */
	@Override
	public void onLikeListenter() {
		LogUtil.i(TAG, "onLikeListenter");
		LogUtil.i(TAG, "wrongEntity = " + mCurrentWrongEntity.toString());
		if (mCurrentWrongEntity.getHasLike() != 0) {
			return;
		}
		TongJiUtils.tongJiOnEvent(this,
				getResources().getString(R.string.id_Doublestrikepraise_click));
		onPraise(1, mPraiseHeartLayout, mPraiseTv);
	}

	/**
	 * A single tap on the drawing hides the keyboard when it is up.
	 */
	@Override
	public void onLikeSingleListenter() {
		LogUtil.i(TAG, "onLikeSingleListenter");
		if (mInputMethodManager != null && isSoftInput) {
			mInputMethodManager.hideSoftInputFromWindow(
					mCommentEdt.getWindowToken(), 0);
		}
	}

	/**
	 * Result for the collect list: position, entry id and collect status under params1 to params3,
	 * then the screen finishes.
	 */
	private void onResultBack(int position, int id, int isCollect) {
		Intent intent = new Intent();
		intent.putExtra("params1", position);
		intent.putExtra("params2", id);
		intent.putExtra("params3", isCollect);
		setResult(WrongCollectFragment.RESULT_CODE_COLLECT_WRONG, intent);
		finish();
	}

	/**
	 * Types 0 and 1 return the list, type 6 returns the current entry's collect state, and other
	 * types set no result.
	 */
	private void onResultBack(int type) {
		switch (type) {
		case 0:
		case 1:
			updateListData();
			break;
		case 6:
			if (mCurrentWrongEntity != null) {
				onResultBack(mCurrentPoition,
						mCurrentWrongEntity.getIdentification(),
						mCurrentCollectStatus);
			}
			break;
		}
	}
}
