/*
 * Shows one class, whose id comes in the "params1" int extra, and lets the user edit names, change
 * the grade, manage members, copy an invite text, and leave or dissolve the class. onCreate asks
 * the presenter to load the class, and the presenter's callback calls updateView. updateView
 * stores the entity, fills the labels, attaches the row listeners and builds the grade picker
 * list. Click handlers open edit or member screens for a result; onActivityResult then either
 * sends a member deletion or reloads the class. Handlers that can fire before the first load
 * either check clazzEntity for null or are only attached inside updateView.
 */
package com.open.teachermanager.business.clazz;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.enumeration.ModifyUserInfoEnum;
import com.open.tpcommon.factory.ClazzEntity;
import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.SubDictionary;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.utils.ClazzUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.wheelview.SinglePickerPopWin;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic base class types getPresenter() as ClazzInfoPresenter. The activity itself listens
 * for the back, member, code and grade clicks handled in onClick.
 */
@RequiresPresenter(ClazzInfoPresenter.class)
public class ClazzInfoActivity extends BaseActivity<ClazzInfoPresenter> implements View.OnClickListener{

    private String TAG = getClass().getSimpleName();


    private ImageView clazz_info_back;
    private ImageView clazz_info_member;
    TextView tv_class_code;
    TextView tv_class_name;
    TextView tv_my_classnikename;
    TextView tv_class_nickname;
    TextView tv_grade;
    TextView tv_school;
    private TextView tv_level;
    private TextView tv_class_remark;
    LinearLayout ll_delete_member;
    LinearLayout ll_my_classnikename;
    LinearLayout ll_class;
    LinearLayout clazz_remark_layout;
    LinearLayout grade_layout;
    TextView btn_submit;
    /**
     * Stays null until the first successful load reaches updateView, and is replaced on every
     * reload.
     */
    ClazzEntity clazzEntity;
    /**
     * After updateView this holds the study section whose identification matches the class's
     * section, and showStageDialog reads its grades. If nothing matches it ends as the last
     * section scanned; if the list is empty it stays null.
     */
    private ConstantBean constantBean;
    /**
     * The grades of the matched study section, in the same order as pickerStageData.
     */
    private List<SubDictionary> subDictionaries;
    private RelativeLayout clazz_info_top_layout;
    /**
     * Grade display names in the same order as the matched section's subDictionary, so an index in
     * this list maps back to a grade.
     */
    ArrayList<String> pickerStageData=new ArrayList<>();
    ArrayList<String> pickerClazzData=new ArrayList<>();
    private int studySectionId;
    private List<ConstantBean> userStudySectionList;
    private ImageView iv_grade_more;

    SimpleDraweeView clazz_head_iv;

