/*
 * Screen for composing and sending a class notification. It reads the class from the launching
 * intent and lets the user pick receivers in ClazzMemberActivity, with the chosen members held in
 * the ClazzUtils singleton and the "all" flags returned in the result. The user also sets a
 * validity period and a reply switch. The menu action checks the text, joins the selected user ids
 * and hands everything to SenNotifyPresenter. The presenter calls back sendSucess, which opens the
 * success screen, and that screen's OK result is forwarded to the caller with
 * MainFragment.RESULTCODE_NOTIFY.
 */
package com.open.teachermanager.business.clazz;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.ImgPickWithTxtActivity;
import com.open.teachermanager.business.main.MainFragment;
import com.open.teachermanager.utils.ClazzUtils;
import com.open.tpcommon.factory.bean.ClazzItemBean;
import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.SlideSwitch;
import com.open.tplibrary.common.view.wheelview.SinglePickerPopWin;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 发通知布局
 */
@RequiresPresenter(SenNotifyPresenter.class)
@Route("sendNotifyActivity")
public class SendNotifyActivity extends ImgPickWithTxtActivity<SenNotifyPresenter> {
    private String TAG = getClass().getSimpleName();
    /**
     * Remark names of the selected members, refilled on each member-selection result and used to
     * build the receiver label.
     */
    ArrayList<String> clazzMateNames = new ArrayList<String>();
    final int COLOR_NAME_DEFAULT = 0xfffb9946;
    SlideSwitch sS_allow;

    /**
     * Request codes that onActivityResult uses to tell the member picker apart from the success
     * screen.
     */
    final int REQUEST_SELECTMEMBER = 99;
    final int REQUEST_SUCESS = 100;

    /**
     * Current validity choice; its index in pickerStageData becomes the expiration value.
     */
    String mStrStage = "不开启";
    /**
     * Index 0 is "不开启" and indexes 1 to 7 hold the day options, so each index equals the number of
     * days.
     */
    ArrayList<String> pickerStageData = new ArrayList<String>();
    TextView tv_sign,tv_add_receive;
    /**
     * Set to 1 when the switch opens and 0 when it closes; it starts at 1.
     */
    int repliable = 1;
    ClazzItemBean clazzItemBean;

    /**
     * By default all parents are receivers and teachers are not. Both flags go to the member
     * picker and to the request.
     */
    private boolean mIsAllTeacher = false;
    private boolean mIsAllParents = true;
    /**
     * Public because the presenter's error handler resets it. A send is issued only while it is
     * false.
     */
    public boolean mSuccess = false;


    @Override
    protected int getCotentViewId() {
        return R.layout.activity_sendnotify;
    }

    @Override
    public void onDeleteClick(View view, int position) {}

    @Override
    protected void onCreate(Bundle savedState) {
        // The extras are read before the base class sets up, so clazzItemBean is available from
        // the start.
        getIntentData();
        super.onCreate(savedState);
        initTitle("发通知");
        initView();

        pickerStageData.add("不开启");
        // (i+1) is added before the string, so i = 0 gives "1天有效期" and i = 6 gives "7天有效期".
        for(int i= 0 ;i < 7;i++){
            pickerStageData.add(i+1+"天有效期");
        }
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // When the intent has no extras the fallback also finds nothing, and clazzItemBean stays
        // null.
        if(bundle != null){
            clazzItemBean = (ClazzItemBean) bundle.getSerializable("params1");
        }else{
            clazzItemBean = (ClazzItemBean)getIntent().getSerializableExtra("params1");
        }
    }


