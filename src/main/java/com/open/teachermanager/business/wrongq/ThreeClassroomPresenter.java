/*
 * Presenter for ThreeClassroomActivity that only passes onCreate through to BasePresenter and
 * loads nothing.
 */
package com.open.teachermanager.business.wrongq;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.BasePresenter;

public class ThreeClassroomPresenter extends BasePresenter<ThreeClassroomActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

}
