/*
 * Presenter named by ModifyUserInfoActivity's RequiresPresenter annotation; its onCreate only
 * passes the saved state on to MPresenter.
 */
package com.open.teachermanager.business.more;

import android.os.Bundle;

import com.open.tplibrary.base.MPresenter;

public class ModifyUserInfoPresenter extends MPresenter<ModifyUserInfoPresenter> {


    public final int REQUEST_REGIST=2;
    private Object request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
