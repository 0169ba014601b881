/*
 * Shows one class's notices in a paged, pull-to-refresh list and lets permitted users open the
 * screen for creating a notice. The class id, a class bean, a permission flag and a limit count
 * arrive as intent extras. initView builds the row adapter, hands a shared OpenLoadMoreDefault to
 * ClazzNotifyListPresenter and asks for the first page. Pull-to-refresh, load-more and a return
 * from the create screen all reload through the presenter's getClazzNoticeList; refresh and return
 * first reset the pager to page 1. A banner at the top asks the user to turn on system
 * notifications and, once closed, stays hidden until the date changes.
 */
package com.open.tpcommon.business.notify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DeviceUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.TextViewUtils;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(ClazzNotifyListPresenter.class)
public class ClazzNotifyListActivity extends BaseActivity<ClazzNotifyListPresenter> {

    /**
     * Read from the "params1" extra and defaults to 0. It is the only argument passed on each
     * notice-list request.
     */
    protected long        mClazzId;
    protected TextView    mTitleTv;
    protected RecyclerView           mRecyclerView;
    protected BaseQuickAdapter<ClazzNotify> mAdapter;
    protected List<ClazzNotify> mList;
    protected AvatarHelper mAvatarHelper;
    /**
     * The "params2" extra. When it is absent, no create icon is added to the title bar.
     */
    private   IndexClazzBean mIndexClazzBean;
    /**
     * The "params3" extra, defaulting to false. When false, tapping the create icon shows a toast
     * instead of opening the create screen.
     */
    private boolean isPass;
    /**
     * The "params4" extra, used only to fill the toast shown when creating is not allowed.
     */
    private int     mLimitSize;

    //顶部打开通知弹出框
    protected FrameLayout mNotifyTopLayout;
    protected TextView mNotifyTopContentTv;
    protected TextView   mNotifyTopOpenBtn;
    protected ImageView             mNotifyTopCloseBtn;

