/*
 * First of two screens: the user picks one wrong cause from a list the presenter loads, and the
 * choice is held in the SelectReasonLedgeUtil singleton. "Next" opens SelectKnowLedgeActivity with
 * the same course id; when that screen returns RESULT_OK, this one returns RESULT_OK to its own
 * caller and closes, while back closes without a result.
 */
package com.open.teachermanager.business.wrongq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.tplibrary.common.view.TeacherMultiLineRadioGroup;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.WrongCauseEntity;
import com.open.tplibrary.utils.SelectReasonLedgeUtil;

import java.util.List;

@RequiresPresenter(WrongCausePresenter.class)
public class SelectReasonActivity extends BaseActivity<WrongCausePresenter> implements TeacherMultiLineRadioGroup
        .OnCheckedChangedListener {
    @Bind(R.id.reason_multiLineradiogroup)
    TeacherMultiLineRadioGroup reasonTeacherMultiLineradiogroup;

    @Bind(R.id.btn_right)
    TextView btnRight;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * Built into the group in the same order, so the index in onItemChecked selects the matching
     * entity.
     */
    List<WrongCauseEntity> currentWrongCauseEntities;

    /**
     * Read from "params2" and passed on unchanged under the same key.
     */
    String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_reason);
        ButterKnife.bind(this);
        courseId = getIntent().getStringExtra("params2");
        tvTitle.setText("选择错因");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("下一步");
        getPresenter().getWrongQuestionList();
    }

    /**
     * A null or empty list leaves the group untouched and registers no listener, so no cause can
     * be chosen.
     */
    public void loadSucess(List<WrongCauseEntity> list) {
        currentWrongCauseEntities = list;
        if (currentWrongCauseEntities != null && !currentWrongCauseEntities.isEmpty()) {
            reasonTeacherMultiLineradiogroup.clearChecked();
            reasonTeacherMultiLineradiogroup.removeAllViews();
            reasonTeacherMultiLineradiogroup.addAllWrongCauseEntity(currentWrongCauseEntities);
            // The listener is set after the items are added.
            reasonTeacherMultiLineradiogroup.setOnCheckChangedListener(this);
        }
    }

    /**
     * Clearing before setting keeps at most one cause in the singleton; unchecking any item clears
     * it entirely.
     */
    @Override
    public void onItemChecked(TeacherMultiLineRadioGroup mutil_radio_group, int index, boolean isChecked) {
        if (isChecked) {
            SelectReasonLedgeUtil.getInstance().clearCurrentSelectWrongCauseEntity();
            SelectReasonLedgeUtil.getInstance().setCurrentSelectWrongCauseEntity(currentWrongCauseEntities.get(index));
        } else {
            SelectReasonLedgeUtil.getInstance().clearCurrentSelectWrongCauseEntity();
        }
    }

    @OnClick({R.id.btn_right, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                Intent intent = new Intent(this, SelectKnowLedgeActivity.class);
                intent.putExtra("params2", courseId);
                // Request code 1 is the only case onActivityResult handles.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the knowledge screen, keeps this screen open
        // with its current choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK, new Intent(this, AddWrongActivity.class));
                    finish();
                    break;
            }
        }
    }
}
