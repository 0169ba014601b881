/*
 * Shows one wrong-question entry with controls for moving it into or out of the wrong-question
 * bank and for setting its level. onClickView calls addStroe or addFine on
 * TestWrongDetailPresenter, and the replies come back through onSuccessStroe and onSuccessFine,
 * which refresh the bank button and the state text. The bank button's label is itself the bank
 * state: updateView and onSuccessStroe set it, and onClickView reads it back to pick the request.
 * mLive keeps the last level asked for so onSuccessFine can pick its toast.
 */
package com.open.teachermanager.business.wrongq.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.open.teachermanager.R;
import com.open.teachermanager.business.wrongq.WrongDetailActivity;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.LogUtil;

@RequiresPresenter(TestWrongDetailPresenter.class)
public class TestWrongDetailActivity extends WrongDetailActivity<TestWrongDetailPresenter> {

    private String TAG = getClass().getSimpleName();

    @Bind(R.id.add_stroe_btn)
    Button add_stroe_btn;

    @Bind(R.id.add_fine_btn)
    Button add_fine_btn;

    @Bind(R.id.add_reset_btn)
    Button add_reset_btn;

    @Bind(R.id.add_state_tv)
    TextView stateTv;
    /**
     * onClickView compares the button text with mAddDb, so these labels decide which request a tap
     * sends.
     */
    private String mAddDb = "+错题库";
    private String mRemoveDb = "-出错题库";
    private String mLive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_detail_test);
        ButterKnife.bind(this);
        setupView();
    }

    private void setupView() {
        initTitle("错题详情");
        initToolbar();
        // mState is inherited from WrongDetailActivity; at this point any value other than GOOD or
        // PUBLIC, null included, shows the normal label.
        setState(mState);
    }

    /**
     * Null and levels other than GOOD and PUBLIC, such as QUALIFIED or BAD, fall to the same text
     * as NORMAL.
     */
    private void setState(String state) {
        String s;
        if ("GOOD".equals(state)) {
            s = "当前:精选";
        } else if ("PUBLIC".equals(state)) {
            s = "当前:公开";
        } else if ("NORMAL".equals(state)) {
            s = "当前:普通";
        } else {
            s = "当前:普通";
        }
        stateTv.setText(s);
    }

    @Override
    public void updateView(WrongDetailEntity detail) {
        super.updateView(detail);
        int isIntDb = detail.getBelongWrongTitleDatabase();
        LogUtil.i(TAG, "isIntDb = " + isIntDb);
        setDbBtnState(isIntDb);
    }

    @OnClick({R.id.add_stroe_btn, R.id.add_very_fine_btn, R.id.add_fine_btn, R.id.add_reset_btn, R.id.add_fault_btn
            , R.id.add_public_btn
    })
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.add_stroe_btn:
                String s = add_stroe_btn.getText().toString();
                // A label of mAddDb means the entry is out of the bank, so 1 asks to add it; any
                // other text, including the layout's own text before a label is set, sends 0.
                if (s.equals(mAddDb)) {
                    addStroe(mId, 1);
                } else {
                    addStroe(mId, 0);
                }
                break;
            case R.id.add_very_fine_btn:
                // mLive is set before the request so onSuccessFine can match its toast to the
                // level that was asked for.
                mLive = "GOOD";
                addFine(mId, mLive);
                break;
            case R.id.add_public_btn:
                mLive = "PUBLIC";
                addFine(mId, mLive);
                break;
            case R.id.add_reset_btn:
                mLive = "NORMAL";
                addFine(mId, mLive);
                break;
            case R.id.add_fine_btn:
                Toast.makeText(this, "add fine", Toast.LENGTH_LONG).show();
                mLive = "QUALIFIED";
                addFine(mId, mLive);
                break;

            case R.id.add_fault_btn:
                Toast.makeText(this, "add fine", Toast.LENGTH_LONG).show();
                mLive = "BAD";
                addFine(mId, mLive);
                break;
        }
    }

    /**
     * Values other than 0 and 1 leave the label as it was.
     */
    private void setDbBtnState(int isIntDb) {
        if (isIntDb == 0) {
            add_stroe_btn.setText(mAddDb);
        } else if (isIntDb == 1) {
            add_stroe_btn.setText(mRemoveDb);
        }
    }

    public void addStroe(long id, int db) {
        getPresenter().addStroe(id, db);
    }

    public void addFine(long id, String level) {
        getPresenter().addFine(id, level);
    }


    /**
     * 1 (now in the bank) toasts stocking in and any other value stocking out, as setDbBtnState
     * maps 1 to the remove label.
     */
    public void onSuccessStroe(int isIntDb) {
        if (isIntDb == 1) {
            Toast.makeText(this, "入库成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "出库成功", Toast.LENGTH_LONG).show();
        }
        setDbBtnState(isIntDb);
    }

    public void onSuccessFine(WrongDetailEntity entity) {
        // The label follows the level in the server's reply, not mLive; a null reply skips the
        // label but still reaches the toast.
        if (entity != null) {
            String level = entity.getWrongTitleLevel();
            setState(level);
        }

        // Only GOOD, PUBLIC and NORMAL have a success toast; QUALIFIED and BAD replies update the
        // label silently.
        if ("GOOD".equals(mLive)) {
            Toast.makeText(this, "+精选成功", Toast.LENGTH_LONG).show();
        } else if ("PUBLIC".equals(mLive)) {
            Toast.makeText(this, "+公共成功", Toast.LENGTH_LONG).show();
        } else if ("NORMAL".equals(mLive)) {
            Toast.makeText(this, "+普通成功", Toast.LENGTH_LONG).show();
        }
    }

}
