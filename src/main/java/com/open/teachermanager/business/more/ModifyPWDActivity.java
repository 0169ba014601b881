/*
 * Password-change screen. The complete button validates the old, new and confirmation entries from
 * the three fields. If every check passes, it hands the old and new passwords to
 * ModifyPWDPresenter.modifyPWD.
 */
package com.open.teachermanager.business.more;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.StrUtils;

@RequiresPresenter(ModifyPWDPresenter.class)
public class ModifyPWDActivity extends BaseActivity<ModifyPWDPresenter> {
    TextView btn_complete;
    EditText et_old_password;
    EditText et_new_password;
    EditText et_confirm_password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        initTitle("修改密码");
        initView();
    }

    private void initView() {
        btn_complete = (TextView) findViewById(R.id.btn_complete);
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and the first one that throws InputNullException ends the
                // block. Only its message is toasted and modifyPWD is not reached.
                try {
                    String oldPWD = StrUtils.checkEditString(et_old_password, "请输入原密码");
                    String newPWD = StrUtils.checkEditString(et_new_password, "请输入新密码");
                    // Length must be 6 to 15: a 5-character password fails 5 > 5, and a
                    // 16-character one fails 16 < 16.
                    StrUtils.checkString(newPWD.length() > 5&&newPWD.length() < 16, "密码应在6-15位");
                    String confirmPWD = StrUtils.checkEditString(et_confirm_password, "请输入确认密码");
                    StrUtils.checkString(confirmPWD.equals(newPWD), "输入两次密码不一致");
                    // Runs after the confirmation check, so a new password equal to the old one is
                    // reported only once both new entries agree.
                    StrUtils.checkString(!newPWD.equals(oldPWD), "新密码与原密码一致");
                    getPresenter().modifyPWD(oldPWD, newPWD);
                } catch (InputNullException e) {
                    showToast(e.getMessage());
                }
            }
        });

    }
}
