/*
 * Reuses the subject selection screen to pick classes. It supplies a class-specific title, dialog
 * text and toasts, a selection limit, and a result that returns the chosen class ids.
 */
package com.open.teachermanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;

import com.open.teachermanager.business.register.SelectSubjectActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;

import java.util.ArrayList;

@RequiresPresenter(SelectClassPresenter.class)
public class SelectClassActivity extends SelectSubjectActivity<SelectClassPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle("管理班级");
        initView();
        updateDialogText("添加班级", "请输入班级名称 （例：三1班）");
        setMaxSelected();
    }

    /**
     * Defaults to 8; setMaxSelected lowers it to 1 when the "intentboolean" extra is true, and
     * that extra defaults to false.
     */
    private int maxSelected = 8;

    private void setMaxSelected() {
        boolean isOneSelectClazz = getIntent().getBooleanExtra("intentboolean", false);
        if (isOneSelectClazz) {
            maxSelected = 1;
        } else {
            maxSelected = 8;
        }
    }

    @Override
    protected void noneAddNameDialog() {
        showToast("请输入班级名称");
    }

    @Override
    protected boolean overMaxSeleteDialog(int overCount) {
        // Returns true when the limit is reached; with a limit of 1, a count of 1 already shows
        // the toast.
        if (overCount >= maxSelected) {
            showToast("最多选择" + maxSelected + "个班级");
            return true;
        }
        return false;
    }

    @Override
    protected void noneSelectSubjectDialog() {
        showToast("请选择班级");
    }

    @Override
    public void updateSuccess(ArrayList<Integer> selectSubjectId, String selectSubjectName) {
        DialogManager.dismissNetLoadingView();
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("selectId", selectSubjectId);
        intent.putExtra("selectData", selectSubjectName);
        // Result code 1002 carries the selected ids under "selectId" and the name string under
        // "selectData".
        setResult(1002, intent);
        finish();
    }

    @Override
    public void showStageDialog() {

        super.showStageDialog();


    }


}
