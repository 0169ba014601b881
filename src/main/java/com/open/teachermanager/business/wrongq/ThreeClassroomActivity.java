/*
 * Hosts two list fragments behind two header tabs and swaps them by hiding one and showing the
 * other in a single fragment transaction. initView builds or reuses both fragments and reads an
 * optional guide link from the stored server settings. It shows the camera icon only when such a
 * link exists. Once the window has focus and the stored first-time flag is set, a hint popup is
 * anchored under that icon; closing the popup or opening the guide clears the flag. A result that
 * reports a newly added item switches to the second list and reloads it.
 */
package com.open.teachermanager.business.wrongq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zhouwei.library.CustomPopWindow;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.wrongq.three.MyThreeClassFragment;
import com.open.teachermanager.business.wrongq.three.ThreeClassFragment;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.factory.bean.system.ThreeMinutesGuide;
import com.open.tpcommon.utils.CommBrowserActivity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;

@RequiresPresenter(ThreeClassroomPresenter.class)
public class ThreeClassroomActivity extends BaseActivity<ThreeClassroomPresenter>  {

    private String TAG = getClass().getSimpleName();
    @Bind(R.id.three_class_back_iv)
    ImageView mBackIv;
    @Bind(R.id.three_class_camrea_iv)
    ImageView mCameraIv;
    @Bind(R.id.three_class_tv)
    TextView mClassIv;
    @Bind(R.id.three_my_tv)
    TextView mMyIv;

