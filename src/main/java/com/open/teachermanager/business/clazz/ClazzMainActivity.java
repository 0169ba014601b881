/*
 * Shows the teacher's list of classes and opens a class, the class search or class creation from
 * it. The RecyclerView gets two headers: the find/create bar and a 15dp spacer. Each row shows the
 * class name, teacher and parent counts and a coloured background. onResume, pull-to-refresh and
 * load-more all call the presenter's getClazzList, and the presenter calls updateList back after a
 * successful load. The same `clazzs` list is handed to the adapter and to the OpenLoadMoreDefault
 * given to the presenter. A hint snackbar is shown until the user taps its action.
 */
package com.open.teachermanager.business.clazz;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.register.RegisterActivity;
import com.open.tpcommon.factory.bean.ClazzItemBean;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.utils.SnackbarUtil;
import com.open.tplibrary.common.view.adapter.OnionRecycleAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.GroupUtils;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Action2;

/**
 * 班级列表
 */
@RequiresPresenter(ClazzMainPresenterActivity.class)
public class ClazzMainActivity extends BaseActivity<ClazzMainPresenterActivity> {

    RecyclerView recyclerView;
    View headview;
    OnionRecycleAdapter<ClazzItemBean> adapter;
    ArrayList<ClazzItemBean> clazzs = new ArrayList();
    /**
     * Set to 1 before opening the class search and to 2 before the create path. It is public
     * static, so it can be read outside this activity after that screen starts.
     */
    public static int actionCode = 1;//默认1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazzmain);
        initView();
        // The flag is written only in the snackbar's click handler, so the hint comes back on
        // every onCreate until the user taps it. It is posted 300 ms later rather than shown at
        // once.
        if (!PreferencesHelper.getInstance().getWarmFirst("clazzlist_note")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SnackbarUtil.SnackbarAddView(getWindow().getDecorView(), R.string.clazzlist_note, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PreferencesHelper.getInstance().setWarmFirst("clazzlist_note", true);
                        }
                    });
                }

            }, 300);

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resets paging so the reload starts again from page one. The presenter's loadMoreDefault
        // is set in initView during onCreate, which runs before onResume, so it is not null here.
        getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
        mPtrFrame.autoRefresh();
        initDate();
    }

    private void initDate() {
        getPresenter().getClazzList();

    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("班级");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        headview = View.inflate(this, R.layout.clazz_headview, null);
        headview.findViewById(R.id.tv_find).setOnClickListener(onClickListener);
        headview.findViewById(R.id.tv_create).setOnClickListener(onClickListener);
        // The adapter holds `clazzs` itself, so notifyDataSetChanged in updateList redraws
        // whatever that list holds at that moment.
        adapter = new OnionRecycleAdapter<ClazzItemBean>(R.layout.item_clazz_index, clazzs);
        adapter.addHeaderView(headview);
        // Adds a plain view 15dp high as a second header, giving a gap between the find/create bar
        // and the first class row.
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 15)));
        adapter.addHeaderView(view);
        recyclerView.setAdapter(adapter);

        // It gets the same `clazzs` list as the adapter. Its pagerAble is what the presenter sends
        // as request params, so it must be assigned before any request starts.
        OpenLoadMoreDefault openLoadMoreDefault = new OpenLoadMoreDefault<String, ClazzItemBean>(this, clazzs);
        getPresenter().loadMoreDefault = openLoadMoreDefault;
        // Load-more calls getClazzList without resetting pageNumber, so the request uses whatever
        // page state the load-more object currently holds.
        openLoadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getClazzList();
            }
        });
        adapter.setLoadMoreContainer(openLoadMoreDefault);

        adapter.setCallBack(new Action2<BaseViewHolder, ClazzItemBean>() {
            @Override
            public void call(BaseViewHolder baseViewHolder, ClazzItemBean clazzItemBean) {
                ((TextView) baseViewHolder.getView(R.id.tv_clazzname)).setText(clazzItemBean.getName());
                ((TextView) baseViewHolder.getView(R.id.tv_content)).setText(getString(R.string.teacher_parent, clazzItemBean.getTeacherCount(), clazzItemBean.getParentCount()));
                // The cast only holds if the row layout gives iv_background a shape drawable as
                // its background.
                GradientDrawable gradientDrawable = (GradientDrawable) ((ImageView) baseViewHolder.getView(R.id.iv_background)).getBackground();
                // Any exception from a missing or malformed colour string falls back to the fixed
                // green value, so a bad colour never breaks row binding.
                try {
                    gradientDrawable.setColor(Color.parseColor(clazzItemBean.getColor()));
                } catch (Exception e) {
                    gradientDrawable.setColor(Color.parseColor("#ff48c55c"));
                }
            }
        });
        // Pull-to-refresh sets the page back to 1 before reloading, as onResume does.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getPresenter().getClazzList();
            }
        });

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Passes the tapped ClazzItemBean to ClazzHostActivity under the extra key
                // "params1".
                Intent intent = new Intent(ClazzMainActivity.this, ClazzHostActivity.class);
                intent.putExtra("params1", clazzs.get(i));
                startActivity(intent);
            }
        });

    }


    /**
     * 查找班级 / 创建班级
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_find:
                    actionCode = 1;
                    startActivity(new Intent(ClazzMainActivity.this, SearchClazzActivity.class));
                    break;
                case R.id.tv_create:
                    actionCode = 2;
                    // Creating a class needs a bound phone number. With no stored user, or an
                    // empty bindPhone, the user is sent to RegisterActivity with showType
                    // "bindPhone" instead.
                    UserInfoBean user = PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser();
                    if (user == null || TextUtils.isEmpty(user.getBindPhone())) {
                        Intent intent = new Intent(ClazzMainActivity.this, RegisterActivity.class);
                        intent.putExtra("showType", "bindPhone");
                        startActivity(intent);
                    } else
                        startActivity(new Intent(ClazzMainActivity.this, ClazzCreateActivity.class));
                    break;
            }
        }
    };

    /**
     * Called from the presenter's success callback. It stops the pull-to-refresh indicator,
     * redraws the list, then stores each class's identification with its remark name through
     * GroupUtils.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();
        for (ClazzItemBean clazzItemBean : clazzs) {
            GroupUtils.saveCrowId(this, clazzItemBean.getIdentification(), clazzItemBean.getClazzRemarkName());
        }
    }


}
