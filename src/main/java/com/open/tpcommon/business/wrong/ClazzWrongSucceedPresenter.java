/*
 * Presenter for the publish-success screen; it adds nothing to CommonPresenter, and its onCreate
 * only calls the parent.
 */
package com.open.tpcommon.business.wrong;

import android.os.Bundle;

import com.open.tpcommon.basecommon.CommonPresenter;

public class ClazzWrongSucceedPresenter extends CommonPresenter<ClazzWrongSucceedActivity>{
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
