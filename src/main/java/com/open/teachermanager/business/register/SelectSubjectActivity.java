/*
 * Provides a grid picker screen that subclasses reuse with their own presenter and wording.
 * onCreate only sets the layout. A subclass must call initView after that and before
 * updateDialogText or showStageDialog, because those methods use the views initView creates. The
 * presenter supplies the adapter through updateView. It receives addSubject with the typed name,
 * and submitSelectedCoures when the toolbar's complete item is tapped. updateSuccess returns the
 * chosen ids and names and closes the screen.
 */
package com.open.teachermanager.business.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.utils.DialogManager;

import java.util.ArrayList;

/**
 * 选择科目(或班级)的通用界面: 网格列表, 添加对话框, 完成时由 presenter 提交选中项
 */
public class SelectSubjectActivity<P extends SelectSubjectPresenter> extends BaseActivity<P> {

    private RecyclerView rv_subject;
    private Dialog addSubjectDialog;
    private EditText et_subject_name;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h9_activity_select_subject);
    }

    protected void initView() {
        rv_subject = (RecyclerView) findViewById(R.id.rv_subject);
        // The picker shows three columns.
        rv_subject.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button opens the name dialog, despite the method's name.
                showStageDialog();
            }
        });
        // The dialog is built once and reused; showStageDialog clears the text before each
        // showing.
        addSubjectDialog = new Dialog(this, R.style.MyDialog2);
        addSubjectDialog.setContentView(R.layout.dialog_add_subject_layout);
        et_subject_name = (EditText) addSubjectDialog.findViewById(R.id.et_subject_name);
        tv_title = (TextView) addSubjectDialog.findViewById(R.id.tv_title);
        addSubjectDialog.findViewById(R.id.btn_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAddDialog();
            }
        });
        addSubjectDialog.findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_subject_name.getText().toString();
                // Only an empty string is rejected; a name made of spaces is passed on.
                if (name.length() == 0) {
                    noneAddNameDialog();
                    return;
                }
                // The loading view is shown before the add request starts, so a second tap cannot
                // fire during it.
                DialogManager.showNetLoadingView(SelectSubjectActivity.this);
                getPresenter().addSubject(name);
            }
        });
        // Without a toolbar no listener is set, and the complete item does nothing.
        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returns true for every item, so all menu clicks count as handled even when
                    // they are not the complete item.
                    if (item.getItemId() == R.id.tv_complete) {
                        getPresenter().submitSelectedCoures();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the user-info edit menu, which provides the tv_complete item.
        getMenuInflater().inflate(R.menu.modify_user_info_menu_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void updateView(BaseQuickAdapter<SelecterAddBean> adapter) {
        rv_subject.setAdapter(adapter);
    }

    protected void updateDialogText(String title, String hintName) {
        tv_title.setText(title);
        et_subject_name.setHint(hintName);
    }

    public void showStageDialog() {
        et_subject_name.getText().clear();
        addSubjectDialog.show();
    }

    public void dismissAddDialog() {
        addSubjectDialog.dismiss();
    }

    protected void noneAddNameDialog() {
        showToast("请输入学科名称");
    }

    /**
     * The default returns false for any count, leaving the hook for subclasses to override.
     */
    protected boolean overMaxSeleteDialog(int overCount) {
        return false;
    }

    protected void noneSelectSubjectDialog() {
        showToast("请选择学科");
    }

    public void updateSuccess(ArrayList<Integer> selectSubjectId, String selectSubjectName) {
        // The ids go under "selectId" and the names under "selectData". The loading view is closed
        // before the screen finishes.
        DialogManager.dismissNetLoadingView();
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("selectId", selectSubjectId);
        intent.putExtra("selectData", selectSubjectName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
