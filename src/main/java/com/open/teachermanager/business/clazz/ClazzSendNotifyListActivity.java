/*
 * Hosts MyNotifyFragment in sent-notices mode for one class, under a title bar whose back button
 * finishes the screen.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.message.MyNotifyFragment;

/**
 * 我发送的通知
 */
public class ClazzSendNotifyListActivity extends BaseActivity {

    MyNotifyFragment mySendNotifyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazznotify_index);
        initView();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mySendNotifyFragment = new MyNotifyFragment();
        // Both fields are set before the transaction commits; the class id comes from the
        // "intentClazzId" long extra, or 0 if it is absent.
        mySendNotifyFragment.isSend = true;
        mySendNotifyFragment.classId = getIntent().getLongExtra("intentClazzId", 0);
        // replace removes any fragment already in fr_container.
        fragmentTransaction.replace(R.id.fr_container, mySendNotifyFragment);
        fragmentTransaction.commit();
    }

    private void initView() {
        TextView textView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hides the arrow icon of the shared title layout.
        findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        textView.setText("已发通知");
    }

}
