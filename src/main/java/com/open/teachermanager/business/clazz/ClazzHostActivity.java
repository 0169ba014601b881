/*
 * Shows one class's home screen and sends the user on to the class's members, schedule, group,
 * notices, homework and wrong-question screens. It starts either from a ClazzItemBean in
 * "params1", which fills the title and counts at once, or from a bare class id in "params2". Each
 * onResume asks the presenter to load the class's main data, unless a child screen has just
 * reported a new item. updateView stores the loaded ClazzHostBean, and most click handling waits
 * for that bean. isPass then blocks most features until the parent count reaches the application's
 * limit. Results from the homework, notice and wrong-question screens raise the cached counters
 * and set isLoad to false, so the next onResume skips one reload.
 */
package com.open.teachermanager.business.clazz;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.ShareBaseActitvity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.group.SpeakListActivity;
import com.open.teachermanager.business.homework.CreateHomeworkActivity;
import com.open.teachermanager.business.schedule.ClazzScheduleActivity;
import com.open.teachermanager.business.wrongq.RecoderSelectActivity;
import com.open.teachermanager.business.wrongq.three.ClazzWrongActivity;
import com.open.tpcommon.business.homework.HomeworkListActivity;
import com.open.tpcommon.business.notify.ClazzNotifyListActivity;
import com.open.tpcommon.factory.ClazzEntity;
import com.open.tpcommon.factory.bean.ClazzHostBean;
import com.open.tpcommon.factory.bean.ClazzItemBean;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;
import com.ufreedom.uikit.FloatingText;
import com.ufreedom.uikit.effect.ScaleFloatingAnimator;

@RequiresPresenter(ClazzHostPresenter.class)
public class ClazzHostActivity extends ShareBaseActitvity<ClazzHostPresenter> {

    /**
     * Takes the runtime simple class name, used as the tag for every log call here.
     */
    private String TAG = getClass().getSimpleName();
    TextView text_teachernum;
    ImageView iv_point;
    ImageView iv_icon;
    /**
     * Null when the activity was opened with only an id; the notify click may later build one from
     * the loaded entity.
     */
    ClazzItemBean clazzItemBean;
    /**
     * Rebuilt on every updateView, with a key tied to the current user and the class's crowd.
     */
    OrderListHelper orderListHelper;
    /**
     * Used by the close_image click as the preferences key for its counter.
     */
    String clazzRemarkName;
    /**
     * Stays 0 when the intent carries neither a ClazzItemBean nor "params2".
     */
    long clazzId = 0;
    /**
     * Request code for ClazzInfoActivity; onActivityResult watches it for result 789.
     */
    final int REQUEST_CODE = 999;

    @Bind(R.id.clazz_host_layout)
    RelativeLayout mClazzHostLayout;

    @Bind(R.id.clazz_id_tv)
    TextView mClazzIdTv;

    @Bind(R.id.btn_homework_list)
    LinearLayout mHomeworkList;

    /**
     * Filled from the loaded entity; while it is null or empty, onCopyClazzCode copies nothing.
     */
    private String mClazzCode;
    /**
     * One-shot flag: onActivityResult runs before onResume, so setting it false there skips one
     * reload, and onResume sets it back to true.
     */
    private boolean isLoad = true;

