/*
 * Presenter for the collection screen that adds nothing beyond CommonPresenter's own creation
 * handling.
 */
package com.open.tpcommon.business.collect;

import android.os.Bundle;

import com.open.tpcommon.basecommon.CommonPresenter;

public class CollectPresenter extends CommonPresenter<CollectActivity> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }
}
