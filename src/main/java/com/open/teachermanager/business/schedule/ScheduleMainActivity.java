/*
 * Shows one schedule page per week in a swipeable pager, with a title that follows the chosen week
 * and a dropdown to jump to any week. The presenter's week list reaches initTime, which fills
 * weekInfos and moves the pager to the current week. Each page the adapter builds gets a
 * ScheduleHolder, kept in holders by position. initScheduleTable then asks the presenter for that
 * week's lessons and times, and the answers come back through updateScheduleView and
 * updateScheduleTime. The settings screen is started for a result; on return the whole pager is
 * rebuilt or only the current page is reloaded.
 */
package com.open.teachermanager.business.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.WeekInfo;
import com.open.teachermanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.teachermanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.teachermanager.factory.bean.schedule.WeekList;
import com.open.tpcommon.utils.SnackbarUtil;
import com.open.tplibrary.common.view.OverScrollViewPager;
import com.open.tplibrary.common.view.TitleSelectPopWindow;
import com.open.tplibrary.common.view.adapter.OnionBaseAdapter;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;

import rx.functions.Action1;
import rx.functions.Action3;

@RequiresPresenter(ScheduleMainPresenter.class)
public class ScheduleMainActivity extends BaseActivity<ScheduleMainPresenter> {

    /**
     * Display names of the weeks, handed to the dropdown; filled only the first time the dropdown
     * is opened.
     */
    public ArrayList<String> titles = new ArrayList<>();

    TitleSelectPopWindow popupwindow;

    protected ImageView iv_back;

    protected ImageView iv_arrow;

    protected ImageView iv_right;

    protected TextView tv_title;

    protected TextView tv_right;

    /**
     * The one week whose isSelect flag is set; updateCurrentWeek clears the previous week's flag
     * before setting the new one, so the dropdown highlights a single row.
     */
    WeekInfo currentWeek;

    WeekListAdapter adapter;

    ArrayList<WeekInfo> weekInfos = new ArrayList<>();

    private OverScrollViewPager rvp_my_clazz;

    /**
     * Holders keyed by pager position, created on first instantiateItem and reused afterwards;
     * destroyItem keeps them, and only a settings return clears the map.
     */
    private HashMap<Integer, ScheduleHolder> holders = new HashMap<>();

    static final int SETTING_CODE = 99;

    FrameLayout frameLayout;

