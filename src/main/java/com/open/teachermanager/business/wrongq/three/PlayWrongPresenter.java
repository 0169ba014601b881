/*
 * Drives a screen that plays wrong-question items: it fetches lists and details, posts comments,
 * likes and collects, and downloads zip packages for playback. onCreate registers each network
 * request under an integer id with restartableFirst, and the public methods build a request body
 * into a field and then call start with the matching id, so the registered factory reads that
 * field when the request runs. Results go back to the PlayWrongActivity passed to each callback,
 * through onSucceed, onFailed, updateList, addCommentSuccess, onPraiseSucceed and
 * onCollectSucceed. Zip downloads go through Retrofit into the "zip" directory on a worker thread,
 * first as a temporary file and then renamed, and the final path is reported through setZipPath;
 * unZipFile later maps a remote url to that cached file. Two helpers build a local one-item list
 * and a statistics bean without touching the network.
 */
package com.open.teachermanager.business.wrongq.three;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.wrongq.PushWrongRequest;
import com.open.teachermanager.factory.bean.wrongq.WrongComment;
import com.open.teachermanager.factory.bean.wrongq.WrongCommentEntity;
import com.open.teachermanager.factory.bean.wrongq.WrongTongjiBean;
import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.business.wrong.WrongCollectRequest;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.wrong.WrongDetailRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Func0;

/**
 * Every success and error callback below receives the PlayWrongActivity as its first argument, so
 * results are delivered to whichever activity instance that argument names rather than to a stored
 * reference.
 */
public class PlayWrongPresenter extends MPresenter<PlayWrongActivity> {

    /**
     * Must be set through setLoadMoreContainer before getCommentList or the REQUEST_COMMENT_LIST
     * factory runs, because both read its pagerAble for paging and for the wrong-question id.
     */
    public OpenLoadMoreDefault<WrongCommentRequest, WrongComment> loadMoreContainer;//加载更多回调
    private String TAG = getClass().getSimpleName();
    /**
     * Each id passed to start must match one registered in onCreate; ids 2 to 11 are distinct so
     * every request kind has its own slot.
     */
    private static final int REQUEST_THREE_WRONG_LIST = 2;
    private static final int REQUEST_THREE_WRONG_AD_LIST = 3;
    private static final int REQUEST_THREE_WRONG_SELF_LIST = 4;
    private static final int REQUEST_PUSH_WRONG_AD = 5;
    private final int REQUEST_COMMENT_LIST = 6;
    private final int REQUEST_COMMENT = 7;
    public final int REQUEST_LIKE = 8;
    public final int REQUEST_CLAZZ_WRONG = 9;
    public final int REQUEST_COLLECT_WRONG = 10;
    public final int REQUEST_CLAZZ_WRONG_LIST = 11;

    /**
     * Holds the state from the latest doCollect so the collect success callback can report it; a
     * second doCollect before the first finishes overwrites it.
     */
    private int mCollectState;

    /**
     * Shared by the three push and self list requests; each builder method replaces it just before
     * calling start, and the factory reads whatever is stored when it runs.
     */
    BaseRequest<PushWrongRequest> request;
    /**
     * Shared by the square list and the class list requests, in the same replace-then-start way as
     * request.
     */
    BaseRequest<PagerAble> mRequest;

    /**
     * Shared by the comment and like requests; whichever builder ran last decides what both
     * factories send.
     */
    private BaseRequest<WrongCommentRequest> wrongCommentRequest;
    private BaseRequest<WrongCollectRequest> wrongCollectRequest;
    /**
     * Soft, so holding it during a download does not keep the activity alive;
     * writeResponseBodyToDisk checks for null before notifying.
     */
    SoftReference<PlayWrongActivity> reference = null;
    /**
     * Target of the download being written. Writers run one at a time, and each sets it to its
     * own file before writing.
     */
    File zipFile;

