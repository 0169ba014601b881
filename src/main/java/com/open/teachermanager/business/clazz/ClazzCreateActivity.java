/*
 * Creates a class for the signed-in teacher. The screen gets a school from a child screen, a grade
 * from the teacher's study section, and a class name from server-provided names. It then asks
 * ClazzCreatePresenter for existing classes that match these choices before it creates anything.
 * If matches come back, a dialog lists them so the teacher can enter or join one, or still create
 * a new one. An empty list or a failed lookup goes straight to creation. The picker lists are
 * filled once in initView; the pick positions and the chosen SchoolMsg are shared state read when
 * the create button is pressed.
 */
package com.open.teachermanager.business.clazz;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.main.MainFragment;
import com.open.teachermanager.factory.bean.clazz.ClazzContentBean;
import com.open.teachermanager.factory.bean.clazz.SchoolMsg;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.SubDictionary;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.utils.ClazzUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.wheelview.SinglePickerPopWin;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建班级
 */
@RequiresPresenter(ClazzCreatePresenter.class)
public class ClazzCreateActivity extends BaseActivity<ClazzCreatePresenter> {
    /**
     * Study section of the stored user. It is null when no user info is cached, and then both
     * picker lists stay empty, so the grade and class pickers never open.
     */
    private ConstantBean constantBean;
    /**
     * Grade entries for the user's study section, in the same order as pickerStageData, so an
     * index into one is valid for the other.
     */
    private List<SubDictionary> subDictionaries;
    private TextView tv_level;
    String mStrStage;
    String mStrClazz;
    ArrayList<String> pickerStageData = new ArrayList<>();
    ArrayList<String> pickerClazzData = new ArrayList<>();
    TextView tv_school;
    TextView tv_gradle;
    TextView tv_clazz;
    /**
     * Index of the chosen grade in pickerStageData and subDictionaries; -1 until a grade is
     * picked.
     */
    int position = -1;
    /**
     * Index of the chosen class name in pickerClazzData; -1 until a class name is picked.
     */
    int clazzPosition = -1;
    List<ConstantBean> grades = null;
    /**
     * School returned by CreateSchoolActivity. Creation is refused while this is null, even if the
     * school text view shows something.
     */
    private SchoolMsg mSchoolMsg;

