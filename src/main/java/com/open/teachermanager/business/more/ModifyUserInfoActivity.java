/*
 * Edits one user-info field, chosen by the ModifyUserInfoEnum passed as the "type" extra, starting
 * from the "value" extra. A nickname is capped at 10 characters and refused when, with spaces
 * removed, it equals either app name. A phone number must pass StrUtils.isMobileNum. An accepted
 * value goes back under "requestData" with the enum's value as result code, and the screen
 * finishes. A clear icon empties the field and is shown only while the field has text.
 */
package com.open.teachermanager.business.more;

import android.content.Intent;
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

@RequiresPresenter(ModifyUserInfoPresenter.class)
public class ModifyUserInfoActivity extends BaseActivity<ModifyUserInfoPresenter> {
    EditText et_modfiy_info;
    ImageView img_clean_name;
    ModifyUserInfoEnum type;
    String vlaue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        initTitle("个人信息");
        // initData must run first: initView switches on type and ends by writing vlaue into the
        // field.
        initData();
        initView();
    }

    private void initView() {
        et_modfiy_info = (EditText) findViewById(R.id.et_modfiy_info);
        img_clean_name = (ImageView) findViewById(R.id.img_clean_name);

        // Only the hint and, for nicknames, the length filter differ by type; phone input gets no
        // filter here.
        switch (type) {
            case MODIFY_NICKNAME:
                et_modfiy_info.setHint("请输入昵称");
                //设置EditText文本为10的长度
                et_modfiy_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case MODIFY_PHONE:
                et_modfiy_info.setHint("请输入电话号码");
                break;
        }

        img_clean_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_modfiy_info.getText().clear();
            }
        });
        et_modfiy_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // GONE on empty removes the icon from the layout rather than leaving a blank gap.
                if (et_modfiy_info.getText().length() > 0) {
                    img_clean_name.setVisibility(View.VISIBLE);
                } else {
                    img_clean_name.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Menu taps arrive through the base class's toolbar. Only the tv_complete item validates
        // and returns, and every tap is reported as handled by returning true.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.tv_complete) {
                    switch (type) {
                        case MODIFY_NICKNAME:
                            try {

                                String name = StrUtils.checkEditString(et_modfiy_info, "请输入昵称");

                                //app名字
                                String appName = BaseApplication.getInstance().getAppName();

                                // The ternary yields false for empty input. Otherwise all spaces
                                // are stripped before comparing with the app name and the
                                // parents_app_name string. If the app name were "AB", an entry of
                                // "A B" would be refused, the field emptied and a toast shown.
                                if(TextUtils.isEmpty(name) ? false : (appName.equals(name.toString().replaceAll(" ","")) || getResources().getString(R.string.parents_app_name).equals(name.toString().replaceAll(" ","")))){

                                    //重置名字
                                    et_modfiy_info.setText("");

                                    ToastUtils.show(ModifyUserInfoActivity.this,"不能设置为该名称");
                                }else{
                                    Intent data = new Intent();

                                    // The phone reply uses the same requestData key, so only the
                                    // result code, MODIFY_NICKNAME.getValue(), distinguishes this
                                    // reply.
                                    data.putExtra("requestData", name);

                                    setResult(ModifyUserInfoEnum.MODIFY_NICKNAME.getValue(), data);
                                    finish();
                                }

                            } catch (InputNullException e) {
                                showToast(e.getMessage());
                            }
                            break;
                        case MODIFY_PHONE:
                            String phone = null;
                            try {
                                phone = StrUtils.checkEditString(et_modfiy_info, "请填写手机号");
                                // The number must first be non-empty and then pass isMobileNum. A
                                // failure raising InputNullException lands in the catch, shows its
                                // message and keeps the screen open.
                                StrUtils.checkString(StrUtils.isMobileNum(phone), "请输入正确的手机号");
                                Intent data = new Intent();
                                data.putExtra("requestData", phone);
                                setResult(ModifyUserInfoEnum.MODIFY_PHONE.getValue(), data);
                                finish();
                            } catch (InputNullException e) {
                                e.printStackTrace();
                                showToast(e.getMessage());
                            }
                            break;
                    }

                }

                return true;
            }
        });


        // Set after the TextWatcher is attached, so the clear icon already reflects the initial
        // value.
        et_modfiy_info.setText(vlaue);
    }

    private void initData() {
        type = (ModifyUserInfoEnum) getIntent().getSerializableExtra("type");
        vlaue = getIntent().getStringExtra("value");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose items reach the toolbar listener set in initView.
        getMenuInflater().inflate(R.menu.modify_user_info_menu_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }


}