    public void setLoadMoreContainer(OpenLoadMoreDefault<WrongCommentRequest, WrongComment> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory reads the request field at call time, so getPushWrongTitleList must store it
        // before starting this id.
        restartableFirst(REQUEST_THREE_WRONG_AD_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return TApplication.getServerAPI().getPushWrongTitleList(request);
            }
        }, new NetCallBack<PlayWrongActivity, WrongQuestionListResponse>() {
            @Override
            public void callBack(PlayWrongActivity playWrongActivity, WrongQuestionListResponse wrongQuestionListResponse) {
                // A null pager is treated as failure, while an empty list still goes to onSucceed,
                // so the activity has to handle zero items itself.
                List<WrongDetailEntity> list = wrongQuestionListResponse.getPager();
                LogUtil.i(TAG, "list size = " + (list != null ? list.size() : 0));
                if(list != null) {
                    playWrongActivity.onSucceed(list);
                }else{
                    playWrongActivity.onFailed();
                }
            }
        }, new BaseToastNetError<PlayWrongActivity>() {
            @Override
            public void call(PlayWrongActivity activity, Throwable e) {
                // Base error handling runs first, then the activity is told to leave its loading
                // state through onFailed.
                super.call(activity, e);
                activity.onFailed();
            }
        });
        // Square list request; sends mRequest as built by getWrongTitleListSquare.
        restartableFirst(REQUEST_THREE_WRONG_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return TApplication.getServerAPI().getWrongTitleListSquare(mRequest);
            }
        }, new NetCallBack<PlayWrongActivity, WrongQuestionListResponse>() {
            @Override
            public void callBack(PlayWrongActivity playWrongActivity, WrongQuestionListResponse wrongQuestionListResponse) {
                List<WrongDetailEntity> list = wrongQuestionListResponse.getPager();
                LogUtil.i(TAG, "list size = " + (list != null ? list.size() : 0));
                if(list != null) {
                    playWrongActivity.onSucceed(list);
                }else{
                    playWrongActivity.onFailed();
                }
            }
        }, new BaseToastNetError<PlayWrongActivity>() {
            @Override
            public void call(PlayWrongActivity activity, Throwable e) {
                super.call(activity, e);
                activity.onFailed();
            }
        });
        // Self list request; uses the same request field as the push list, built by
        // getSelfWrongTitleList.
        restartableFirst(REQUEST_THREE_WRONG_SELF_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return TApplication.getServerAPI().getSelfWrongTitleList(request);
            }
        }, new NetCallBack<PlayWrongActivity, WrongQuestionListResponse>() {
            @Override
            public void callBack(PlayWrongActivity playWrongActivity, WrongQuestionListResponse wrongQuestionListResponse) {
                List<WrongDetailEntity> list = wrongQuestionListResponse.getPager();
                LogUtil.i(TAG, "list size = " + (list != null ? list.size() : 0));
                if(list != null) {
                    playWrongActivity.onSucceed(list);
                }else{
                    playWrongActivity.onFailed();
                }
            }
        }, new BaseToastNetError<PlayWrongActivity>() {
            @Override
            public void call(PlayWrongActivity activity, Throwable e) {
                super.call(activity, e);
                activity.onFailed();
            }
        });
        // Push list for the AD id; on a network error only the base handler runs and the activity
        // gets no onFailed.
        restartableFirst(REQUEST_PUSH_WRONG_AD, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return TApplication.getServerAPI().getPushWrongList(request);
            }
        }, new NetCallBack<PlayWrongActivity, WrongQuestionListResponse>() {
            @Override
            public void callBack(PlayWrongActivity playWrongActivity, WrongQuestionListResponse wrongQuestionListResponse) {

                LogUtil.i(TAG, "REQUEST_PUSH_WRONG_AD size = " + (wrongQuestionListResponse.getPager() != null ? wrongQuestionListResponse.getPager().size() : 0));

                List<WrongDetailEntity> list = wrongQuestionListResponse.getPager();

                LogUtil.i(TAG, "list size = " + (list != null ? list.size() : 0));
                if(list != null) {
                    playWrongActivity.onSucceed(list);
                }else{
                    playWrongActivity.onFailed();
                }
            }
        }, new BaseToastNetError());
        // A fresh BaseRequest is built on each call around the container's pagerAble, so any page
        // number the container has advanced is picked up.
        restartableFirst(REQUEST_COMMENT_LIST, new Func0<Observable<OpenResponse<WrongCommentEntity>>>() {
            @Override
            public Observable<OpenResponse<WrongCommentEntity>> call() {
                BaseRequest<PagerAble> request = new BaseRequest<>();
                request.setParams(loadMoreContainer.pagerAble);
                return TApplication.getServerAPI().getWrongCommentList(request);
            }
        }, new NetCallBack<PlayWrongActivity, WrongCommentEntity>() {
            @Override
            public void callBack(PlayWrongActivity activity, WrongCommentEntity wrongCommentEntity) {
                // The container's fix-and-clear step runs before the new page is handed over, and
                // only then is the activity asked to redraw.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(wrongCommentEntity.getPager());
                activity.updateList();
            }
        }, new BaseToastNetError<PlayWrongActivity>() {
            @Override
            public void call(PlayWrongActivity activity, Throwable e) {
                super.call(activity, e);
                // Errors are reported to the load-more container rather than to the activity.
                loadMoreContainer.loadMoreError();
            }
        });
        // The error handler overrides nothing, so a failed comment post gets only base handling
        // and addCommentSuccess is not called.
        restartableFirst(REQUEST_COMMENT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().wrongComment(wrongCommentRequest);
            }
        }, new NetCompleteBack<PlayWrongActivity>() {
            @Override
            public void onComplete(PlayWrongActivity activity, OpenResponse o) {
                activity.addCommentSuccess();
            }
        }, new BaseToastNetError<PlayWrongActivity>() {

        });
        // Like request; it sends the same wrongCommentRequest field as comments, so start this
        // only after a doLike has rebuilt it.
        restartableFirst(REQUEST_LIKE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().wrongDoLike(wrongCommentRequest);
            }
        }, new NetCompleteBack<PlayWrongActivity>() {
            @Override
            public void onComplete(PlayWrongActivity activity, OpenResponse o) {
                Log.i("info", "t = " + o.getMessage());
                activity.onPraiseSucceed();
            }
        }, new BaseToastNetError());

        // Detail request for one item, sending clazzWrongRequest as filled by getClazzWrongDetail.
        restartableFirst(REQUEST_CLAZZ_WRONG, new Func0<Observable<OpenResponse<WrongDetailEntity>>>() {
            @Override
            public Observable<OpenResponse<WrongDetailEntity>> call() {
                return TApplication.getServerAPI().getWrongTitleDetail(clazzWrongRequest);
            }
        }, new NetCallBack<PlayWrongActivity, WrongDetailEntity>() {
            @Override
            public void callBack(PlayWrongActivity activity, WrongDetailEntity wrongDetailEntity) {
                // The single entity is wrapped in a one-element list so the activity can reuse its
                // list path; a null entity goes to the int overload onFailed(0).
                if(wrongDetailEntity != null) {
                    List<WrongDetailEntity> list = new ArrayList<>();
                    list.add(wrongDetailEntity);
                    if (list != null) {
                        activity.onSucceed(list);
                    } else {
                        activity.onFailed(0);
                    }
                }else{
                    activity.onFailed(0);
                }
            }

            @Override
            public void callBackServerError(PlayWrongActivity activity, OpenResponse response) {
                super.callBackServerError(activity, response);
                activity.onFailed(0);
            }
        }, new BaseToastNetError<PlayWrongActivity>() {
            @Override
            public void call(PlayWrongActivity activity, Throwable e) {
                // super.call is not invoked here, so a network failure only reaches the activity
                // as onFailed(0).
                activity.onFailed(0);
            }
        });

        // Collect toggle goes through the common server API from HttpMethods, not the
        // application's API, and reports mCollectState on success.
        restartableFirst(REQUEST_COLLECT_WRONG, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().addOrCancelCollect(wrongCollectRequest);
            }
        }, new NetCompleteBack<PlayWrongActivity>() {
            @Override
            public void onComplete(PlayWrongActivity activity, OpenResponse openResponse) {
                activity.onCollectSucceed(mCollectState);
            }
        }, new BaseToastNetError());

        // Class list request built by getWrongTitleClazzList; a null pager or a network error ends
        // in onFailed.
        restartableFirst(REQUEST_CLAZZ_WRONG_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return HttpMethods.getInstance().getCommonServerAPI().getByClazzGroup(mRequest);
            }
        }, new NetCallBack<PlayWrongActivity, WrongQuestionListResponse>() {
            @Override
            public void callBack(PlayWrongActivity activity, WrongQuestionListResponse wrongDetailEntity) {
                List<WrongDetailEntity> list = wrongDetailEntity.getPager();
                if(list != null) {
                    activity.onSucceed(list);
                }else{
                    activity.onFailed();
                }
            }
        }, new BaseToastNetError<PlayWrongActivity>() {
            @Override
            public void call(PlayWrongActivity activity, Throwable e) {
                super.call(activity, e);
                activity.onFailed();
            }
        });

    }

    /**
     * Created once and reused; getClazzWrongDetail replaces only its params before each start.
     */
    private BaseRequest<WrongDetailRequest> clazzWrongRequest = new BaseRequest<>();
    /**
     * Example: id "12", startPage 1, pageSize 10 yields a pager with pageNumber 1, pageSize 10 and
     * a BaseRequestBean whose clazzId is "12", stored in mRequest.
     */
    public void getWrongTitleClazzList(String id, int startPage, int pageSize){

        mRequest = new BaseRequest<>();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.setClazzId(id);

        PagerAble<BaseRequestBean> pagerAble = new PagerAble<BaseRequestBean>();
        pagerAble.pageNumber = startPage;
        pagerAble.pageSize = pageSize;
        pagerAble.setParam(baseRequestBean);
        mRequest.setParams(pagerAble);

        start(REQUEST_CLAZZ_WRONG_LIST);
    }

    /**
     * Unlike the class list, no param is set on the pager, so only page number and size are sent.
     */
    public void getWrongTitleListSquare(int startPage, int pageSize){
        mRequest = new BaseRequest<>();
        PagerAble pagerAble = new PagerAble();
        pagerAble.pageNumber = startPage;
        pagerAble.pageSize = pageSize;
        mRequest.setParams(pagerAble);
        start(REQUEST_THREE_WRONG_LIST);
    }

    /**
     * The arguments are mapped onto PushWrongRequest fields as they stand: timestamp to
     * identification, isAttach to isNeedSelf, filePath to order, plus page number and size.
     */
    public void getPushWrongTitleList(int startPageNum, int pageSize, long timestamp, int isAttach,
                                      String filePath){
        request = new BaseRequest<>();
        PushWrongRequest pushWrongRequest = new PushWrongRequest();
        pushWrongRequest.identification = timestamp;
        pushWrongRequest.isNeedSelf = isAttach;
        pushWrongRequest.order = filePath;

        pushWrongRequest.pageNumber = startPageNum;
        pushWrongRequest.pageSize = pageSize;
        request.setParams(pushWrongRequest);

        start(REQUEST_THREE_WRONG_AD_LIST);

    }

    /**
     * Builds the same request shape as getPushWrongTitleList and differs only in the id started.
     */
    public void getSelfWrongTitleList(int startPageNum, int pageSize, long timestamp, int isAttach,
                                      String filePath){
        request = new BaseRequest<>();
        PushWrongRequest pushWrongRequest = new PushWrongRequest();
        pushWrongRequest.identification = timestamp;
        pushWrongRequest.isNeedSelf = isAttach;
        pushWrongRequest.order = filePath;

        pushWrongRequest.pageNumber = startPageNum;
        pushWrongRequest.pageSize = pageSize;
        request.setParams(pushWrongRequest);
        start(REQUEST_THREE_WRONG_SELF_LIST);
    }

    /**
     * Same request shape again, started under REQUEST_PUSH_WRONG_AD.
     */
    public void getPushADWrongTitleList(int startPageNum, int pageSize, long timestamp, int isAttach,
                                      String filePath){

        request = new BaseRequest<>();
        PushWrongRequest pushWrongRequest = new PushWrongRequest();
        pushWrongRequest.identification = timestamp;
        pushWrongRequest.isNeedSelf = isAttach;
        pushWrongRequest.order = filePath;

        pushWrongRequest.pageNumber = startPageNum;
        pushWrongRequest.pageSize = pageSize;
        request.setParams(pushWrongRequest);

        start(REQUEST_PUSH_WRONG_AD);
    }

    /**
     * Sets the id on the container's existing pager without resetting its page number, so callers
     * that want the first page must reset the container first.
     */
    public void getCommentList(String identification){
        WrongCommentRequest wrongCommentRequest = new WrongCommentRequest();
        wrongCommentRequest.wrongTitleId = identification;
        loadMoreContainer.pagerAble.setParam(wrongCommentRequest);
        start(REQUEST_COMMENT_LIST);
    }

    /**
     * The class id always comes from the application instance in this overload.
     */
    public void comment(String identification, String content, String parentCommentId, String replyCommentId){
        wrongCommentRequest = new BaseRequest<WrongCommentRequest>();
        // This local shadows the field of the same name, which is why this. is needed to store the
        // params.
        WrongCommentRequest wrongCommentRequest = new WrongCommentRequest();
        wrongCommentRequest.wrongTitleId = identification;
        wrongCommentRequest.content = content;
        wrongCommentRequest.parentCommentId = parentCommentId;
        wrongCommentRequest.replyCommentId = replyCommentId;
        wrongCommentRequest.clazzId = TApplication.getInstance().getClassId();
        this.wrongCommentRequest.setParams(wrongCommentRequest);
        start(REQUEST_COMMENT);
    }

    /**
     * With a null or empty clazzId the field is left unset, so WrongCommentRequest's default is
     * sent.
     */
    public void comment(String clazzId, String identification, String content, String parentCommentId, String replyCommentId){
        wrongCommentRequest = new BaseRequest<WrongCommentRequest>();
        WrongCommentRequest wrongCommentRequest = new WrongCommentRequest();
        wrongCommentRequest.wrongTitleId = identification;
        wrongCommentRequest.content = content;
        wrongCommentRequest.parentCommentId = parentCommentId;
        wrongCommentRequest.replyCommentId = replyCommentId;
        if(!TextUtils.isEmpty(clazzId)){
            wrongCommentRequest.clazzId = clazzId;
        }
        this.wrongCommentRequest.setParams(wrongCommentRequest);
        start(REQUEST_COMMENT);
    }

    /**
     * Updates the bean and the view before the request is sent: a bean with 4 likes becomes 5,
     * hasLike becomes 1, and the view is selected and shows "5".
     */
    public void doLike(WrongDetailEntity bean, TextView likeTv){
        wrongCommentRequest = new BaseRequest<WrongCommentRequest>();
        bean.setHasLike(1);
        int likes = bean.getLikeCount()+1;
        bean.setLikeCount(likes);
        likeTv.setSelected(true);
        likeTv.setText(String.valueOf(likes));

        WrongCommentRequest wrongCommentRequest = new WrongCommentRequest();
        // Appending an empty string turns the identification into the string id the request
        // expects.
        wrongCommentRequest.wrongTitleId = bean.getIdentification()+"";
        wrongCommentRequest.clazzId = TApplication.getInstance().getClassId();
        this.wrongCommentRequest.setParams(wrongCommentRequest);
        start(REQUEST_LIKE);
    }

    /**
     * This overload leaves the bean and the view unchanged, so the caller must update any like
     * display itself.
     */
    public void doLike(String clazzId, WrongDetailEntity bean, TextView likeTv){
        wrongCommentRequest = new BaseRequest<WrongCommentRequest>();

        WrongCommentRequest wrongCommentRequest = new WrongCommentRequest();
        wrongCommentRequest.wrongTitleId = bean.getIdentification()+"";
        if(!TextUtils.isEmpty(clazzId)){
            wrongCommentRequest.clazzId = clazzId;
        }
        this.wrongCommentRequest.setParams(wrongCommentRequest);
        start(REQUEST_LIKE);
    }

    /**
     * The state is stored in mCollectState before start, so the success callback can tell the
     * activity which state was applied.
     */
    public void doCollect(String userId, String clazzId, String identification, final int state, String type){
        wrongCollectRequest = new BaseRequest<WrongCollectRequest>();
        WrongCollectRequest wrongCollectRequest = new WrongCollectRequest();
        wrongCollectRequest.setUserId(userId);
        wrongCollectRequest.setClazzId(clazzId);
        wrongCollectRequest.setExtId(identification);
        wrongCollectRequest.setStatus(state);
        wrongCollectRequest.setType(type);
        mCollectState = state;
        this.wrongCollectRequest.setParams(wrongCollectRequest);
        start(REQUEST_COLLECT_WRONG);
    }

    /**
     * 从网络获取单个题目的详情
     */
    public void getClazzWrongDetail(int identification, long clazzId){
        // Only the params of the reused clazzWrongRequest change; the REQUEST_CLAZZ_WRONG factory
        // reads it when started.
        WrongDetailRequest wrongDetailRequest = new WrongDetailRequest();
        wrongDetailRequest.setIdentification(identification);
        wrongDetailRequest.setClazzGroupId(clazzId);
        clazzWrongRequest.setParams(wrongDetailRequest);
        start(REQUEST_CLAZZ_WRONG);
    }

    /**
     * Logs and delegates to unZipFile with the same arguments.
     */
    public File getUnZipFile(final PlayWrongActivity context, String path){
        LogUtil.i(TAG, "setupDatas");
        return unZipFile(context, path);
    }

    /**
     * Any path starting with "http", https included, is mapped to the cached download and yields
     * null until it exists; any other path is wrapped as a File without checking that it exists.
     */
    public File unZipFile(final PlayWrongActivity context, String path){
        LogUtil.i(TAG, "unZipFile zipPath = " + path);
        // This local is separate from the zipFile field used by downloads.
        File zipFile;
        if (path.startsWith("http")) {
            LogUtil.i(TAG, "unZipFile http zip = " + path);
            // The cache name is the text after the last slash, the same rule downloadZip uses, so
            // a url ending in /lesson.zip maps to lesson.zip in the zip directory; with no slash,
            // lastIndexOf gives -1 and the whole path is used.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            zipFile = new File(FileUtils.getDir("zip"), fileName);
            if(zipFile.exists()){
                path = zipFile.getAbsolutePath();
                LogUtil.i(TAG, "unZipFile zipFile exists " + path);
            }else{
                LogUtil.i(TAG, "unZipFile zipFile not exists " + path);
                return null;//如果文件不存在，返回null
            }
        } else {
            LogUtil.i(TAG, "unZipFile local zip = " + path);
            zipFile = new File(path);
        }
        return zipFile;

    }

    /**
     * 下载文件
     */
    public void downloadZip(String url, final PlayWrongActivity context){
        LogUtil.i(TAG, "downloadZip");
        // Stored so the writer thread can notify this activity when it finishes; a later download
        // replaces it.
        reference = new SoftReference<>(context);
        // enqueue runs the request asynchronously, and Retrofit on Android delivers the callback
        // on the main thread, which is why the file is written on a separate thread.
        Call<ResponseBody> call = TApplication.getServerAPI().downloadZipWithDynamicUrlSync(url);
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        // Computed with the same name rule as unZipFile so that the later lookup finds this file.
        final File target = new File(FileUtils.getDir("zip"), fileName);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    LogUtil.i(TAG, "downloadZip onResponse isSuccessful");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The lock is held across both setting zipFile and writing, so a
                            // second download thread cannot retarget the field partway through a
                            // write.
                            synchronized (PlayWrongPresenter.this) {
                                zipFile = target;
                                writeResponseBodyToDisk(response.body());
                            }
                        }
                    }).start();

                } else {
                    // Unsuccessful responses and failures are only logged; the activity is not
                    // notified.
                    LogUtil.i(TAG, "downloadZip onResponse failure");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.i(TAG, "downloadZip onFailure");
            }
        });
    }

    /**
     * Returns true only after the whole body is written and renamed into place; downloadZip
     * ignores the result, so the activity learns of success only through setZipPath.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        if(zipFile == null){
            return false;
        }
        // Written under another name first, so that unZipFile never takes a partial file for a
        // finished download.
        File tmpFile = new File(zipFile.getPath() + ".tmp");
        try {
            // A 4096-byte buffer is read until -1; a 10000-byte body is written as 4096, 4096 and
            // 1808 bytes.
            byte[] fileReader = new byte[4096];
            body.contentLength();
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(tmpFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                // If the rename fails, the method returns false without notifying the activity.
                if (!tmpFile.renameTo(zipFile)) {
                    return false;
                }

                // The activity is notified with code 1 and the final path only if it has not been
                // collected.
                PlayWrongActivity context = reference.get();
                if(context != null){
                    context.setZipPath(1, zipFile.getAbsolutePath());
                }
                return true;
            } catch (IOException e) {
                // On a read or write error the partial temporary file is removed, so the final
                // name never appears.
                tmpFile.delete();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses a default picture size of 700 by 500.
     */
    public List<WrongDetailEntity> getLocalWrongList(String zipPath, String defPath){
        return getLocalWrongList(zipPath, defPath, 700, 500);
    }

    /***
     * 本地资源假数据
     */
    public List<WrongDetailEntity> getLocalWrongList(String zipPath, String defPath, int width, int height){
        // Builds one entity with no network call: the zip url, a single picture of the given size
        // pointing at defPath, and status 1.
        List<WrongDetailEntity> wrongDetailEntityList = new ArrayList<>();
        WrongDetailEntity wrongDetailEntity = new WrongDetailEntity();
        wrongDetailEntity.setZipUrl(zipPath);

        //图片信息
        List<ImageInfo> pictures = new ArrayList<>();
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setWidth(width);
        imageInfo.setHeight(height);
        imageInfo.setUrl(defPath);
        pictures.add(imageInfo);
        wrongDetailEntity.setPictures(pictures);
        //试题状态
        wrongDetailEntity.setStatus(1);
        wrongDetailEntityList.add(wrongDetailEntity);
        return wrongDetailEntityList;
    }

    /**
     * Fills a statistics bean from the arguments, with hasLike and hasComment stored as like and
     * comment counts and the class group id taken from the application instance.
     */
    public WrongTongjiBean getWrongTongjiBean(long userId, long wrongIdentification, String playTime,
                                              String wrongVideoTime, long hasLike, long hasComment){
        WrongTongjiBean wrongTongjiBean = new WrongTongjiBean();
        wrongTongjiBean.setUserId(userId);
        wrongTongjiBean.setWrongTitleId(wrongIdentification);
        wrongTongjiBean.setPlayTime(playTime);
        wrongTongjiBean.setWrongTitleVideoTime(wrongVideoTime);
        wrongTongjiBean.setLikeCount(hasLike);
        wrongTongjiBean.setCommentCount(hasComment);
        wrongTongjiBean.setClazzGroupId(TApplication.getInstance().getClassId());
        return wrongTongjiBean;
    }
}