    /**
     * Each result code is its request code plus one: 18/19 for the school pick and 20/21 for the
     * existing-class screen.
     */
    public static final int REQUEST_SCHOOL_CODE = 18;
    public static final int RESULT_SCHOOL_CODE = REQUEST_SCHOOL_CODE + 1;
    public static final int REQUEST_CREATE_SUCCESS_CODE = 20;
    public static final int RESULT_CREATE_SUCCESS_CODE = REQUEST_CREATE_SUCCESS_CODE + 1;
    private Dialog mClazzListDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazzcreate);
        initView();
    }

    private void initView() {
        initTitle("创建班级");
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_gradle = (TextView) findViewById(R.id.tv_gradle);
        tv_clazz = (TextView) findViewById(R.id.tv_clazz);
        findViewById(R.id.ll_select_school).setOnClickListener(clickListener);
        findViewById(R.id.ll_select_grade).setOnClickListener(clickListener);
        findViewById(R.id.ll_select_clazz).setOnClickListener(clickListener);
        findViewById(R.id.btn_create).setOnClickListener(clickListener);
        tv_level = (TextView) findViewById(R.id.tv_level);
        // The study section comes from the user info cached in preferences.
        UserInfoResponse userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if(userInfoResponse!=null) {
            constantBean = userInfoResponse.getUserStudySection();
        }
        if (constantBean != null) {
            tv_level.setText(constantBean.getDisplayName());
            int identification = constantBean.getIdentification();
            ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
            // Only the first grade group whose identification equals the user's section is used,
            // because the loop breaks there. If none matches, subDictionaries stays null and the
            // grade picker has no entries.
            List<ConstantBean> studySectionGrades = serverConstant.getStudySectionGrade();
            if (studySectionGrades != null) {
                for (int i = 0; i < studySectionGrades.size(); i++) {
                    ConstantBean constantBean1 = studySectionGrades.get(i);
                    if (constantBean1.getIdentification() == identification) {
                        subDictionaries = constantBean1.getSubDictionary();
                        if (subDictionaries != null) {
                            for (int j = 0; j < subDictionaries.size(); j++) {
                                SubDictionary subDictionary = subDictionaries.get(j);
                                pickerStageData.add(subDictionary.getDisplayName());
                            }
                        }
                        break;
                    }
                }
            }
            // Class names do not depend on the section: every server class-name value becomes one
            // picker entry, in server order.
            List<CourseBean> ClazzName = serverConstant.getClazzName();
            if (ClazzName != null) {
                for (int i = 0; i < ClazzName.size(); i++) {
                    CourseBean constantBean1 = ClazzName.get(i);
                    pickerClazzData.add(constantBean1.getValue());
                }
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_select_school:
                    Intent intent = new Intent(ClazzCreateActivity.this,CreateSchoolActivity.class);
                    startActivityForResult(intent,REQUEST_SCHOOL_CODE);
                    break;
                case R.id.ll_select_grade:
                    showStageDialog();
                    break;
                case R.id.ll_select_clazz:
                    showClazzDialog();
                    break;
                case R.id.btn_create:
                    // All three fields are trimmed, so text made only of whitespace counts as
                    // empty.
                    String strSchoolName = tv_school.getText().toString().trim();
                    String strGradName = tv_gradle.getText().toString().trim();
                    String strClazzName = tv_clazz.getText().toString().trim();
                    // The school check comes first. An empty school or a missing SchoolMsg shows
                    // the school prompt, even when grade and class are also empty.
                    if (!TextUtils.isEmpty(strSchoolName) && mSchoolMsg != null) {
                        String name = mSchoolMsg.getName();
                        String adressCode = mSchoolMsg.getAdressCode();
                        String center = mSchoolMsg.getCenter();
                        int userCreate = mSchoolMsg.getUserCreate();
                        if (TextUtils.isEmpty(strGradName)) {
                            ToastUtils.show(ClazzCreateActivity.this, "请选择年级");
                            return;
                        }
                        if (TextUtils.isEmpty(strClazzName)) {
                            ToastUtils.show(ClazzCreateActivity.this, "请选择班级");
                            return;
                        }
                        // A missing study section is sent as 0.
                        int studySectionId = 0;
                        if (constantBean != null) {
                            studySectionId = constantBean.getIdentification();
                        }
                        // position indexes subDictionaries because both lists were built in the
                        // same order. For example, picking the third grade name gives position 2,
                        // and that entry's identification is sent. The lookup asks for page "1"
                        // with up to "100" classes.
                        if (subDictionaries != null
                                && subDictionaries.size() > position) {
                            int gradId = subDictionaries.get(position).getIdentification();
                            getPresenter().getExistsClazzes("1","100",studySectionId,gradId,strClazzName,name,adressCode,center,userCreate);
                        }
                    } else {
                        ToastUtils.show(ClazzCreateActivity.this, "请选择学校");
                        return;
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The toolbar's back arrow closes the keyboard and finishes without a result, since onBack(0)
     * skips setResult.
     */
    protected void initTitle(String content) {
        super.initTitle(content);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.closeKeybord(ClazzCreateActivity.this);
                onBack(0);
            }
        });
    }

    /**
     * Handles the hardware back key only on release and only for a non-repeated event. It consumes
     * the event so default back handling does not also run, and finishes without a result like the
     * toolbar arrow. Other keys pass through unchanged.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
            if (event.getRepeatCount() == 0) {
                onBack(0);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The server created the class, so its id goes back to the caller with comeFrom 0.
     */
    public void createSuccess(ClazzContentBean responseBean) {
        onBack(responseBean.getIdentification());
    }

    /**
     * Classes that already match the choices are shown so the teacher can enter or join one. With
     * a null or empty page, creation proceeds with the same values, which the presenter carried
     * through the lookup.
     */
    public void getExistsClazzesSuccess(List<ClazzContentBean> pager, int studySectionId, int gradId, String strClazzName, String name, String adressCode, String center, int userCreate) {
        if(pager != null && pager.size() > 0) {
            showClazzListDialog(pager,studySectionId,gradId,strClazzName,name,adressCode,center,userCreate);
        }else {
            getPresenter().createClazz(studySectionId,gradId,strClazzName,name,adressCode,center,userCreate);
        }
    }

    /**
     * A failed lookup does not block the teacher: creation goes ahead with the same values.
     */
    public void getExistsClazzesFaile(int studySectionId, int gradId, String strClazzName, String name, String adressCode, String center, int userCreate) {
        getPresenter().createClazz(studySectionId,gradId,strClazzName,name,adressCode,center,userCreate);
    }

    private void onBack(long identification){
        onBack(identification,0);
    }

    /**
     * comeFrom tells the caller how the id was obtained: 0 after creating here, 1 after going
     * through ClazzCreateSuccessActivity for an existing class. An id of 0 means no class, so the
     * screen closes with no result set.
     */
    private void onBack(long identification,int comeFrom) {
        if(identification != 0) {
            Intent intent = new Intent();
            intent.putExtra("params1", identification);
            intent.putExtra("params2",comeFrom);
            setResult(MainFragment.RESUL_CREATE_CLAZZ_CODE, intent);
        }
        finish();
    }

    /**
     * Does nothing when no grades were loaded. indexOf returns the first match, so if two grades
     * share a display name, the first one's index is kept.
     */
    private void showStageDialog() {
        if (pickerStageData != null && pickerStageData.size() > 0) {
            ScreenUtils.closeKeybord(this);
            SinglePickerPopWin.Builder builder = new SinglePickerPopWin.Builder(this, new SinglePickerPopWin.OnDatePickedListener() {
                @Override
                public void onDatePickCompleted(String dateStr) {
                    mStrStage = dateStr;
                    tv_gradle.setText(dateStr);
                    position = pickerStageData.indexOf(dateStr);
                }
            });
            SinglePickerPopWin photoStageSex = builder.dataList(pickerStageData).build();
            photoStageSex.showPopWin(this);
        }
    }

    /**
     * ClazzDialog
     */
    private void showClazzDialog() {
        // Works like the grade picker but for class names. The chosen text, not its index, is what
        // gets sent to the server.
        if (pickerClazzData != null && pickerClazzData.size() > 0) {
            ScreenUtils.closeKeybord(this);
            SinglePickerPopWin.Builder builder = new SinglePickerPopWin.Builder(this, new SinglePickerPopWin.OnDatePickedListener() {
                @Override
                public void onDatePickCompleted(String dateStr) {
                    mStrClazz = dateStr;
                    tv_clazz.setText(mStrClazz);
                    clazzPosition = pickerClazzData.indexOf(dateStr);
                }
            });
            SinglePickerPopWin photoClazzSex = builder.dataList(pickerClazzData).build();
            photoClazzSex.showPopWin(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the expected result code from each child screen is acted on. Any other result
        // leaves an earlier school choice in place.
        if(requestCode == REQUEST_SCHOOL_CODE && resultCode == RESULT_SCHOOL_CODE) {
            if(data != null) {
                mSchoolMsg = (SchoolMsg) data.getSerializableExtra("params1");
                if(mSchoolMsg != null) {
                    tv_school.setText(mSchoolMsg.getName());
                }
            }
        }else if(requestCode == REQUEST_CREATE_SUCCESS_CODE && resultCode == RESULT_CREATE_SUCCESS_CODE) {
            if(data != null) {
                // A non-zero id from the existing-class screen closes this screen too and reports
                // comeFrom 1.
                long identification = data.getLongExtra("params1",0);
                if(identification != 0) {
                    onBack(identification,1);
                }
            }
        }
    }

    /**
     * Lists the classes that already match. The lookup values are captured as finals, so the
     * continue-creating button creates exactly what was looked up rather than re-reading the form.
     */
    private void showClazzListDialog(List<ClazzContentBean> data,final int studySectionId, final int gradId,
                                      final String strClazzName,final String schoolName,
                                     final String adressCode,final String center,
                                     final int userCreate) {
        mClazzListDialog = DialogManager.getClazzListDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    // Logs the event, then creates the class with the looked-up values despite the
                    // matches.
                    case R.id.dialog_clazz_go_on_create_tv:
                        TongJiUtils.tongJiOnEvent(ClazzCreateActivity.this,getResources().getString(R.string.id_RepeatingClass_CreateClass_Click));
                        getPresenter().createClazz(studySectionId,gradId,strClazzName,schoolName,adressCode,center,userCreate);
                        break;
                }
            }
        },new BaseQuickAdapter<ClazzContentBean>(R.layout.switch_clazz_list_item,data) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final ClazzContentBean clazzContentBean) {
                SimpleDraweeView head_iv = baseViewHolder.getView(R.id.switch_clazz_list_item_head_iv);
                TextView membercount_tv = baseViewHolder.getView(R.id.switch_clazz_list_item_membercount_tv);
                TextView clazzname_tv = baseViewHolder.getView(R.id.switch_clazz_list_item_clazzname_tv);
                TextView user_tv = baseViewHolder.getView(R.id.switch_clazz_list_item_username_tv);
                TextView add_tv = baseViewHolder.getView(R.id.switch_clazz_list_item_add_tv);
                // The class code must parse as an integer. It selects a drawable id, which is
                // shown through a res-scheme URI whose path is that id.
                int code = Integer.valueOf(clazzContentBean.getCode());
                int clazzHeadForDrawableBg = ClazzUtils.getInstance().getClazzHeadForDrawableBg(code);
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(clazzHeadForDrawableBg)).build();
                head_iv.setImageURI(uri);
                membercount_tv.setText(getResources().getString(R.string.clazzmember_count,clazzContentBean.getMemberCount()));
                clazzname_tv.setText(clazzContentBean.getClazzTempName());
                user_tv.setText(clazzContentBean.getCreaterName());
                // isJoin == 1 selects the into_clazz label and the enter event; any other value
                // selects add_clazz and the join event. Both paths open the same
                // ClazzCreateSuccessActivity with this bean.
                final int isJoin = clazzContentBean.getIsJoin();
                if(isJoin == 1) {
                    add_tv.setText(getResources().getString(R.string.into_clazz));
                }else {
                    add_tv.setText(getResources().getString(R.string.add_clazz));
                }
                add_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isJoin == 1) {
                            TongJiUtils.tongJiOnEvent(ClazzCreateActivity.this,getResources().getString(R.string.id_RepeatingClass_EnterClass_Click));
                        }else {
                            TongJiUtils.tongJiOnEvent(ClazzCreateActivity.this,getResources().getString(R.string.id_RepeatingClass_JoinClass_Click));
                        }
                        // Dismisses the list before leaving. The result from the next screen
                        // arrives in onActivityResult under REQUEST_CREATE_SUCCESS_CODE.
                        mClazzListDialog.dismiss();
                        Intent intent = new Intent(ClazzCreateActivity.this,ClazzCreateSuccessActivity.class);
                        intent.putExtra("params1",clazzContentBean);
                        startActivityForResult(intent,REQUEST_CREATE_SUCCESS_CODE);
                    }
                });
            }
        });
    }
}
