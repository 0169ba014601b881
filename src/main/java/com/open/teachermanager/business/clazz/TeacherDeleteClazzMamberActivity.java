/*
 * Turns the member list screen into a two-step delete. Tapping the text button enters selection
 * mode and shows the icon button. Tapping the icon leaves selection mode, copies the adapter's
 * selected members into the shared ClazzUtils set and calls deleteMember. A flag records that a
 * delete was issued, so onBack can report result code 11; the back icon and the hardware back key
 * both go through onBack.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.open.teachermanager.R;
import com.open.teachermanager.utils.ClazzUtils;

/**
 *   删除成员
 */
public class TeacherDeleteClazzMamberActivity extends DeleteClazzMemberActivity {
    private boolean isDeleted; //是否删除了成员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Delete is enabled only when isManager equals 1.
        setDeleteStatus(isManager == 1);
    }


    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("删除成员");

        // The icon starts hidden; only the text button shows until selection mode is entered.
        iv_right.setImageResource(R.mipmap.save_icon);
        iv_right.setVisibility(View.GONE);
        tv_right.setText("删除");
        tv_top_todo.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            case R.id.iv_right:
                iv_right.setVisibility(View.GONE);
                tv_right.setVisibility(View.VISIBLE);
                //修改当前状态为非多选
                clazzMemberStickyAdapter.isSelectState = false;
                tv_top_todo.setVisibility(View.GONE);
                clazzMemberStickyAdapter.notifyDataSetChanged();
                //更新选择成员到集合
                ClazzUtils.getInstance().clearSelectMember();
                ClazzUtils.getInstance().selectMembers(clazzMemberStickyAdapter.getSelectedMember());
                deleteMember();
                // Set as soon as a delete is requested, whatever its outcome, so onBack reports
                // 11.
                isDeleted = true;
                break;
            case R.id.tv_right:
                tv_right.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                //修改当前状态为选择成员
                clazzMemberStickyAdapter.isSelectState = true;
                tv_top_todo.setVisibility(View.VISIBLE);
                clazzMemberStickyAdapter.notifyDataSetChanged();

                break;
        }
    }


    public void onBack() {
        if (isDeleted) {
            // With no delete, no result is set and the caller gets the default canceled result.
            setResult(11);
        }
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //判断触发时间（因为按一次返回键此回调会触发两次）
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0) {
            // Consuming the first back release avoids a second onBack call and the default finish.
            onBack();

            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
