/*
 * Presenter attached to KeFuCenterActivity; onCreate only passes the saved state to MPresenter,
 * and registJpush does nothing when called.
 */
package com.open.teachermanager.business.more;

import android.os.Bundle;

import com.open.tplibrary.base.MPresenter;

public class KeFuCenterPresenter extends MPresenter<KeFuCenterActivity> {

    public final int REQUEST_REGIST = 2;
    private Object request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void registJpush() {

    }
}
