/*
 * Presenter for the homework-sent screen; it only forwards onCreate to the base presenter.
 */
package com.open.tpcommon.business.homework;

import android.os.Bundle;

import com.open.tpcommon.basecommon.CommonPresenter;

public class HomeworkSucceedPresenter extends
        CommonPresenter<HomeworkSucceedActivity> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