    private FragmentManager mFragmentManager;
    /**
     * Index 0 holds the ThreeClassFragment and index 1 the MyThreeClassFragment; switchTab and
     * onActivityResult rely on these positions.
     */
    private Fragment[] mFragments;
    /**
     * The guide link, title and description stay null when the stored ServerConstant or its guide
     * entry is missing.
     */
    private String mGuideUrl;
    private String mGuideTitle;
    private String mGuideDec;
    private CustomPopWindow mGuidePopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_classroom);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        mFragments = new Fragment[2];
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Looks fragments up by the same tags that add uses below, so a fragment the manager
        // restored after recreation is reused instead of being added a second time.
        ThreeClassFragment classFragment = (ThreeClassFragment) mFragmentManager.findFragmentByTag("three_class_0");
        if (classFragment == null) {
            classFragment = ThreeClassFragment.newInstance(0);
        }
        MyThreeClassFragment myFragment = (MyThreeClassFragment) mFragmentManager.findFragmentByTag("three_class_1");
        if (myFragment == null) {
            myFragment = MyThreeClassFragment.newInstance();
        }
        mFragments[0] = classFragment;
        mFragments[1] = myFragment;

        // Every fragment is hidden first and fragment 0 is shown in the same transaction, so only
        // the class list is visible at start.
        for (int i=0;i<mFragments.length; i++){
            if (!mFragments[i].isAdded()) {
                ft.add(R.id.three_class_container,mFragments[i],"three_class_" + i);
            }
            ft.hide(mFragments[i]);
        }

        ft.show(mFragments[0]);
        ft.commit();
        // setTabState takes the index of the tab being left, not the one shown: passing 1 here
        // selects the class tab while fragment 0 is visible.
        setTabState(1);
        // Clears the shared added-item flag, so onActivityResult reacts only to items added after
        // this screen opened.
        TApplication.getInstance().setAddWrong(false);

        ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        if (serverConstant!=null){
            ThreeMinutesGuide threeMinutesGuide = serverConstant.getThreeMinutesGuide();
            if(threeMinutesGuide!=null){
                mGuideUrl = threeMinutesGuide.getValue();
                mGuideTitle = threeMinutesGuide.getDisplayName();
                mGuideDec = threeMinutesGuide.getDescription();
            }
        }
       // The camera icon opens the guide, so it is made visible only when a URL was found.
       if(!TextUtils.isEmpty(mGuideUrl)){
           mCameraIv.setVisibility(View.VISIBLE);
       }
    }

    @Override
    public void onWindowFocusChanged(boolean isHasFocus) {
        super.onWindowFocusChanged(isHasFocus);
        // Waits for window focus because the popup needs the anchor view already laid out. This
        // is shown once per activity instance while the flag is set.
        if (isHasFocus&&mGuidePopWindow==null&&PreferencesHelper.getInstance().getThreeClassGuiFirst()){
            showPopBottom(mCameraIv);
        }
    }

    private void showPopBottom(View anchor) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.guide_hint, null);
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                //显示的布局
                .setView(contentView)
                 .setFocusable(false)//是否获取焦点
                .setOutsideTouchable(false)//是否PopupWindow 以外触摸dissmiss
                .create();

        // The popup drops below the anchor at fixed pixel offsets. Storing it stops
        // onWindowFocusChanged from showing a second popup and lets onDestroy dismiss it.
        popWindow.showAsDropDown(anchor,-370,-10);
        mGuidePopWindow = popWindow;

        TextView textView = (TextView) contentView.findViewById(R.id.guide_hint_tv);
        textView.setText(mGuideDec);
        // Tapping the hint clears the first-time flag and opens the guide page, passing the URL in
        // params1 and the title in params2, the same as the camera icon does.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesHelper.getInstance().saveThreeClassGuiFirst(false);
                Intent intent = new Intent(ThreeClassroomActivity.this, CommBrowserActivity.class);
                intent.putExtra("params1", mGuideUrl);
                intent.putExtra("params2", mGuideTitle);
                startActivity(intent);
            }
        });
        ImageView imageView = (ImageView) contentView.findViewById(R.id.guide_cancel);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesHelper.getInstance().saveThreeClassGuiFirst(false);
                popWindow.dissmiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Dismissing the popup before super.onDestroy keeps it from outliving the window it is
        // attached to.
        if (mGuidePopWindow != null) {
            mGuidePopWindow.dissmiss();
            mGuidePopWindow = null;
        }
        super.onDestroy();
    }

    private void setupData() {
    }


    @OnClick({R.id.three_class_back_iv, R.id.three_class_camrea_iv, R.id.three_class_tv, R.id.three_my_tv})
    public void onCliclView(View v) {
        switch (v.getId()) {
            case R.id.three_class_back_iv:
                finish();
                break;
            case R.id.three_class_camrea_iv:
                // Records a click event, then clears the first-time flag so the hint popup stops
                // appearing on later visits.
                TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(),getResources().getString(R.string.id_Whatisthethreepointclass_click));
                PreferencesHelper.getInstance().saveThreeClassGuiFirst(false);
                Intent intent = new Intent(ThreeClassroomActivity.this, CommBrowserActivity.class);
                intent.putExtra("params1", mGuideUrl);
                intent.putExtra("params2", mGuideTitle);
                startActivity(intent);
                break;
            case R.id.three_class_tv:
                TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_Listreviewsbutton_click));
                // switchTab(1, 0) shows the class list and, through setTabState(1), selects the
                // class tab.
                switchTab(1, 0);
                break;
            case R.id.three_my_tv:
                TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_myWrongquestion_click));
                switchTab(0, 1);
                break;
        }
    }

    /**
     * Hides fragment `from`, shows fragment `to` and passes `from` to setTabState. The two
     * arguments must be 0 and 1, in either order.
     */
    private void switchTab(int from, int to) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.hide(mFragments[from]);
        ft.show(mFragments[to]);
        ft.commit();
        setTabState(from);
    }

    private void setTabState(int tab) {
        if (tab == 1) {
            mClassIv.setSelected(true);
            mMyIv.setSelected(false);
        }else {
            mClassIv.setSelected(false);
            mMyIv.setSelected(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + "isAddWrong = " + TApplication.getInstance().isAddWrong());
        // && binds tighter than ||, so this runs for request 1 when the added-item flag is set, or
        // for any request whose result is -1, which is Activity.RESULT_OK.
        if (requestCode== 1&&TApplication.getInstance().isAddWrong()||resultCode == -1){
            // Resets the flag first, then shows the second list and asks it to reload so the new
            // item appears.
            TApplication.getInstance().setAddWrong(false);
            switchTab(0, 1);
            MyThreeClassFragment myFragment = (MyThreeClassFragment) mFragments[1];
            if (myFragment!=null){
                myFragment.onLeftRefreshing();
            }
        }
    }
}
