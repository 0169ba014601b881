/*
 * Gives this module a presenter base that adds nothing to MPresenter.
 */
package com.open.tpcommon.basecommon;

import com.open.tplibrary.base.MPresenter;

public class CommonPresenter<View> extends MPresenter<View> {

}