    private void initView() {
        edit_speak_content.setHint("请输入通知内容..");
        menuClick = new Action1<MenuItem>() {
            @Override
            public void call(MenuItem item) {
                try {
                    String strContent =  StrUtils.checkEditString(edit_speak_content,"请输入发帖内容");
                    StrUtils.checkString(strContent.length() <= 500,"发帖不能超过500字");
                    DialogManager.showNetLoadingView(SendNotifyActivity.this);

                } catch (InputNullException e) {
                    e.printStackTrace();
                    SendNotifyActivity.this.showToast(e.getMessage());
                }
            }
        };


        tv_add_receive = (TextView) findViewById(R.id.tv_add_receive);
        tv_add_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择收信人
                Intent it = new Intent(SendNotifyActivity.this,ClazzMemberActivity.class);
                // The class id and current flags go to the picker; the picker's result comes back
                // under REQUEST_SELECTMEMBER.
                it.putExtra("params1",clazzItemBean.getIdentification());
                it.putExtra("params2", mIsAllTeacher);
                it.putExtra("params3", mIsAllParents);
                it.putExtra("intentstring", clazzItemBean.getClazzRemarkName());
                it.putExtra("intentboolean", true);
                startActivityForResult(it,REQUEST_SELECTMEMBER);
            }
        });
        sS_allow = (SlideSwitch) findViewById(R.id.sS_allow);
        tv_sign = (TextView) findViewById(R.id.tv_sign);

        sS_allow.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                repliable = 1;
            }

            @Override
            public void close() {
                repliable = 0;
            }
        });


        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStageDialog();
            }
        });
        // This assignment replaces the earlier handler, so this version runs on the menu click.
        menuClick = new Action1<MenuItem>() {
            @Override
            public void call(MenuItem item) {

                //选人
                StringBuilder sb;
                // Joins the selected member ids with commas; for example, ids 5 and 9 become
                // "5,9".
                if(!ClazzUtils.getInstance().getSelectMember().isEmpty()){
                    sb = new StringBuilder();
                    for(ClazzMemberBean member : ClazzUtils.getInstance().getSelectMember()){
                        String type = member.getUserType();
                        LogUtil.i(TAG,"ClazzMemberBean userType = " + type);
                        sb.append(member.getUserId());
                        sb.append(",");
                    }
                    // Removes the trailing comma. This runs only when the selection is non-empty,
                    // so the builder is never empty here.
                    sb.deleteCharAt(sb.length() -1);
                }else {
                    sb =  new StringBuilder();
                }

                LogUtil.i(TAG,"ClazzMemberBean sb = " + sb);
                // The index of the chosen label is the day count: "3天有效期" gives 3 and "不开启" gives
                // 0.
                int expiration = pickerStageData.indexOf(mStrStage);
                try {
                    // Both checks throw InputNullException with the given message, for empty text
                    // or more than 500 characters. The catch below shows it as a toast, so the
                    // loading view appears only when both checks pass.
                    String strContent =  StrUtils.checkEditString(edit_speak_content,"请输入发帖内容");
                    StrUtils.checkString(strContent.length() <= 500,"发帖不能超过500字");
                    DialogManager.showNetLoadingView(SendNotifyActivity.this);
                    String sendString = sb.toString();
                    // At least one receiver source is needed: all parents, all teachers, or picked
                    // members. Otherwise the loading view is dismissed and the user is asked to
                    // choose receivers.
                    if(mIsAllParents||mIsAllTeacher||!ClazzUtils.getInstance().getSelectMember().isEmpty()){
                        if(!mSuccess) {
                            TongJiUtils.tongJiOnEvent(SendNotifyActivity.this,getResources().getString(R.string.id_noticeSender_click));
                            // signable is 1 when a period is chosen and otherwise equals
                            // expiration. For example, "2天有效期" sends signable 1 and expiration 2,
                            // while "不开启" sends 0 and 0.
                            getPresenter().sendNotify(strContent,clazzItemBean.getIdentification(),expiration > 0 ? 1 : expiration,repliable,expiration,sendString,mIsAllParents,mIsAllTeacher);
                        }
                    }else{
                        DialogManager.dismissNetLoadingView();
                        ToastUtils.show(SendNotifyActivity.this,"请选择收信人");
                    }
                } catch (InputNullException e) {
                    e.printStackTrace();
                    SendNotifyActivity.this.showToast(e.getMessage());
                }
            }
        };
    }

    /**
     * Success callback from the presenter: it resets the flag and opens the success screen with
     * the notification and class. That screen's result is handled under REQUEST_SUCESS.
     */
    public void sendSucess(ClazzNotify notify){
        mSuccess = false;
        Intent it = new Intent(SendNotifyActivity.this,SendNotifySucessActivity.class);
        it.putExtra("params1",notify);
        it.putExtra("params2",clazzItemBean);
        this.startActivityForResult(it,REQUEST_SUCESS);
    }

    //添加选择收件人.
    private void changeReceive(boolean isTeachAll,boolean isParAll) {
        // Stores the flags returned by the picker, then rebuilds the receiver label from them and
        // the singleton selection.
        mIsAllTeacher = isTeachAll;
        mIsAllParents = isParAll;
        StringBuilder sb = new StringBuilder();
        int maxLength = 15;
        ArrayList<int[]> colorPositions = new ArrayList<>();

        int colorCount = 0;
        // Takes at most 15 names, each followed by "、", and records the start and end offset of
        // each name.
        for(int i =0 ;i < clazzMateNames.size();i++){
            String name = clazzMateNames.get(i);
            if(colorCount < maxLength){
                colorPositions.add(new int[]{sb.length(), sb.length() + name.length()});
                sb.append(name);
                sb.append("、");
                colorCount++;
            }else {
                break;
            }
        }

        // Scans the selection for the user types "teacher" and "parents", which pick the label
        // branch below.
        boolean isContainTeacher = false;
        boolean isContainParent = false;
        if(!ClazzUtils.getInstance().getSelectMember().isEmpty()){
            for(ClazzMemberBean item : ClazzUtils.getInstance().getSelectMember()){
                String type = item.getUserType();
                if("teacher".equals(type)){
                    isContainTeacher = true;
                }
                if("parents".equals(type)){
                    isContainParent = true;
                }
            }
        }

//        ① 只选中部分家长
        StringBuilder parentsSb = new StringBuilder();
        if(!ClazzUtils.getInstance().getSelectMember().isEmpty() && isContainParent){
            ArrayList<ClazzMemberBean> datas = ClazzUtils.getInstance().getSelectMember();
            for(int i = 0;i < datas.size();i++){
                ClazzMemberBean item = datas.get(i);
                String type = item.getUserType();
                if("parents".equals(type)){
                    parentsSb.append(item.getUserRemarkName());
                    parentsSb.append("、");
                }
            }
        }
        StringBuilder teachSb = new StringBuilder();
        if(!ClazzUtils.getInstance().getSelectMember().isEmpty() && isContainTeacher){
            ArrayList<ClazzMemberBean> datas = ClazzUtils.getInstance().getSelectMember();
            for(int i = 0;i <datas.size();i++){
                ClazzMemberBean item = datas.get(i);
                String type = item.getUserType();
                if("teacher".equals(type)){
                    teachSb.append(item.getUserRemarkName());
                    teachSb.append("、");
                }
            }
        }
        LogUtil.i(TAG,"changeReceive mIsAllTeacher = " + mIsAllTeacher + " mIsAllParents = " + mIsAllParents);
        // The branch order matters. For example, all parents with no picked teacher shows "全部家长",
        // while all parents plus a picked teacher shows "全部家长," followed by the teacher names. Any
        // other mix falls back to the list of up to 15 names.
        if(mIsAllParents&& !mIsAllTeacher && !isContainTeacher){
            tv_add_receive.setText("全部家长");
        }else if(mIsAllParents && mIsAllTeacher){
            tv_add_receive.setText("全部家长,全部老师");
        }else if(mIsAllTeacher && !mIsAllParents && !isContainParent){
            tv_add_receive.setText("全部老师");
        }else if(!mIsAllTeacher && !mIsAllParents && !isContainParent && !isContainTeacher){
            tv_add_receive.setText("");
        }else if(mIsAllTeacher && !mIsAllParents && isContainParent ){
            tv_add_receive.setText("全部老师,"+ parentsSb.toString());
        }else if(mIsAllParents && !mIsAllTeacher && isContainTeacher){
            tv_add_receive.setText("全部家长,"+ teachSb.toString());
        }else {
            tv_add_receive.setText(sb.toString());
        }
    }



    private void showStageDialog() {
        // The keyboard is closed first so it does not cover the picker popup.
        ScreenUtils.closeKeybord(this);
        SinglePickerPopWin singlePickerPopWin = new SinglePickerPopWin.Builder(SendNotifyActivity.this
                , new SinglePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String value) {
                // Saves the exact label, which the menu handler later looks up by index.
                mStrStage = value;
                tv_sign.setText(value);

            }
        }).dataList(pickerStageData).build();
        singlePickerPopWin.showPopWin(SendNotifyActivity.this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared selection is cleared only when the screen is finishing, so it survives the
        // pause caused by opening the member picker.
        if(isFinishing()){
            ClazzUtils.getInstance().clearSelectMember();
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data ){
        super.onActivityResult(requestCode,resultCode,data);
        LogUtil.i(TAG,"onActivityResult requestCode = "+ requestCode + " resultCode = " + resultCode);
        // Rebuilds the names from the singleton. If the result has no data, both flags default to
        // true.
        if(REQUEST_SELECTMEMBER == requestCode  && resultCode == RESULT_OK){
            clazzMateNames.clear();
            for(ClazzMemberBean item :  ClazzUtils.getInstance().getSelectMember()){
                clazzMateNames.add(item.getUserRemarkName());
            }
            boolean isTeach = true;
            boolean isParents= true;
            if(data != null){
                isTeach = data.getBooleanExtra("params1",true);
                isParents = data.getBooleanExtra("params2",true);
                LogUtil.i(TAG,"isAllTeacher = "+isTeach + " isAllParents = "+isParents);
            }
            changeReceive(isTeach,isParents);

        }else if(requestCode == REQUEST_SUCESS && resultCode == RESULT_OK){
            Intent it = new Intent();
            it.putExtra("params1",(ClazzNotify)data.getSerializableExtra("params1"));
            setResult(MainFragment.RESULTCODE_NOTIFY,it);
            finish();
        }
    }

}
