/*
 * Lets the user edit one class-specific text value, either the class remark name or their own
 * nickname in that class, and submits it through ModifyClazzMyInfoPresenter. onCreate reads the
 * class id and then calls initData before initView, because initView switches on the type that
 * initData loads. initView sets the hint and any length limit for that type, and wires a clear
 * button that is shown only while the field has text. It also hooks the toolbar's complete item to
 * validate the text and call the matching presenter method, whose success callback sets RESULT_OK
 * and finishes this activity.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.enumeration.ModifyUserInfoEnum;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

@RequiresPresenter(ModifyClazzMyInfoPresenter.class)
public class ModifyClazzMyInfoActivity extends BaseActivity<ModifyClazzMyInfoPresenter> {
    ImageView img_clean_name;
    /**
     * Chooses which value is edited and which presenter call is made. It is null until initData
     * runs, and both switches in initView read it.
     */
    ModifyUserInfoEnum type;
    EditText et_modfiy_info;
    /**
     * Starting text from the "value" extra, written into the field as the last step of initView.
     */
    String vlaue;
    /**
     * Class id from the "params1" extra, 0 when the extra is absent, and sent with either update.
     */
    int clazzId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        clazzId = getIntent().getIntExtra("params1", 0);
        initTitle("个人信息");
        // Must run before initView, which switches on type.
        initData();
        initView();
    }

    private void initView() {
        et_modfiy_info = (EditText) findViewById(R.id.et_modfiy_info);
        img_clean_name = (ImageView) findViewById(R.id.img_clean_name);
        // Only the two listed types get a hint; any other value keeps the layout's default hint
        // and no length limit.
        switch (type) {
            case MODIFY_CLAZZREMARKNAME:
                et_modfiy_info.setHint("请输入班级备注名");

                break;
            case MODIFY_CLAZZNIKENAME:
                et_modfiy_info.setHint("请输入本班昵称");
                // The nickname is capped at 10 characters while typing or pasting. The remark name
                // has no filter here and is limited to 20 only when submitted.
                et_modfiy_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
        }
        img_clean_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_modfiy_info.getText().clear();
            }
        });
        et_modfiy_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s. Typing "a" shows the clear button, and
                // clearing the text back to length 0 hides it again.
                if (et_modfiy_info.getText().length()>0){
                    img_clean_name.setVisibility(View.VISIBLE);
                }else{
                    img_clean_name.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // toolbar comes from BaseActivity. Its item ids come from the menu inflated in
        // onCreateOptionsMenu.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.tv_complete) {
                    switch (type) {
                        case MODIFY_CLAZZREMARKNAME:
                            try {
                                // Empty-input failures arrive as InputNullException, whose message
                                // the catch below shows as a toast.
                                String string = StrUtils.checkEditString(et_modfiy_info, "请输入班级备注名");
                                String appname= BaseApplication.getInstance().getAppName();
                                // Spaces are removed before comparing, so the app name or the
                                // parents' app name typed with spaces between its characters still
                                // matches. A match clears the field and sends nothing.
                                if (!TextUtils.isEmpty(string) && (appname.equals(string.toString().replaceAll(" ",""))||getResources().getString(R.string.parents_app_name).equals(string.toString().replaceAll(" ",""))) ){
                                    et_modfiy_info.setText("");
                                    ToastUtils.show(ModifyClazzMyInfoActivity.this,"不能设置为该名称");
                                }else {
                                    // length < 21 allows at most 20 characters. A 21-character
                                    // name fails here, and the catch shows the message.
                                    StrUtils.checkString(string.length() < 21,"班级备注名不能超过20字");
                                    // clazzId is widened from int to long for the presenter.
                                    getPresenter().updateRemarkeName(clazzId,string);
                                }
                            } catch (InputNullException e) {
                                showToast(e.getMessage());
                            }
                            break;
                        case MODIFY_CLAZZNIKENAME:
                            try {
                                String string = StrUtils.checkEditString(et_modfiy_info, "请输入本班昵称");
                                String appname= BaseApplication.getInstance().getAppName();
                                if (!TextUtils.isEmpty(string) && (appname.equals(string.toString().replaceAll(" ","")) ||getResources().getString(R.string.parents_app_name).equals(string.toString().replaceAll(" ",""))) ){
                                    et_modfiy_info.setText("");
                                    ToastUtils.show(ModifyClazzMyInfoActivity.this,"不能设置为该名称");
                                }else {
                                    // No length check here, because the 10-character filter from
                                    // initView already limits the field.
                                    getPresenter().updateUserNikeName(clazzId, string);
                                }
                            } catch (InputNullException e) {
                                e.printStackTrace();
                                showToast(e.getMessage());
                            }
                            break;
                    }
                }
                // Returns true for every item, so each toolbar click is reported as handled,
                // whatever its id.
                return true;
            }
        });
        // Runs after the TextWatcher is attached, so a non-empty starting value makes the clear
        // button visible at once.
        et_modfiy_info.setText(vlaue);

    }

    private void initData() {
        // null when the extra is missing, since the cast of a null reference succeeds.
        type = (ModifyUserInfoEnum) getIntent().getSerializableExtra("type");
        vlaue = getIntent().getStringExtra("value");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.modify_user_info_menu_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