    private AvatarHelper mAvatarHelper;
    /**
     * Grade id of the loaded class, copied in updateView.
     */
    private int mGradeId;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
     * screen returned.
     */
    final int REQUEST_SELECTMEMBER=977;
    final int REQUEST_UPDATEUSERINFO=996;
    final int REQUEST_UPDAT_REMARK=998;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazz_info);
        initTitle("班级信息");
        // A missing extra sends class id 0. The response is delivered to updateView.
        getPresenter().getClzzInfo(getIntent().getIntExtra("params1",0));
        initView();
    }

    private void initView() {
        clazz_info_back= (ImageView) findViewById(R.id.clazz_info_back);
        clazz_info_member=(ImageView) findViewById(R.id.clazz_info_member);
        tv_class_code=(TextView) findViewById(R.id.tv_class_code);
        tv_class_name=(TextView) findViewById(R.id.tv_class_name);
        tv_school=(TextView) findViewById(R.id.tv_school);
        tv_grade=(TextView) findViewById(R.id.tv_grade);
        tv_class_nickname=(TextView) findViewById(R.id.tv_class_nickname);
        tv_my_classnikename=(TextView) findViewById(R.id.tv_my_classnikename);
        tv_level= (TextView) findViewById(R.id.tv_level);
        tv_class_remark= (TextView) findViewById(R.id.tv_class_remark);
        grade_layout= (LinearLayout) findViewById(R.id.grade_layout);
        clazz_remark_layout= (LinearLayout) findViewById(R.id.clazz_remark_layout);
        iv_grade_more= (ImageView) findViewById(R.id.iv_grade_more);

        clazz_info_top_layout= (RelativeLayout) findViewById(R.id.clazz_info_top_layout);
        clazz_head_iv= (SimpleDraweeView) findViewById(R.id.clazz_info_head_iv);
        clazz_info_back.setOnClickListener(this);
        clazz_info_member.setOnClickListener(this);
        tv_class_code.setOnClickListener(this);
        // The remark row goes to the inner onClickListener, not to this activity's onClick. Its
        // handler checks clazzEntity because the row is clickable before the data arrives.
        clazz_remark_layout.setOnClickListener(onClickListener);
        mAvatarHelper=new AvatarHelper();



    }



    public void displayFromDrawable(int drawableId, ImageView imageView) {
        String imageUrl = "drawable://" + drawableId;
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }

    /**解析数据回调**/
    public void updateView(ClazzEntity clazz) {
        // Kept so click handlers and picker callbacks can read the class id, code and names later.
        this.clazzEntity = clazz;
        tv_class_code.setText("班级号:" + clazz.getCode());
        tv_class_name.setText(clazz.getClazz());
        tv_my_classnikename.setText(clazz.getUserNickName());
        tv_class_nickname.setText(clazz.getClazzRemarkName());
        tv_grade.setText(clazz.getGradeName());
        tv_school.setText(clazz.getSchool());
        tv_level.setText(clazz.getStudySectionName());
        tv_class_remark.setText(clazz.getClazzRemarkName());
        mGradeId=clazz.getGradeId();
        // These rows are found and wired here, not in initView, so they only respond once class
        // data exists. Each reload finds them again and replaces their listeners.
        ll_delete_member= (LinearLayout) findViewById(R.id.ll_delete_member);
        ll_my_classnikename= (LinearLayout) findViewById(R.id.ll_my_classnikename);
        ll_class= (LinearLayout) findViewById(R.id.ll_class);
        ll_class.setOnClickListener(onClickListener);
        ll_my_classnikename.setOnClickListener(onClickListener);
        ll_delete_member.setOnClickListener(onClickListener);

        String code=clazz.getCode();
        // Integer.valueOf runs only on a non-empty numeric code, so non-numeric codes keep the
        // default header and avatar. The number selects the background and avatar resources
        // through ClazzUtils.
        if (!(TextUtils.isEmpty(code))&&StrUtils.isNumeric(code)){
            clazz_info_top_layout.setBackgroundResource(ClazzUtils.getInstance().getClazzTopBg(Integer.valueOf(code)));
            int clazzHeadBg=ClazzUtils.getInstance().getClazzHeadBg(Integer.valueOf(code));
            mAvatarHelper.initAvatar(clazz_head_iv,clazzHeadBg);
        }

        btn_submit= (TextView) findViewById(R.id.btn_submit_clazz);
        // The creator of the class gets a dissolve button; every other member gets a quit button.
        // Both go through the presenter, whose callbacks close this screen.
        if (clazz.getCreaterId()==TApplication.getInstance().getUid()){
            //创建了这个班级
            btn_submit.setVisibility(View.VISIBLE);
            btn_submit.setText("解散班级");
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().dissolveClazz();
                }
            });


        }else{
            btn_submit.setVisibility(View.VISIBLE);
            btn_submit.setText("退出班级");
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TongJiUtils.tongJiOnEvent(ClazzInfoActivity.this,getResources().getString(R.string.id_classDetailLogOut_click));

                    LogUtil.i(TAG,"退出班级");
                    getPresenter().quiteClazz();
                }
            });

        }

        // Only the creator may change the grade. The arrow is shown and the grade row is wired to
        // onClick; for others the listener is cleared, so tapping does nothing.
        if (clazz.getCreaterId()==TApplication.getInstance().getUid()){
            iv_grade_more.setVisibility(View.VISIBLE);
            grade_layout.setOnClickListener(this);
        }else{
            iv_grade_more.setVisibility(View.GONE);
            grade_layout.setOnClickListener(null);
        }
        studySectionId=clazz.getStudySectionId();
        // Study sections, each with its grades, come from the ServerConstant bean cached in
        // preferences. They are not fetched here.
        userStudySectionList= PreferencesHelper.getInstance().getBean(ServerConstant.class).getStudySectionGrade();
        if (userStudySectionList!=null){
            // Cleared first so a reload after an edit does not append the same grade names twice.
            pickerStageData.clear();
            for (int i=0;i<userStudySectionList.size();i++){
                constantBean = userStudySectionList.get(i);
                if (constantBean.getIdentification()==studySectionId)//拿到阶段
                {
                    subDictionaries = constantBean.getSubDictionary();//阶段下面的子年级
                    if (subDictionaries!=null){
                        for (int j = 0; j < subDictionaries.size(); j++) {
                            SubDictionary subDictionary =subDictionaries.get(j);
                            pickerStageData.add(subDictionary.getDisplayName());//选择的时候需要显示的数据
                        }
                    }
                    // Returning at the first matching section leaves constantBean and
                    // subDictionaries pointing at it. Nothing follows the loop, so no setup is
                    // skipped.
                    return;
                }
            }
        }

    }

    private int tagPosition() {
        int position = 0;
        if(subDictionaries !=null) {
            position = subDictionaries.indexOf(mGradeId);
        }
        return position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selection result from ClazzMemberActivity. The chosen members are read from a shared
        // ClazzUtils singleton, not from the Intent.
        if (requestCode==REQUEST_SELECTMEMBER&&resultCode==RESULT_OK) {

            StringBuilder userIds=new StringBuilder();
            if (com.open.teachermanager.utils.ClazzUtils.getInstance().getSelectMember().isEmpty())
                return;
            for (ClazzMemberBean clazzMemberBean : com.open.teachermanager.utils.ClazzUtils.getInstance().getSelectMember()){
                userIds.append(clazzMemberBean.getUserId()).append(",");
            }
            // Drops the trailing comma. For example, ids 12 and 34 build "12,34," and become
            // "12,34". The empty-list return above keeps this from running on an empty builder.
            userIds.deleteCharAt(userIds.length()-1);
            // The presenter's delete callback dismisses this loading view.
            DialogManager.showNetLoadingView(this);
            getPresenter().deleteMember((int)clazzEntity.getClazzId(),userIds.toString());
        }else if (requestCode==REQUEST_UPDATEUSERINFO&&resultCode==RESULT_OK) {

        // After any edit screen returns OK, the whole class is fetched again so every label and
        // the picker reflect the change.
        getPresenter().getClzzInfo(getIntent().getIntExtra("params1",0));
        }
    }

    /**
     * Called by the presenter after a member deletion and after a grade update. It clears the
     * shared selection so the next pick starts empty and sets result 790 for the caller, but
     * leaves this screen open.
     */
    public void deleteSuccess() {
        com.open.teachermanager.utils.ClazzUtils.getInstance().clearSelectMember();
        setResult(790);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clazz_info_back:
                finish();

                break;
            case R.id.clazz_info_member:
                TongJiUtils.tongJiOnEvent(ClazzInfoActivity.this,getResources().getString(R.string.id_MembersClass_click));
                if (clazzEntity!=null) {
                    // Opens the member list without waiting for a result. The entity itself
                    // travels as "params3".
                    Intent intent = new Intent(this, DeleteClazzMemberActivity.class);
                    intent.putExtra("intentstring",clazzEntity.getClazzRemarkName());//班级名称
                    intent.putExtra("params1", (int) clazzEntity.getClazzId());
                    intent.putExtra("params2", clazzEntity.getIsManager());
                    intent.putExtra("params3", clazzEntity);
                    startActivity(intent);
                }

                break;
            case R.id.tv_class_code:
                TongJiUtils.tongJiOnEvent(ClazzInfoActivity.this,getResources().getString(R.string.id_copy_click));
                if (clazzEntity!=null){
                    String code=clazzEntity.getCode();

                    if (!(TextUtils.isEmpty(code))){// 得到剪贴板管理器
                        // "clipboard" is the value of Context.CLIPBOARD_SERVICE. The copied text
                        // is the invite_share_text resource formatted with the user's nickname and
                        // the class code.
                        ClipboardManager cmb = (ClipboardManager) getSystemService("clipboard");
                        String id=getResources().getString(R.string.invite_share_text,clazzEntity.getUserNickName(),code);
                        cmb.setText(id);


                        showToast("已经复制");
                    }
                }


                break;

            // Only reachable for the class creator, because updateView attaches this listener only
            // in that case.
            case R.id.grade_layout:
                TongJiUtils.tongJiOnEvent(ClazzInfoActivity.this,getResources().getString(R.string.id_ClassInfoGrade_click));
                showStageDialog();
                break;

        }
    }


    /**
     * Handles the rows that open editors or member selection. The three editor rows start
     * ModifyClazzMyInfoActivity with an edit type, the current text and the class id, all under
     * REQUEST_UPDATEUSERINFO, so a confirmed edit reloads the class.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ll_my_classnikename://班级昵称
                    TongJiUtils.tongJiOnEvent(ClazzInfoActivity.this,getResources().getString(R.string.id_ClassInfoMyName_click));
                    Intent intent1 = new Intent(ClazzInfoActivity.this, ModifyClazzMyInfoActivity.class);
                    intent1.putExtra("type", ModifyUserInfoEnum.MODIFY_CLAZZNIKENAME);
                    intent1.putExtra("value",tv_my_classnikename.getText().toString());
                    intent1.putExtra("params1",(int)clazzEntity.getClazzId());//班级Id传递给下一个页面
                    startActivityForResult(intent1, REQUEST_UPDATEUSERINFO);

                    break;

                // Only this editor branch guards against null, because its row is wired in
                // initView before any data has loaded.
                case R.id.clazz_remark_layout://班级备注
                    if (clazzEntity==null) break;

                    TongJiUtils.tongJiOnEvent(ClazzInfoActivity.this,getResources().getString(R.string.id_ClassInfoClassName_click));
                    Intent intent = new Intent(ClazzInfoActivity.this, ModifyClazzMyInfoActivity.class);
                    intent.putExtra("type", ModifyUserInfoEnum.MODIFY_CLAZZREMARKNAME);
                    intent.putExtra("value",tv_class_remark.getText().toString());
                    intent.putExtra("params1",(int)clazzEntity.getClazzId());//班级Id传递给下一个页面
                    startActivityForResult(intent, REQUEST_UPDATEUSERINFO);
                    break;
                // Sends the same edit type as the remark row but pre-fills the nickname label.
                // Both labels hold the same remark name after a load.
                case R.id.ll_class://班级备注
                    Intent intent_remark = new Intent(ClazzInfoActivity.this, ModifyClazzMyInfoActivity.class);
                    intent_remark.putExtra("type", ModifyUserInfoEnum.MODIFY_CLAZZREMARKNAME);
                    intent_remark.putExtra("value",tv_class_nickname.getText().toString());
                    intent_remark.putExtra("params1",(int)clazzEntity.getClazzId());//班级Id传递给下一个页面
                    startActivityForResult(intent_remark, REQUEST_UPDATEUSERINFO);
                    break;
                // The true "intentboolean" flag is sent with REQUEST_SELECTMEMBER. The selection
                // comes back through the ClazzUtils singleton. This case falls through to default,
                // which only breaks.
                case R.id.ll_delete_member:
                    if (clazzEntity!=null) {
                        Intent intent2 = new Intent(ClazzInfoActivity.this, ClazzMemberActivity.class);
                        intent2.putExtra("params1", clazzEntity.getClazzId());
                        intent2.putExtra("intentstring", clazzEntity.getName());


                        intent2.putExtra("intentboolean",true);
                        startActivityForResult(intent2, REQUEST_SELECTMEMBER);
                    }
                default:

                    break;
            }
        }
    };




    private void showClazzDialog() {

        if (pickerClazzData!=null&&pickerClazzData.size()>0){
            ScreenUtils.closeKeybord(this);
            SinglePickerPopWin singlePickerPopWin = new SinglePickerPopWin.Builder(
                    ClazzInfoActivity.this, new SinglePickerPopWin.OnDatePickedListener() {

                @Override
                public void onDatePickCompleted(String data) {

                    tv_grade.setText(data);

                }

            }).dataList(pickerClazzData).build();

            singlePickerPopWin.showPopWin(this);
        }


    }

    /**
     * Opens a single-choice picker over the grade names of the class's study section, and does
     * nothing if that list is empty. The picked name is mapped back to a grade id and sent to the
     * server.
     */
    private void showStageDialog()
    {

        if (pickerStageData!=null&&pickerStageData.size()>0){
            ScreenUtils.closeKeybord(this);
            SinglePickerPopWin singlePickerPopWin = new SinglePickerPopWin.Builder(
                    ClazzInfoActivity.this, new SinglePickerPopWin.OnDatePickedListener() {

                @Override
                public void onDatePickCompleted(String data) {

                    // The label changes at once, before the server confirms the update.
                    tv_grade.setText(data);
                    // The index of the picked name matches the index in the section's
                    // subDictionary. For example, names [A, B, C] with B picked give position 1,
                    // and subDictionary.get(1) supplies the grade id. With duplicate names indexOf
                    // returns the first one.
                    int position = pickerStageData.indexOf(data);
                    //收集到当前选择的position，然后用这个position去集合中找到列表，
                    if (userStudySectionList != null && userStudySectionList.size()>position) {
                        if (constantBean != null) {
                            List<SubDictionary> subDictionaries = constantBean.getSubDictionary();
                            if (subDictionaries.size() > position) {
                                SubDictionary subDictionary = subDictionaries.get(position);
                                int identification=subDictionary.getIdentification();

                                if (clazzEntity!=null){
                                    // On success the presenter calls deleteSuccess, which sets
                                    // result 790.
                                    getPresenter().updataClazzgrade(clazzEntity.getClazzId(),identification);
                                }
                            }
                        }

                    }
                }

            }).dataList(pickerStageData).build();

            singlePickerPopWin.showPopWin(this);
        }

    }
}
