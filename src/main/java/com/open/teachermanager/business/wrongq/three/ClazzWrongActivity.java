/*
 * Hosts a ThreeClassFragment in fr_container and reloads its cards whenever an activity it started
 * returns RESULT_OK.
 */
package com.open.teachermanager.business.wrongq.three;

import android.content.Intent;
import android.os.Bundle;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;

/**
 * 当前班级的错题, 以卡片翻页显示(ThreeClassFragment 的班级列表)
 */
public class ClazzWrongActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h9_activity_fragment);
        initTitle("班级错题");
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fr_container, ThreeClassFragment.newInstance(0, 1)).commit();
        }
    }

    /** A question deleted in its detail (RESULT_OK) leaves the cards: they are loaded again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; the cast relies on fr_container holding the fragment added in
        // onCreate.
        if (resultCode == RESULT_OK) {
            ((ThreeClassFragment) getSupportFragmentManager().findFragmentById(R.id.fr_container)).onLeftRefreshing();
        }
    }
}
