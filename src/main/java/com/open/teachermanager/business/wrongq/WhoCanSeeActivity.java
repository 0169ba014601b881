/*
 * Lets the user choose who may see an item, ALL or SELF, and marks the choice with one of two
 * check marks. The starting choice arrives in the extra params1. Tapping a row updates both the
 * marks and the choice, and the done button returns the choice in the extra params2 with
 * RESULT_OK. Back finishes without setting a result.
 */
package com.open.teachermanager.business.wrongq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;

public class WhoCanSeeActivity extends BaseActivity {

    @Bind(R.id.allpeople)
    RelativeLayout allpeople;
    @Bind(R.id.only_self)
    LinearLayout onlySelf;
    @Bind(R.id.btn_right)
    TextView btnRight;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.gou_raw1)
    ImageView gouRaw1;
    @Bind(R.id.gou_raw2)
    ImageView gouRaw2;
    /**
     * Holds the current choice, "ALL" or "SELF", and is the value that done sends back.
     */
    private String gongkai;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_can_see);
        ButterKnife.bind(this);
        tvTitle.setText("谁可以看");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("完成");
        // params1 is required: a missing extra leaves gongkai null and the equals call throws. Any
        // value other than ALL or SELF leaves both marks as the layout sets them.
        gongkai = getIntent().getStringExtra("params1");
        if (gongkai.equals("ALL")) {
            gouRaw1.setVisibility(View.VISIBLE);
            gouRaw2.setVisibility(View.GONE);
        }
        if (gongkai.equals("SELF")) {
            gouRaw2.setVisibility(View.VISIBLE);
            gouRaw1.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_back, R.id.allpeople, R.id.only_self,R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.allpeople:
                gouRaw1.setVisibility(View.VISIBLE);
                gouRaw2.setVisibility(View.GONE);
                gongkai = "ALL";
                break;
            case R.id.only_self:
                gouRaw2.setVisibility(View.VISIBLE);
                gouRaw1.setVisibility(View.GONE);
                gongkai = "SELF";
                break;
            case R.id.btn_right:
                // This intent only carries the result extra; setResult hands it to whichever
                // activity started this one for a result.
                Intent intent = new Intent(this, AddWrongActivity.class);
                intent.putExtra("params2", gongkai);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