    public static int REQUEST_CODE_NOTIFY = 33; //创建通知界面返回的code

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout and views are built, since setTitle in initView
        // depends on mIndexClazzBean and isPass.
        getIntentData();
        setContentView(R.layout.activity_clazz_notify);
        initView();
    }

    public void getIntentData() {
        mClazzId = getIntent().getLongExtra("params1", 0);
        mIndexClazzBean = (IndexClazzBean) getIntent().getSerializableExtra("params2");
        isPass = getIntent().getBooleanExtra("params3", false);
        mLimitSize = getIntent().getIntExtra("params4", 0);
    }

    protected void setTitle() {
        String className = null;
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        if (appSettingOption != null) {
            className = appSettingOption.getClassName();
        }
        // A missing settings object or class name falls back to an empty prefix, so the title is
        // then just the suffix text.
        if (TextUtils.isEmpty(className)) className = "";

        final String title = className + "通知";
        initTitleText(title);
        if (mIndexClazzBean != null)
            setTitleRigthIcon(R.mipmap.icon_speak_create, new Action1<View>() {
                @Override
                public void call(View view) {
                    if (isPass) {
                        TongJiUtils.tongJiOnEvent(ClazzNotifyListActivity.this,getResources().getString(R.string.id_NoticeListSender_click));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("params1", mIndexClazzBean);
                        // Opened with REQUEST_CODE_NOTIFY so that onActivityResult reloads the
                        // list from page 1 when this screen returns.
                        Router.build("sendNotifyActivity").with(bundle).requestCode(REQUEST_CODE_NOTIFY).go(ClazzNotifyListActivity.this);
                    } else {
                        ToastUtils.show(ClazzNotifyListActivity.this, getResources().getString(R.string.invite_count,mLimitSize));
                    }
                }
            });
    }

    protected void initView() {
        setTitle();

        mNotifyTopLayout = (FrameLayout) findViewById(R.id.notify_top_layout);
        mNotifyTopContentTv = (TextView) findViewById(R.id.notify_top_content_tv);
        mNotifyTopContentTv.setText(getResources().getString(R.string.notify_notify_top_msg));
        mNotifyTopOpenBtn = (TextView) findViewById(R.id.notify_top_open_btn);
        mNotifyTopCloseBtn = (ImageView) findViewById(R.id.notify_top_close_btn);

        mNotifyTopOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TongJiUtils.tongJiOnEvent(ClazzNotifyListActivity.this,getResources().getString(R.string.FixedHints_DeployButton));
                // Sends the user to the device settings so notifications can be turned on. The
                // banner is rechecked in onResume on return.
                DeviceUtil.gotoSet(ClazzNotifyListActivity.this);
            }
        });

        mNotifyTopCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id falls back to 0 when no settings object exists, so the dismissal is
                // then stored under "0".
                long uid = 0;
                if (BaseApplication.getInstance().getAppSettingOption() != null) {
                    uid = BaseApplication.getInstance().getAppSettingOption().getUid();
                }
                String date = DateUtils.getCurrentYYMMDD();
                // Stores today's date under this user's id. showNotifyTopView compares against it,
                // which hides the banner for the rest of the day.
                PreferencesHelper.getInstance().saveNotifyListTopDate(uid + "", date);
                mNotifyTopLayout.setVisibility(View.GONE);
            }
        });

        mTitleTv = (TextView) findViewById(R.id.title_title_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.notify_recycler);

        mList = new ArrayList<>();
        mAvatarHelper = new AvatarHelper();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<ClazzNotify>(R.layout.notify_list_item, mList) {

            @Override
            protected void convert(BaseViewHolder holder, ClazzNotify item) {
                SimpleDraweeView topHeadSdv = holder.getView(R.id.top_head_sdv);
                TextView topNameTv = holder.getView(R.id.top_name_tv);
                TextView topSignTv = holder.getView(R.id.top_sign_flag_tv);
                TextView topDateTv = holder.getView(R.id.top_date_tv);

                TextView clazzTv = holder.getView(R.id.notify_list_content);
                NineGridView nineGridView = holder.getView(R.id.notify_list_gv);
                TextView alreadyLookTv = holder.getView(R.id.home_clazz_like_tv);
                TextView commentTv = holder.getView(R.id.home_clazz_comment_tv);
                View lineV = holder.getView(R.id.home_item_common_bottem_line);

                // The comment count and bottom line are always hidden in this list's rows.
                commentTv.setVisibility(View.GONE);
                lineV.setVisibility(View.GONE);

                ImageView levelIv = holder.getView(R.id.level_iv);
                levelIv.setImageResource(AvatarLevelUtils.levelRes(item.getUserLevel()));

                mAvatarHelper.initAvatar(topHeadSdv, item.getCreaterAvatar());

                topNameTv.setText(item.getCreaterNickname());

                int signable = item.getSignable();
                TextViewUtils.setDrawablesLeft(alreadyLookTv, 0, (int) getResources().getDimension(R.dimen.margin_drawable_padding_min));
                // For a notice that needs signing, the counter shows signed against total
                // recipients. Otherwise it shows views against views plus non-views; for example,
                // 5 views and 3 unviewed give 5 of 8.
                if (signable == 1) {
                    topSignTv.setVisibility(View.VISIBLE);
                    int alreadyCount = item.getSignedRecipients();
                    int totalCount = item.getTotalRecipients();
                    String message = getResources().getString(R.string.already_signed_count, alreadyCount, totalCount);
                    alreadyLookTv.setText(StrUtils.setAreadyTextColor(message, 3, R.color.already_text_color));
                } else {
                    topSignTv.setVisibility(View.INVISIBLE);
                    int alreadyCount = item.getLookCount();
                    int totalCount = item.getUnLookCount() + alreadyCount;
                    String message = getResources().getString(R.string.already_look_count, alreadyCount, totalCount);
                    alreadyLookTv.setText(StrUtils.setAreadyTextColor(message, 3, R.color.already_text_color));
                }

                topDateTv.setText(DateUtils.getSendHomeworkDate(item.getTime()));
                clazzTv.setText(item.getContent());
                // A new grid adapter is built for every bound row, so recycled rows always show
                // the current notice's pictures.
                nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, item.getAttachPic()));
            }
        };

        /**
         * loadMore
         */

        OpenLoadMoreDefault loadMoreContainer = new OpenLoadMoreDefault<>(this, mList);
        // Load-more only calls getClazzNoticeList again; which page it fetches is left to the
        // presenter and its pager.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getClazzNoticeList(mClazzId);
            }
        });
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's data, which is mList, filled through the
                // shared container.
                ClazzNotify item = (ClazzNotify) mAdapter.getData().get(position);
                Intent intent = new Intent(ClazzNotifyListActivity.this, ClazzNotifyDetailActivity.class);
                // The detail screen gets the notice id and the notice's repliable value as
                // "params1" and "params2".
                intent.putExtra("params1", item.getNoticeId());
                intent.putExtra("params2", item.getRepliable());
                startActivity(intent);
            }
        });

        // The presenter must get the container before any request is made, since refresh and
        // reload code reach its pagerAble through the presenter.
        getPresenter().setLoadMoreContainer(loadMoreContainer);

        mAdapter.setLoadMoreContainer(loadMoreContainer); //设置后才会显示进度条.
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);

        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String v) {
                // The pager is reset to page 1 before reloading, so a pull-down fetches the first
                // page rather than the next one.
                getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                getPresenter().getClazzNoticeList(mClazzId);
            }
        });
        // Starts the first load as soon as the views are ready.
        getPresenter().getClazzNoticeList(mClazzId);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so returning from the settings screen with notifications on
        // hides the banner.
        if (showNotifyTopView()) {
            mNotifyTopLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the pull-to-refresh indicator and redraws every row from mList.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the create screen reloads from page 1, whatever the result code is.
        if (requestCode == REQUEST_CODE_NOTIFY) {
            getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
            getPresenter().getClazzNoticeList(mClazzId);
        }
    }

    protected boolean showNotifyTopView(){
        boolean show = false;

        long uid = 0;
        if (BaseApplication.getInstance().getAppSettingOption() != null) {
            uid = BaseApplication.getInstance().getAppSettingOption().getUid();
        }
        String date = PreferencesHelper.getInstance().getNotifyListTopDate(uid + "");
        String currentDate = DateUtils.getCurrentYYMMDD();
        boolean enabled = DeviceUtil.isNotificationEnabled(this);


        // The banner shows only when system notifications are off and the stored dismissal date
        // for this user is not today. For example, if it was closed yesterday and notifications
        // are still off, it appears again.
        if (!enabled && !currentDate.equals(date)) {
            show = true;
        }

        return show;
    }
}
