/*
 * Presenter bound to HorizontalMemberFragment that adds no behaviour beyond CommonPresenter's own
 * onCreate.
 */
package com.open.tpcommon.business.member;

import android.os.Bundle;

import com.open.tpcommon.basecommon.CommonPresenter;

public class HorizontalMemberPresenter extends CommonPresenter<HorizontalMemberFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
