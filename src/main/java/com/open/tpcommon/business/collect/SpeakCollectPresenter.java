/*
 * Loads the current user's collected posts page by page and reports posts, using two restartable
 * requests that are registered in onCreate. getSpeakCollectList and reportSpeak first store a
 * request object in a field and then start the matching id. Each request factory reads that field
 * when it runs, so the field has to be assigned before start. The fragment must call
 * setLoadMoreContainer before requesting the list, because both building the request and handling
 * the response use the container. Collect toggling comes from CommentAndLikePresenter, and this
 * class adds removal of the affected row.
 */
package com.open.tpcommon.business.collect;

import android.os.Bundle;

import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.business.speak.CommentAndLikePresenter;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.factory.bean.speak.SpeakListRequest;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class SpeakCollectPresenter extends CommentAndLikePresenter<SpeakCollectFragment> {
    /**
     * Restartable ids: 3 for the collect list and 4 for the report request. Each id is registered
     * once in onCreate and run by start.
     */
    private final int REQUEST_COLLECT_SPEAK_LIST = 3;
    public final int REQUEST_REPORT = 4;
    /**
     * Supplied by the fragment. Its pagerAble carries the page number and the request parameters,
     * and it receives each loaded page.
     */
    public OpenLoadMoreDefault<SpeakListRequest, BroadSpeak> loadMoreContainer;//异步加载
    private BaseRequest<PagerAble<SpeakListRequest>> request;
    private BaseRequest<ReportRequest> mReportRequest;//举报

    public void setLoadMoreContainer(OpenLoadMoreDefault<SpeakListRequest, BroadSpeak> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //热点收藏列表
        restartableFirst(REQUEST_COLLECT_SPEAK_LIST, new Func0<Observable<OpenResponse<BroadSpeakListBean>>>() {
            @Override
            public Observable<OpenResponse<BroadSpeakListBean>> call() {
                // Reads the request field at call time, so it sends whatever getSpeakCollectList
                // built most recently.
                return HttpMethods.getInstance().getCommonServerAPI().getMyCollectList(request);
            }
        }, new NetCallBack<SpeakCollectFragment, BroadSpeakListBean>() {
            @Override
            public void callBack(SpeakCollectFragment fragment, final BroadSpeakListBean data) {
                List<BroadSpeak> mBroadSpeakList = data.getPager();
                //设置分页参数 loadMoreContainer
                loadMoreContainer.fixNumAndClear();//分页处理

                loadMoreContainer.loadMoreFinish(mBroadSpeakList);
                fragment.updateList();
            }
        }, new BaseToastNetError<SpeakCollectFragment>() {
            @Override
            public void call(SpeakCollectFragment fragment, Throwable error) {
                super.call(fragment, error);
            }
        });
        //举报
        restartableFirst(REQUEST_REPORT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().reportSpeak(mReportRequest);
            }
        }, new NetCompleteBack<SpeakCollectFragment>() {
            @Override
            public void onComplete(SpeakCollectFragment fragment, OpenResponse data) {
                // Only code 200 shows the server message as a toast; any other code produces no
                // feedback here.
                if (data.getCode() == 200) {
                    fragment.reportSucceed(data.getMessage());
                }
            }
        }, new BaseToastNetError<SpeakCollectFragment>());
    }

    /**
     * 收藏列表
     */
    public void getSpeakCollectList(long userId) {
        // A new wrapper is built on each call, but it holds the container's shared pagerAble, so
        // the page number set by refresh or by load-more is the one that gets sent.
        request = new BaseRequest();
        SpeakListRequest mRequest = new SpeakListRequest();
        mRequest.setUserId(userId);
        loadMoreContainer.pagerAble.setParam(mRequest);
        request.setParams(loadMoreContainer.pagerAble);
        start(REQUEST_COLLECT_SPEAK_LIST);
    }

    /**
     * Comment and like results need no view update on this screen.
     */
    @Override
    public void addCommentCallView(SpeakCollectFragment fragment, OpenResponse response) {

    }

    @Override
    public void likeCallView(SpeakCollectFragment fragment, OpenResponse response) {

    }

    @Override
    public void setCollect(int topicId, int collectType) {
        super.setCollect(topicId, collectType);
    }

    @Override
    public void collectCallView(SpeakCollectFragment fragment, OpenResponse response) {
        // After the parent's handling, the fragment schedules removal of the row at its recorded
        // mPosition.
        super.collectCallView(fragment, response);
        fragment.onCollectSucceed();
    }

    /**
     * 举报
     */
    public void reportSpeak(int topicId) {
        BaseApplication.AppSettingOption mOption = BaseApplication.getInstance().getAppSettingOption();
        // Without app settings there is no user id, so no report is sent and there is no feedback.
        if (mOption != null) {
            mReportRequest = new BaseRequest();
            ReportRequest mRequest = new ReportRequest();
            mRequest.setTopicId(topicId);
            mRequest.setUserId(mOption.getUid());
            mReportRequest.setParams(mRequest);
            start(REQUEST_REPORT);
        }
    }
}