    View schedulegui1;
    View schedulegui2;
    View schedulegui3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedulemain);
        initView();
        // Starts the week list request; its result arrives later through initTime.
        getPresenter().getWeekList();

        Intent intent = getIntent();
        if (!intent.getBooleanExtra("intentboolean", true)) {
            iv_right.setVisibility(View.GONE);
        }
        adapter = new WeekListAdapter();
        rvp_my_clazz.setAdapter(adapter);
        rvp_my_clazz.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCurrentWeek(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Until the flag is stored, the hint snackbar appears 300 ms after creation; the flag is
        // saved only when the user taps the snackbar's action, so ignoring it shows the hint again
        // next time.
        if (!PreferencesHelper.getInstance().getWarmFirst("schedule_note")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SnackbarUtil.SnackbarAddView(getWindow().getDecorView(), R.string.schedule_note, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreferencesHelper.getInstance().setWarmFirst("schedule_note", true);
                        }
                    });
                }
            }, 300);

        }
    }

    /**
     * The presenter passes back the position it was asked for; this assumes instantiateItem has
     * already put a holder at that position.
     */
    public void updateScheduleTime(int position, SchedlueTimeBean timtBean) {
        holders.get(position).updateView(timtBean);
    }

    public void updateScheduleView(int position, ScheuleTeachResponse timeBean) {
        holders.get(position).updateView(timeBean);
    }

    public OverScrollViewPager getPager() {
        return rvp_my_clazz;
    }

    /**
     * tv_title gets its click listener only in initTime, so tapping the title before the weeks
     * load does nothing.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        rvp_my_clazz = (OverScrollViewPager) findViewById(R.id.overviewpager);
        iv_arrow.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("设置");
        iv_back.setOnClickListener(onClickListener);
        tv_right.setOnClickListener(onClickListener);
        iv_arrow.setOnClickListener(onClickListener);
    }

    int step = 1;

    private void showScheduleGuiView() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        int[] screenRect = DialogManager.getScreenRect(this);
        frameLayout = (FrameLayout) View.inflate(this, R.layout.dialog_schedulegui, null);
        schedulegui1 = frameLayout.findViewById(R.id.gui1);
        schedulegui2 = frameLayout.findViewById(R.id.gui2);
        schedulegui3 = frameLayout.findViewById(R.id.gui3);

        dialog.setContentView(frameLayout);
        dialog.show();
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (step) {
                    case 1:
                        ViewCompat.animate(schedulegui1)
                                .rotationYBy(90)
                                .setDuration(400)
                                .setListener(listener)
                                .start();
                        break;
                    case 2:
                        ViewCompat.animate(schedulegui2)
                                .rotationYBy(90)
                                .setDuration(400)
                                .setListener(listener)
                                .start();
                        break;
                    case 3:
                        dialog.dismiss();
                        PreferencesHelper.getInstance().saveScheduleFirstIsFirst(false);
                        break;
                }
                step++;
            }
        });
        dialog.getWindow().setLayout(screenRect[0], screenRect[1]);
    }

    ViewPropertyAnimatorListener listener = new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
            switch (step) {
                case 2:
                    schedulegui1.setVisibility(View.GONE);
                    schedulegui2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    schedulegui2.setVisibility(View.GONE);
                    schedulegui3.setVisibility(View.VISIBLE);
                    frameLayout.addView(holders.get(rvp_my_clazz.getCurrentItem()).getExampleSpace());
                    break;
            }
        }

        @Override
        public void onAnimationCancel(View view) {

        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_right:
                case R.id.iv_right:
                    Intent intent = new Intent(ScheduleMainActivity.this, ScheduleSettingActivity.class);
                    // Settings opens only once weeks are loaded; the extra is true only when the
                    // last week is shown, which makes ScheduleSettingActivity offer its
                    // time-editing link.
                    if (!weekInfos.isEmpty()) {
                        if (rvp_my_clazz.getCurrentItem() == weekInfos.size() - 1) {
                            intent.putExtra("intentboolean", true);
                        } else {
                            intent.putExtra("intentboolean", false);
                        }
                        startActivityForResult(intent, SETTING_CODE);
                    }
                    break;
                case R.id.iv_arrow:
                case R.id.tv_title:
                    // The popup and its titles are built once from the weeks loaded at that
                    // moment; later opens reuse the same popup.
                    if (popupwindow == null) {
                        for (int i = 0; i < weekInfos.size(); i++) {
                            titles.add(weekInfos.get(i).displayName);
                        }
                        initmPopupWindowView();
                    }
                    popupwindow.showAsDropDown(tv_title);
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * Marks the server's current week as selected, replaces the week list and moves the pager to
     * the server's index. Example: 20 weeks with current index 5 show page 5, and the title shows
     * that week's display name.
     */
    public void initTime(WeekList weekList) {
        weekList.getCurrent().isSelect = true;
        weekInfos.clear();
        weekInfos.addAll(weekList.getWeeks());
        currentWeek = weekList.getCurrent();
        tv_title.setText(currentWeek.getDisplayName());
        tv_title.setOnClickListener(onClickListener);
        adapter.notifyDataSetChanged();
        rvp_my_clazz.setCurrentItem(weekList.getCurrentIndex());
    }

    /**
     * Blanks the holder's grid for the week's start date, then requests lessons and times; the
     * presenter may answer at once from its cache instead of the network.
     */
    public void  initScheduleTable(int position) {
        holders.get(position).initBlank(weekInfos.get(position).getStartDate());
        getPresenter().getScheduleList(weekInfos.get(position).getStartDate(), position, this);
        getPresenter().getScheduleTime(weekInfos.get(position).getStartDate(), position, this);
    }

    /**
     * Rows read isSelect from weekInfos on each render. The bottom button jumps to the last week.
     * Picking a row sets the title, moves the selection and turns the pager to that row's index.
     */
    public void initmPopupWindowView() {
        popupwindow = new TitleSelectPopWindow(this, titles, new OnionBaseAdapter<WeekInfo>(this, R.layout.item_select_week, weekInfos) {
            @Override
            protected void onGetView(View contentView, int poi) {
                contentView.findViewById(R.id.tv_weekinfo).setSelected(weekInfos.get(poi).isSelect);
            }
        });
        popupwindow.btnBottomAction = new Action1<String>() {
            @Override
            public void call(String s) {
                if (weekInfos != null && !weekInfos.isEmpty()) {
                    updateCurrentWeek(weekInfos.size() - 1);
                    rvp_my_clazz.setCurrentItem(weekInfos.size() - 1);
                }
                popupwindow.dismiss();
            }
        };
        popupwindow.setOnItemSelectCallBack(new Action3<View, Integer, String>() {
            @Override
            public void call(View view, Integer postion, String msg) {
                tv_title.setText(msg);
                updateCurrentWeek(postion);
                rvp_my_clazz.setCurrentItem(postion);
            }
        });
    }

    /**
     * Moves isSelect and the isCurrent value (1 on, 0 off) from the old week to the week at poi,
     * and returns poi unchanged. Called both for swipes and for dropdown choices.
     */
    private int updateCurrentWeek(int poi) {
        if (currentWeek != null) {
            currentWeek.isSelect = false;
            currentWeek.setIsCurrent(0);
        }
        currentWeek = weekInfos.get(poi);
        currentWeek.isSelect = true;
        currentWeek.setIsCurrent(1);
        tv_title.setText(currentWeek.getDisplayName());
        return poi;
    }

    class WeekListAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return weekInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // The layout is inflated only on a page's first visit; only the last page gets
            // isAddAble, and later visits reattach the cached itemView.
            if (holders.get(position) == null) {
                view = View.inflate(ScheduleMainActivity.this, R.layout.layout_scheduleitem, null);
                ScheduleHolder oneScheduleHolder = new ScheduleHolder(view);
                if (position == weekInfos.size() - 1) {
                    oneScheduleHolder.isAddAble = true;
                } else {
                    oneScheduleHolder.isAddAble = false;
                }
                holders.put(position, oneScheduleHolder);
            } else {
                view = holders.get(position).itemView;
            }
            // Every instantiation clears the page and requests it again, so a page scrolled back
            // into range is refreshed, from the presenter cache when possible.
            container.addView(view);
            holders.get(position).clearAndNotifyContent();
            initScheduleTable(position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the holder stays in holders so instantiateItem can
            // reattach it.
            if (holders.get(position) != null) {
                container.removeView(holders.get(position).itemView);
            }
        }
    }

    /**
     * Emptying the presenter's lesson cache for all weeks makes the current page's lesson request
     * go to the network again.
     */
    private void refreshSchedule(int currentItem) {
        getPresenter().teachResponseHashMap.clear();
        holders.get(currentItem).clearAndNotifyContent();
        initScheduleTable(currentItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onion", "requestCode" + requestCode + "resultCode" + resultCode);

        int currentItem = rvp_my_clazz.getCurrentItem();
        // After settings, holders and the time cache are dropped and a fresh adapter is installed
        // so every page is rebuilt, then the pager returns to the same position; an OK result for
        // any other request code reloads only the current page.
        if (resultCode == RESULT_OK) {
            if (requestCode == SETTING_CODE) { // 设置返回
                holders.clear();
                getPresenter().schedlueTimeBeanHashMap.clear();
                adapter = new WeekListAdapter();
                rvp_my_clazz.setAdapter(adapter);
                rvp_my_clazz.setCurrentItem(currentItem);

            } else {
                refreshSchedule(currentItem);
            }
        }
        // Result code 123 is checked on its own and also reloads just the current page.
        if (resultCode == 123) {
            refreshSchedule(currentItem);
        }
    }
}
