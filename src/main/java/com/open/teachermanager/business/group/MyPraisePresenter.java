/*
 * Fills in the list-specific parts of SpeakBasePresenter for MyPraiseActivity: onCall returns the
 * server API's getMyPraiseList observable for a paged request, and updateList ignores the received
 * bean and tells the activity to end its refresh and redraw.
 */
package com.open.teachermanager.business.group;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.business.speak.SpeakBasePresenter;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.factory.bean.speak.SpeakListRequest;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;

import rx.Observable;

public class MyPraisePresenter extends SpeakBasePresenter<MyPraiseActivity> {

	@Override
	public void updateList(MyPraiseActivity view, BroadSpeakListBean data) {
		view.updateList();
	}

	@Override
	public Observable<OpenResponse<BroadSpeakListBean>> onCall(BaseRequest<PagerAble<SpeakListRequest>> params) {
		return TApplication.getServerAPI().getMyPraiseList(params);
	}

}
