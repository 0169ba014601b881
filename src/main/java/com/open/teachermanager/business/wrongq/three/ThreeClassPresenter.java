/*
 * Loads pages of wrong questions and records likes for a ThreeClassFragment view. onCreate
 * registers three requests by id. Each public method first builds its request body into a field
 * and then calls start with the matching id. The registered Func0 reads that field only when the
 * request runs, so the field must be set before start is called. Both list requests share one
 * request field and report to the same onSucceed and onFailed view methods, while a like reports
 * through onPraiseSucceed.
 */
package com.open.teachermanager.business.wrongq.three;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.open.teachermanager.business.baseandcommon.BasePresenter;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.LogUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class ThreeClassPresenter extends BasePresenter<ThreeClassFragment> {

    private String TAG="ThreeWrongPresenter";
    /**
     * Ids passed both to restartableFirst and to start; they must differ so that each start
     * reaches its own registered request.
     */
    private final int REQUEST_ALL_WRONG_LIST = 2;
    private final int REQUEST_ALL_WRONG_CLAZZ_LIST = 3;
    /**
     * Shared by both list requests and replaced on every page call, so the most recent list method
     * decides what the next list request sends.
     */
    private BaseRequest<PagerAble> request;
    public final int REQUEST_LIKE=6;
    /**
     * Created once and reused; doLike replaces its params before each like request starts.
     */
    private BaseRequest<WrongCommentRequest> wrongCommentRequest=new BaseRequest<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Square list: the pager carries only page number and size, with no class filter.
        restartableFirst(REQUEST_ALL_WRONG_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return TApplication.getServerAPI().getWrongTitleListSquare(request);
            }
        }, new NetCallBack<ThreeClassFragment,WrongQuestionListResponse>(){
            @Override
            public void callBack(ThreeClassFragment ppView,WrongQuestionListResponse wrongQuestionListResponse) {
                // A null pager counts as failure, but an empty list still goes to onSucceed, so
                // the view must cope with zero items.
                List<WrongDetailEntity> wrongQuestionList=wrongQuestionListResponse.getPager();
                LogUtil.i(TAG,"list size = "+(wrongQuestionList == null ? 0 : wrongQuestionList.size()));

                if (wrongQuestionList != null) {
                    ppView.onSucceed(wrongQuestionList);
                } else {
                    ppView.onFailed();
                }
            }
        }, new BaseToastNetError<ThreeClassFragment>() {
            @Override
            public void call(ThreeClassFragment view, Throwable t) {
                // The base error handling runs first, and then the view is told the load failed.
                super.call(view, t);
                view.onFailed();
            }
        });
        restartableFirst(REQUEST_ALL_WRONG_CLAZZ_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                // Handled the same way as the square list; only the endpoint and the request body,
                // which carries the class id, differ.
                return TApplication.getServerAPI().getByClazzGroup(request);
            }
        }, new NetCallBack<ThreeClassFragment,WrongQuestionListResponse>(){
            @Override
            public void callBack(ThreeClassFragment ppView,WrongQuestionListResponse wrongQuestionListResponse) {
                List<WrongDetailEntity> wrongQuestionList=wrongQuestionListResponse.getPager();
                LogUtil.i(TAG,"list size = "+(wrongQuestionList == null ? 0 : wrongQuestionList.size()));

                if (wrongQuestionList != null) {
                    ppView.onSucceed(wrongQuestionList);
                } else {
                    ppView.onFailed();
                }
            }
        }, new BaseToastNetError<ThreeClassFragment>() {
            @Override
            public void call(ThreeClassFragment view, Throwable t) {
                super.call(view, t);
                view.onFailed();
            }
        });

        restartableFirst(REQUEST_LIKE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().wrongDoLike(wrongCommentRequest);
            }
        }, new NetCompleteBack<ThreeClassFragment>() {
            @Override
            public void onComplete(ThreeClassFragment ppView, OpenResponse response) {
                // The view is told the like succeeded on every completion; the response message is
                // only logged.
                Log.i("info","t = "+response.getMessage());
                ppView.onPraiseSucceed();
            }
        }, new BaseToastNetError());
    }

    /**
     * Sends pageNo and pageSize exactly as given, with no range check, then starts the square list
     * request.
     */
    public void getWrongTitleListSquare(int pageNo,int pageSize){
        request=new BaseRequest<PagerAble>();
        PagerAble p=new PagerAble();
        p.pageNumber=pageNo;
        p.pageSize=pageSize;
        request.setParams(p);
        start(REQUEST_ALL_WRONG_LIST);
    }

    /**
     * Same pager as getWrongTitleListSquare, plus the class id that TApplication holds at the
     * moment of the call.
     */
    public void getWrongTitleClazzList(int pageNo,int pageSize){
        request=new BaseRequest<PagerAble>();
        PagerAble p=new PagerAble();
        p.pageNumber=pageNo;
        p.pageSize=pageSize;
        BaseRequestBean brb=new BaseRequestBean();
        brb.setClazzId(TApplication.getInstance().getClassId());
        p.setParam(brb);
        request.setParams(p);
        start(REQUEST_ALL_WRONG_CLAZZ_LIST);
    }

    /**
     * 评论点赞
     */
    public void doLike(WrongDetailEntity comment,TextView itemView) {
        // The entity is marked liked and the view updated before the request is sent; likeCount
        // itself is not changed here.
        comment.setHasLike(1);
        int t=comment.getLikeCount();
        // The fragment stores the incremented like count when the server answers; the shown value
        // is that count with the initial count added, e.g. 4 likes and 10 initial ones show as 15.
        //点赞按钮选中状态
        itemView.setSelected(true);
        //修改点赞文本内容
        itemView.setText(String.valueOf(t+1+comment.getInitLikeCount()));
        WrongCommentRequest tncr = new WrongCommentRequest();
        // The numeric identification is converted to a String because the request field holds
        // text.
        tncr.wrongTitleId=comment.getIdentification()+"";
        wrongCommentRequest.setParams(tncr);
        start(REQUEST_LIKE);
    }

}
