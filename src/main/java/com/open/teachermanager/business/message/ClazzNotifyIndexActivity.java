package com.open.teachermanager.business.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.tplibrary.factory.RequiresPresenter;

/**
 * 班级通知首页: 点标题在收到的通知和已发通知之间切换
 */
@RequiresPresenter(CLazzNotifyIndexPresenter.class)
public class ClazzNotifyIndexActivity extends BaseActivity<CLazzNotifyIndexPresenter> {

    private TextView tv_title;
    /**
     * Starts false, so the page opens on received notices. Each click on the title or the arrow
     * flips it and rebuilds the list.
     */
    private boolean isSend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazznotify_index);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View.OnClickListener switchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSend = !isSend;
                showNotify();
            }
        };
        tv_title.setOnClickListener(switchListener);
        findViewById(R.id.iv_arrow).setOnClickListener(switchListener);
        showNotify();
    }

    private void showNotify() {
        tv_title.setText(isSend ? "已发通知" : "班级通知");
        // A fresh fragment is built on every switch, and replace drops the previous one, so the
        // container only ever holds the current list.
        MyNotifyFragment fragment = new MyNotifyFragment();
        fragment.isSend = isSend;
        // Without an "intentClazzId" extra, the class id is 0.
        fragment.classId = getIntent().getLongExtra("intentClazzId", 0);
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_container, fragment).commit();
    }
}