    /**
     * mPathMeasure, mCurrentPosition and i are shared by addCart and its animation listeners.
     */
    private PathMeasure mPathMeasure;
    private float[] mCurrentPosition = new float[2];
    private int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazzhost);
        ButterKnife.bind(this);
        // getSerializableExtra gives null when "params1" is absent, which selects the id-only
        // branch below.
        clazzItemBean = (ClazzItemBean) getIntent().getSerializableExtra("params1");
        if (clazzItemBean != null) {
            initTitle(clazzItemBean.getName());
            // Must come before the two setText calls, because text_teachernum and text_parentnum
            // are only assigned by findViewById inside initView.
            initView();
            text_teachernum.setText(String.valueOf(clazzItemBean.getTeacherCount()));
            text_parentnum.setText(String.valueOf(clazzItemBean.getParentCount()));
            clazzId = clazzItemBean.getIdentification();
            clazzRemarkName = clazzItemBean.getClazzRemarkName();
            updateYaoLayout(clazzItemBean.getParentCount());
        } else {
            // With no item bean, the title and counts stay empty until updateView fills them from
            // the loaded data.
            initView();
            clazzId = getIntent().getLongExtra("params2", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) {
            getPresenter().getClazzMain(clazzId);
        }
        isLoad = true;

        // Any WrongDetailEntity still stored here has already had its chance in onActivityResult,
        // which runs first. Clearing it stops a leftover bean from being counted on a later
        // wrong-question result.
        WrongDetailEntity detailEntity = PreferencesHelper.getInstance().getBean(WrongDetailEntity.class);
        if (detailEntity != null) {
            PreferencesHelper.getInstance().clearBean(WrongDetailEntity.class);
        }

        LogUtil.i(TAG, "onResume");
    }

    TextView text_parentnum;//家长人数显示

    /**
     * Looks up the views that ButterKnife does not bind and sends ten of them to the shared
     * onClickListener.
     */
    private void initView() {

        text_teachernum = (TextView) findViewById(R.id.text_teachernum);
        close_image = (ImageView) findViewById(R.id.close_image);
        text_parentnum = (TextView) findViewById(R.id.text_parentnum);
        to_yaoq = (TextView) findViewById(R.id.to_yaoq);
        iv_point = (ImageView) findViewById(R.id.iv_point);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        findViewById(R.id.ll_clazzmate).setOnClickListener(onClickListener);
        findViewById(R.id.ll_clazz_info).setOnClickListener(onClickListener);
        findViewById(R.id.ll_link_schedule).setOnClickListener(onClickListener);
        findViewById(R.id.ll_clazz_crowd).setOnClickListener(onClickListener);
        findViewById(R.id.btn_teacher).setOnClickListener(onClickListener);
        findViewById(R.id.btn_parent).setOnClickListener(onClickListener);
        findViewById(R.id.btn_notify).setOnClickListener(onClickListener);
        findViewById(R.id.btn_notify_list).setOnClickListener(onClickListener);
        close_image.setOnClickListener(onClickListener);
        to_yaoq.setOnClickListener(onClickListener);

    }

    ImageView close_image;
    TextView to_yaoq;

    /**
     * One listener for all the views wired in initView, switching on the view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Until updateView has stored a bean, every click on these views is ignored,
            // close_image included.
            if (null == clazzHostBean) {

                return;
            }

            switch (v.getId()) {
                case R.id.ll_clazz_info:

                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_classDetail_click));

                    Intent intent_info = new Intent(ClazzHostActivity.this, ClazzInfoActivity.class);
                    // The class id is narrowed to int for ClazzInfoActivity, and the result comes
                    // back under REQUEST_CODE.
                    intent_info.putExtra("params1", (int) clazzHostBean.getClazz().getClazzId());
                    startActivityForResult(intent_info, REQUEST_CODE);
                    break;
                case R.id.ll_clazzmate:
                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_MembersClass_click));
                    Intent members = new Intent(ClazzHostActivity.this, DeleteClazzMemberActivity.class);
                    members.putExtra("intentstring", clazzHostBean.getClazz().getClazzRemarkName());/*班级名称*/
                    members.putExtra("params1", (int) clazzHostBean.getClazz().getClazzId());
                    members.putExtra("params2", clazzHostBean.getClazz().getIsManager());
                    members.putExtra("params3", clazzHostBean.getClazz());
                    startActivity(members);
                    break;
                case R.id.ll_link_schedule:
                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_ClassTimetable_click));
                    // isPass also refreshes mLimitSize, so the toast shows the current limit in
                    // the invite_count string.
                    if (!isPass()) {

                        ToastUtils.show(ClazzHostActivity.this, getResources().getString(R.string.invite_count, mLimitSize));
                        return;
                    }
                    Intent intent = new Intent(ClazzHostActivity.this, ClazzScheduleActivity.class);/*课程表*/
                    intent.putExtra("params1", clazzHostBean.getClazz().getClazzId());
                    intent.putExtra("intentstring", clazzHostBean.getClazz().getClazzRemarkName());
                    // True only when the logged-in user's id equals the class creator's id.
                    intent.putExtra("params2", clazzHostBean.getClazz().getCreaterId() == TApplication.getInstance().request.getUserId() ? true : false);
                    startActivity(intent);
                    break;
                case R.id.ll_clazz_crowd:
                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_Classring_click));
                    if (!isPass()) {

                        ToastUtils.show(ClazzHostActivity.this, getResources().getString(R.string.invite_count, mLimitSize));
                        return;
                    }
                    if (clazzHostBean == null) {
                        return;
                    }
                    // Hides the unread dot before opening the group's speak list.
                    iv_point.setVisibility(View.GONE);
                    Intent clazz_cir = new Intent(ClazzHostActivity.this, SpeakListActivity.class);
                    clazz_cir.putExtra("params1", clazzHostBean.getCrowd().getIdentification());
                    clazz_cir.putExtra("intentstring", clazzHostBean.getCrowd().getName());
                    startActivity(clazz_cir);
                    break;
                case R.id.btn_teacher:
                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_InvitedTeachers_click));

                    // A missing clazz entity throws NullPointerException inside this block, and
                    // the catch turns it into a toast.
                    try {

                        ClazzEntity clazz = clazzHostBean.getClazz();
                        String title = getResources().getString(R.string.share_title,
                                TApplication.getInstance().getUserNickname(),
                                clazz.getGradeName(), clazz.getName());

                        String text = getResources().getString(R.string.share_to_teacher,
                                TApplication.getInstance().getUserNickname(),
                                clazz.getGradeName(), clazz.getClazz(), clazz.getCode());

                        text = "使用“教师秘书”共同管理班级，让工作更高效。班级号：" + clazzHostBean.getClazz().getCode();
                        String shareUrl = getResources().getString(R.string.share_teacher);
                        String clazzId = clazz.getClazzId() + "";

                    } catch (NullPointerException e) {

                        showToast("班级信息获取失败");
                    }

                    break;
                case R.id.btn_parent:
                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_InvitedParents_click));

                    try {

                        ClazzEntity clazz = clazzHostBean.getClazz();
                        String title = getResources().getString(R.string.share_title,
                                TApplication.getInstance().getUserNickname(),
                                clazz.getGradeName(), clazz.getName());

                        String text = getResources().getString(R.string.share_to_parents,
                                TApplication.getInstance().getUserNickname(),
                                clazz.getGradeName(), clazz.getCode(), clazz.getClazz());

                        text = "使用“家长帮手”一起关注孩子学习点滴，班级号:" + clazz.getCode();
                        String shareUrl = getResources().getString(R.string.share_parent);
                        String clazzId = clazz.getClazzId() + "";

                    } catch (NullPointerException e) {

                        showToast("班级信息获取失败");
                    }

                    break;

                case R.id.btn_notify:

                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_classSenderNotice_click));

                    if (!isPass()) {
                        ToastUtils.show(ClazzHostActivity.this, getResources().getString(R.string.invite_count, mLimitSize));
                        return;
                    }

                    Intent send = new Intent(ClazzHostActivity.this, SendNotifyActivity.class);/*发送通知*/
                    // When the activity was opened by id only, this builds a minimal item bean
                    // from the loaded entity. It is kept in the field, so updateView's header
                    // refresh, which runs only while clazzItemBean is null, no longer runs
                    // afterwards.
                    if (clazzItemBean == null) {
                        clazzItemBean = new ClazzItemBean();
                        clazzItemBean.setIdentification((int) clazzHostBean.getClazz().getClazzId());
                        clazzItemBean.setClazzRemarkName(clazzHostBean.getClazz().getClazzRemarkName());
                        clazzItemBean.setCode(clazzHostBean.getClazz().getCode());
                    }
                    send.putExtra("params1", clazzItemBean);
                    // SendNotifyActivity's result is matched against REQUESTCODE_NOTIFY in
                    // onActivityResult.
                    startActivityForResult(send, REQUESTCODE_NOTIFY);
                    break;

                case R.id.btn_notify_list:

                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_HaveNotic_click));

                    if (!isPass()) {

                        ToastUtils.show(ClazzHostActivity.this, getResources().getString(R.string.invite_count, mLimitSize));
                        return;
                    }

                    Intent clazz_notify_list = new Intent(ClazzHostActivity.this, ClazzNotifyListActivity.class);/*通知列表*/
                    clazz_notify_list.putExtra("params1", clazzHostBean.getClazz().getClazzId());
                    startActivity(clazz_notify_list);
                    break;
                case R.id.close_image:
                    // Reads a per-class counter stored under the class remark name and saves it
                    // plus one. For example, a stored 2 becomes 3.
                    int integer = PreferencesHelper.getInstance().getYaoqMax(clazzRemarkName);
                    PreferencesHelper.getInstance().saveYaoqMax(clazzRemarkName, integer + 1);

                    break;
            }
        }
    };

    /**
     * Builds red "+1" floating text, size 100 and shifted 100 upward, attaches it to the window
     * and then floats it from the given view.
     */
    private void addNumAnim(View header) {
        FloatingText newFloatingText = new FloatingText.FloatingTextBuilder(ClazzHostActivity.this)
                .textColor(0xFFFF0000).textSize(100).offsetY(-100)
                .floatingAnimatorEffect(new ScaleFloatingAnimator())
                .textContent("+1").build();
        // attach view
        newFloatingText.attach2Window();
        newFloatingText.startFloating(header);
    }

    ClazzHostBean clazzHostBean;

    /**
     * A null result closes the screen. Otherwise the bean is stored, which lets the click handlers
     * and isPass work.
     */
    public void updateView(ClazzHostBean host) {
        if (null == host) {
            finish();
            return;
        }
        clazzHostBean = host;
        final ClazzEntity entity = clazzHostBean.getClazz();
        if (entity != null) {
            mClazzCode = entity.getCode();
            mClazzIdTv.setText("班级号:" + mClazzCode);
            // The application-wide class id is set only while it is empty, so the first class
            // loaded keeps it.
            if (TextUtils.isEmpty(TApplication.getInstance().getClassId())) {
                TApplication.getInstance().setClassId(String.valueOf(""
                        + entity.getClazzId()));
            }
        }

        ImageLoader.getInstance().displayImage(host.getClazz().getIcon(), iv_icon, Config.clazzIconDefault);
        long userId = TApplication.getInstance().request.getUserId();

        // getCrowd is dereferenced without a null check, so the loaded bean must carry a crowd.
        long crowdId = host.getCrowd().getIdentification(); // 群组ID
        // The key is the MD5 of "clazzTopic" followed by the user id and the crowd id; for user 12
        // and crowd 34 it hashes "clazzTopic1234".
        String orderKey = StrUtils.string2md5("clazzTopic" + userId + crowdId);
        orderListHelper = new OrderListHelper(orderKey);
        // Sends the helper's max order list with the crowd id when asking the presenter for the
        // unread point.
        getPresenter().getCrowdPoint(crowdId, orderListHelper.getMaxOrderList());

        // Fills the header from the loaded data only when no item bean supplied it.
        if (clazzItemBean == null) {
            initTitle(host.getClazz().getClazzRemarkName());
            text_teachernum.setText(String.valueOf(host.getClazz().getTeacherCount()));
            text_parentnum.setText(String.valueOf(host.getClazz().getParentCount()));
            clazzRemarkName = host.getClazz().getClazzRemarkName();
            updateYaoLayout(host.getClazz().getParentCount());
        }

    }

    public void updateYaoLayout(Integer parentcount) {
    }

    /**
     * A count above 0 shows the dot; 0 or less hides it.
     */
    public void updatePoint(Integer talkpoint) {

        if (talkpoint > 0) {

            iv_point.setVisibility(View.VISIBLE);
        } else {

            iv_point.setVisibility(View.GONE);
        }
    }


    private void setHomeworkNum(String total, int up) {
    }


    private void setNotifyNum(String total, int up) {
    }


    private void setWrongNum(String total, int up) {
    }

    /**
     * Each request code pairs with the result code the child must return for onActivityResult to
     * count a new item.
     */
    public static int REQUESTCODE_HOMEWORK = 10;
    public static int RESULTCODE_HOMEWORK = 20;

    public static int REQUESTCODE_NOTIFY = 40;
    public static int RESULTCODE_NOTIFY = 50;

    public static int REQUESTCODE_WRONG = 70;
    public static int RESULTCODE_WRONG = 80;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 789 from the class info screen is passed up as this activity's own result, and
        // the activity closes.
        if (REQUEST_CODE == requestCode) {
            if (resultCode == 789) {
                setResult(789);
                finish();
            }
        } else if (requestCode == REQUESTCODE_HOMEWORK) {
            if (resultCode == RESULTCODE_HOMEWORK) {

                // The counter is raised locally instead, so the next onResume skips the server
                // reload.
                isLoad = false;

                // total stays 0 when no entity is loaded; otherwise a cached count of 4 becomes 5
                // and is written back.
                int total = 0;
                if (clazzHostBean != null && clazzHostBean.getClazz() != null) {
                    ClazzEntity clazz = clazzHostBean.getClazz();
                    total = clazz.getHomeWorkCount() + 1;
                    clazz.setHomeWorkCount(total);
                }

                setHomeworkNum(total + "", 1);
            }
        } else if (requestCode == REQUESTCODE_NOTIFY) {
            if (resultCode == RESULTCODE_NOTIFY) {

                isLoad = false;

                int total = 0;
                if (clazzHostBean != null && clazzHostBean.getClazz() != null) {
                    ClazzEntity clazz = clazzHostBean.getClazz();
                    total = clazz.getNoticeCount() + 1;
                    clazz.setNoticeCount(total);
                }

                setNotifyNum(total + "", 1);
            }
        } else if (requestCode == REQUESTCODE_WRONG) {

            // The result code is not checked here. A WrongDetailEntity left in preferences by the
            // child counts as success, and it is cleared so it is counted only once.
            WrongDetailEntity detailEntity = PreferencesHelper.getInstance().getBean(WrongDetailEntity.class);
            if (detailEntity != null) {
                isLoad = false;
                int wrongNum = 0;
                if (clazzHostBean != null && clazzHostBean.getClazz() != null) {
                    ClazzEntity clazz = clazzHostBean.getClazz();
                    wrongNum = clazz.getWrongTitleCount() + 1;
                    clazz.setWrongTitleCount(wrongNum);
                }

                PreferencesHelper.getInstance().clearBean(WrongDetailEntity.class);

                setWrongNum(wrongNum + "", 1);
            }
        }

        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
    }

    /**
     * 监听点击了“复制” 按钮
     */
    @OnClick(R.id.clazz_id_tv)
    public void onCopyClazzCode() {
        TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_copy_click));
        if (!TextUtils.isEmpty(mClazzCode)) {
            String showText;
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clazzHostBean != null) {
                ClazzEntity clazz = clazzHostBean.getClazz();
                showText = getResources().getString(
                        R.string.invite_share_text, clazz.getUserNickName(), mClazzCode);
                cmb.setText(showText);
                showToast("已经复制");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @OnClick({R.id.btn_wrong, R.id.btn_wrong_list, R.id.btn_homework, R.id
            .btn_homework_list, R.id.iv_icon})
    public void onClickView(View view) {


        // All five bound views are gated by the parent-count check before any of them acts.
        if (!isPass()) {
            ToastUtils.show(ClazzHostActivity.this, getResources().getString(R.string.invite_count, mLimitSize));
            return;
        }

        Intent intent;
        switch (view.getId()) {

            case R.id.iv_icon:
                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap
                        .clazz_host));

                break;
            case R.id.btn_wrong:

                TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_classSenderWrongQuestion_click));

                intent = new Intent(ClazzHostActivity.this, RecoderSelectActivity.class);/*题目*/
                // The wrong-question result is handled under REQUESTCODE_WRONG.
                startActivityForResult(intent, REQUESTCODE_WRONG);
                break;
            case R.id.btn_wrong_list:

                TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_HaveWrongQeustion_click));

                Intent list_wrong = new Intent(ClazzHostActivity.this, ClazzWrongActivity.class);/*错题列表*/
                startActivity(list_wrong);
                break;
            case R.id.btn_homework:

                TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_classSenderHomework_click));

                // Creating homework needs a loaded entity; without one the click does nothing.
                if (null != clazzHostBean && null != clazzHostBean.getClazz()) {
                    long id = clazzHostBean.getClazz().getClazzId();
                    intent = new Intent(ClazzHostActivity.this, CreateHomeworkActivity.class);/*发布作业*/
                    intent.putExtra("params1", id);
                    startActivityForResult(intent, REQUESTCODE_HOMEWORK);
                }
                break;
            case R.id.btn_homework_list:

                TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_Havehomework_click));

                // Falls back to class id 0 when no entity is loaded.
                long classId = 0;
                if (clazzHostBean != null && clazzHostBean.getClazz() != null) {
                    classId = clazzHostBean.getClazz().getClazzId();
                }

                Intent clazz_home_list = new Intent(ClazzHostActivity.this, HomeworkListActivity.class);/*已布置作业*/
                clazz_home_list.putExtra("params1", classId);
                startActivity(clazz_home_list);
                break;

        }
    }

    /**
     * Returns true only when the loaded class's parent count is at least the application's limit,
     * and false whenever the bean or entity is missing. For example, with a limit of 5, a class
     * with 3 parents fails and a class with 5 passes. It also stores the limit in mLimitSize for
     * the toasts.
     */
    private boolean isPass() {


        if (clazzHostBean != null) {
            ClazzEntity clazz = clazzHostBean.getClazz();
            if (clazz != null) {
                int count = clazz.getParentCount();
                mLimitSize = TApplication.getInstance().getLimitSize();
                if ("release".equals("debug")) {
                    return true;
                }
                if (count >= mLimitSize) {
                    return true;
                } else {

                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 0 until isPass runs with a loaded entity.
     */
    private int mLimitSize;


    /**
     * Copies the icon's drawable into a 100 by 100 ImageView added to the host layout. It then
     * moves that view along a curved path over one second and removes it when the animation ends.
     */
    private void addCart(final ImageView goods_icon) {
        LogUtil.i(TAG, "addCart");
        final ImageView goods = new ImageView(this);
        goods.setImageDrawable(goods_icon.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        mClazzHostLayout.addView(goods, params);

        int clazzHostLocation[] = new int[2];
        mClazzHostLayout.getLocationInWindow(clazzHostLocation);


        // 商品view loaction
        int iconLoction[] = new int[2];
        goods_icon.getLocationInWindow(iconLoction);


        // 小球初始位置
        float startX = iconLoction[0] - clazzHostLocation[0] + goods_icon.getWidth() / 2;
        float startY = iconLoction[1] - clazzHostLocation[1] + goods_icon.getHeight() / 2;


        int shoppingLayoutLoction[] = new int[2];

        // 终点位置
        float toX = 0;
        float toY = shoppingLayoutLoction[1] - clazzHostLocation[1];


        Path path = new Path();
        path.moveTo(startX, startY);
        // The quadratic control point sits horizontally halfway between start and end, at the
        // start's height, which makes the path bend.
        float x1 = (startX + toX) / 2;
        float y1 = startY;
        path.quadTo(x1, y1, toX, toY);

        LogUtil.i(TAG, "addCart startX = " + startX + " startY = " + startY + " x1 = " + x1 + " y1 = " + y1 + " toX = " + toX + " toY = " + toY);
        // forceClosed is false, so getLength measures only the open curve.
        mPathMeasure = new PathMeasure(path, false);


        // 属性动画
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                // mCurrentPosition此时就是中间距离点的坐标值
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Counts the animations that have finished.
                i++;

                // 把移动的图片imageview从父布局里移除
                mClazzHostLayout.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {


            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }
}
