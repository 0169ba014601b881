/*
 * Presenter for ClazzNotifyIndexActivity that adds nothing to its base class's creation step and
 * defines request code 2.
 */
package com.open.teachermanager.business.message;

import android.os.Bundle;

import com.open.tplibrary.base.MPresenter;

public class CLazzNotifyIndexPresenter extends MPresenter<ClazzNotifyIndexActivity> {

    public final int REQUEST_REGIST = 2;
    private Object request;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

    public void registJpush() {
    }

}
