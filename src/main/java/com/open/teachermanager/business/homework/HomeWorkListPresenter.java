/*
 * Drives the homework list screen through two restartable requests, one that fetches a page of
 * homework and one that deletes an entry. The list request sends the pagerAble of the load-more
 * container the activity sets. On success it marks which entries begin a new calendar day, hands
 * the page to the container and calls updateList. currentDateStr keeps the last seen day across
 * pages, so a day split over two pages gets one header. It is reset on page 1. deleteHomeWork
 * stores the request in a field before starting, because the request factory reads it there.
 */
package com.open.teachermanager.business.homework;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.factory.bean.homewrok.DeleteHomeWorkRequest;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeListResponse;
import com.open.tpcommon.factory.bean.homewrok.HomeWorkListRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.StrUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class HomeWorkListPresenter extends MPresenter<HomeWorkListActivity> {
	/**
	 * Restartable IDs passed to start(); each maps to one factory and callback pair registered in
	 * onCreate.
	 */
	public final int REQUEST_LIST = 2;
	public final int DELETE_HOMEWORK = 1;
	OpenLoadMoreDefault<HomeWorkListRequest, HomeListEntity> loadMoreContainer;
	/**
	 * Date of the last entry processed, kept between pages so header marking continues across page
	 * boundaries.
	 */
	private String currentDateStr = "";
	BaseRequest<DeleteHomeWorkRequest> baseRequest;
	
	public void setLoadMoreContainer(
			OpenLoadMoreDefault<HomeWorkListRequest, HomeListEntity> openLoadMoreDefault) {
		this.loadMoreContainer = openLoadMoreDefault;
	}
	
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<HomeListResponse>>>() {
			@Override
			public Observable<OpenResponse<HomeListResponse>> call() {
				BaseRequest<PagerAble> request = new BaseRequest<PagerAble>();
				request.setParams(loadMoreContainer.pagerAble);
				return TApplication.getServerAPI().getPublishListHomeWorkList(request);
			}
		}, new NetCallBack<HomeWorkListActivity, HomeListResponse>() {
			@Override
			public void callBack(HomeWorkListActivity modeActivity,
					HomeListResponse integralListResponse) {
				// A first-page load starts grouping from nothing, so its first entry always gets a
				// header.
				if(loadMoreContainer.pagerAble.pageNumber==1){
					currentDateStr = "";
				}
				List<HomeListEntity> datas = integralListResponse.getPager();
				for (HomeListEntity homeListEntity : datas) {
					// Entries dated A, A, B are marked shown, hidden, shown: compareDate gives
					// non-zero only when the day differs from the previous entry's.
					if(StrUtils.compareDate(currentDateStr, StrUtils.getYYMMDD(homeListEntity.getCreateDate()))!=0){
						homeListEntity.setShow(true);
						currentDateStr = StrUtils.getYYMMDD(homeListEntity.getCreateDate());
					}else {
						homeListEntity.setShow(false);
						currentDateStr = StrUtils.getYYMMDD(homeListEntity.getCreateDate());
					}
				}
				// The container is updated before updateList so the adapter redraws with the new
				// rows, and the loading view is dismissed last.
				loadMoreContainer.fixNumAndClear();
				loadMoreContainer.loadMoreFinish(datas);
				modeActivity.updateList();
				DialogManager.dismissNetLoadingView();
			}
		},new BaseToastNetError<HomeWorkListActivity>(){
			@Override
			public void call(HomeWorkListActivity activity, Throwable e) {
				super.call(activity, e);
				loadMoreContainer.loadMoreError();
				DialogManager.dismissNetLoadingView();
			}
		});
		
		restartableFirst(DELETE_HOMEWORK, new Func0<Observable<OpenResponse>>() {
			@Override
			public Observable<OpenResponse> call() {
				// Reads baseRequest, which deleteHomeWork sets just before starting this request.
				return TApplication.getServerAPI().deleteHomeWork(baseRequest);
			}
		}, new NetCompleteBack<HomeWorkListActivity>() {
			@Override
			public void onComplete(HomeWorkListActivity target,OpenResponse entity) {
				target.deleteHomeWorkSucess(entity);
				DialogManager.dismissNetLoadingView();
			}
		}, new BaseToastNetError<HomeWorkListActivity>(){

			@Override
			public void call(HomeWorkListActivity activity, Throwable e) {
				super.call(activity, e);
				loadMoreContainer.loadMoreError();
				DialogManager.dismissNetLoadingView();
			}
		});

	}
	
	
	public void getHomeList() {
		start(REQUEST_LIST);
	}
	/**
	 * The ID is wrapped in a DeleteHomeWorkRequest inside a BaseRequest and kept in a field for
	 * the factory above.
	 */
	public void deleteHomeWork(String evaluateId) {
		baseRequest = new BaseRequest<DeleteHomeWorkRequest>();
		DeleteHomeWorkRequest request=new DeleteHomeWorkRequest();
		request.setIdentification(evaluateId);
		baseRequest.setParams(request);
		start(DELETE_HOMEWORK);
	}
}
