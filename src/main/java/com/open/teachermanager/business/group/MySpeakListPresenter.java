/*
 * Presenter for MySpeakListActivity whose only added behaviour is registJpush, which calls the
 * base start method with REQUEST_REGIST, value 2.
 */
package com.open.teachermanager.business.group;

import android.os.Bundle;

import com.open.tplibrary.base.MPresenter;

public class MySpeakListPresenter extends MPresenter<MySpeakListActivity> {
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
	}

	public final int REQUEST_REGIST = 2;
	private Object request;

	public void registJpush() {
		start(REQUEST_REGIST);
	}

}
