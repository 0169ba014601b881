/*
 * Presenter behind PlayWrongActivityOld that loads paged wrong-question lists, loads and posts
 * comments, and fetches zip files. onCreate registers each network call under an integer id with a
 * request factory, a success callback and an error callback. The public builder methods put a
 * request into a field and then call start with the matching id, and the factory reads that field
 * only when it runs. Zip lookups return a file already in the zip directory or start an
 * asynchronous download that writes a temp file and renames it.
 */
package com.open.teachermanager.business.wrongq.three;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.wrongq.PushWrongRequest;
import com.open.teachermanager.factory.bean.wrongq.WrongComment;
import com.open.teachermanager.factory.bean.wrongq.WrongCommentEntity;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Func0;

public class PlayWrongPresenterOld extends MPresenter<PlayWrongActivityOld> {
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG=getClass().getSimpleName();
//    2，广场列表
    private static final int REQUEST_THREE_WRONG_LIST = 2;
//    3，推送列表
    private static final int REQUEST_THREE_WRONG_AD_LIST = 3;
//    4，自己的推送列表
    private static final int REQUEST_THREE_WRONG_SELF_LIST = 4;
//    5，推广列表
    private static final int REQUEST_PUSH_WRONG_AD = 5;

//    6，评论分页列表
    private final int REQUEST_COMMENT_LIST = 6;
//    7，发表评论
    private final int REQUEST_COMMENT = 7;
    /**
     * Must be set through setLoadMoreContainer before getCommentList runs, because both that
     * method and the comment-list factory read its pagerAble.
     */
    public OpenLoadMoreDefault<WrongCommentRequest, WrongComment> loadMoreContainer;

    /**
     * Replaced by a new soft reference to the activity on each downloadZip call.
     */
    SoftReference<PlayWrongActivityOld> reference=null;

    public void setLoadMoreContainer(OpenLoadMoreDefault<WrongCommentRequest, WrongComment> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    /**
     * Used only by the square list. It stays null until getWrongTitleListSquare builds it.
     */
    BaseRequest<PagerAble> mRequest;
    /**
     * Shared by the pushed, self and promoted lists. Whichever builder ran last decides the body
     * that the next of those three ids sends.
     */
    BaseRequest<PushWrongRequest> request;
    private BaseRequest<WrongCommentRequest> wrongCommentRequest;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
//        推送
        restartableFirst(REQUEST_THREE_WRONG_AD_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return TApplication.getServerAPI().getPushWrongTitleList(request);
            }
        }, new NetCallBack<PlayWrongActivityOld, WrongQuestionListResponse>() {

            @Override
            public void callBack(PlayWrongActivityOld playWrongActivityOld, WrongQuestionListResponse wrongQuestionListResponse) {
                // A null pager goes to onFailed, while an empty list still goes to onSucceed. Both
                // cases log "list size = 0", so the log alone cannot tell them apart.
                List list = wrongQuestionListResponse.getPager();
                LogUtil.i(TAG, "list size = " + (list == null ? 0 : list.size()));
                if (list != null) {
                    playWrongActivityOld.onSucceed(list);
                } else {
                    playWrongActivityOld.onFailed();
                }
            }
        }, new BaseToastNetError<PlayWrongActivityOld>() {
            @Override
            public void call(PlayWrongActivityOld playWrongActivityOld, Throwable throwable) {
                // The base handler runs first, then the activity is told through onFailed, in the
                // same way as a null pager.
                super.call(playWrongActivityOld, throwable);
                playWrongActivityOld.onFailed();
            }
        });


//        广场
        restartableFirst(REQUEST_THREE_WRONG_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                // Reads mRequest at call time, so the page number and size are those from the
                // latest getWrongTitleListSquare call.
                return TApplication.getServerAPI().getWrongTitleListSquare(mRequest);
            }

        }, new NetCallBack<PlayWrongActivityOld, WrongQuestionListResponse>() {

            @Override
            public void callBack(PlayWrongActivityOld playWrongActivityOld, WrongQuestionListResponse wrongQuestionListResponse) {
                List list = wrongQuestionListResponse.getPager();
                LogUtil.i(TAG, "list size = " + (list == null ? 0 : list.size()));
                if (list != null) {
                    playWrongActivityOld.onSucceed(list);
                } else {
                    playWrongActivityOld.onFailed();
                }
            }
        }, new BaseToastNetError<PlayWrongActivityOld>() {
            @Override
            public void call(PlayWrongActivityOld playWrongActivityOld, Throwable throwable) {
                super.call(playWrongActivityOld, throwable);
                playWrongActivityOld.onFailed();
            }
        });

//        我的
        restartableFirst(REQUEST_THREE_WRONG_SELF_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                // Uses the same shared request field as the pushed and promoted lists.
                return TApplication.getServerAPI().getSelfWrongTitleList(request);
            }

        }, new NetCallBack<PlayWrongActivityOld, WrongQuestionListResponse>() {

            @Override
            public void callBack(PlayWrongActivityOld playWrongActivityOld, WrongQuestionListResponse wrongQuestionListResponse) {
                List list = wrongQuestionListResponse.getPager();
                LogUtil.i(TAG, "list size = " + (list == null ? 0 : list.size()));
                if (list != null) {
                    playWrongActivityOld.onSucceed(list);
                } else {
                    playWrongActivityOld.onFailed();
                }
            }
        }, new BaseToastNetError<PlayWrongActivityOld>() {
            @Override
            public void call(PlayWrongActivityOld playWrongActivityOld, Throwable throwable) {
                super.call(playWrongActivityOld, throwable);
                playWrongActivityOld.onFailed();
            }
        });

//        推广
        restartableFirst(REQUEST_PUSH_WRONG_AD, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                // The promoted list also sends the shared request field, so
                // getPushADWrongTitleList must run right before start for this id.
                return TApplication.getServerAPI().getPushWrongList(request);
            }

        }, new NetCallBack<PlayWrongActivityOld, WrongQuestionListResponse>() {

            @Override
            public void callBack(PlayWrongActivityOld playWrongActivityOld, WrongQuestionListResponse wrongQuestionListResponse) {
                LogUtil.i(TAG, "REQUEST_PUSH_WRONG_AD size = " + (wrongQuestionListResponse.getPager() == null ? 0 : wrongQuestionListResponse.getPager().size()));

                List list = wrongQuestionListResponse.getPager();
                LogUtil.i(TAG, "list size = " + (list == null ? 0 : list.size()));
                if (list != null) {
                    playWrongActivityOld.onSucceed(list);
                } else {
                    playWrongActivityOld.onFailed();
                }
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_COMMENT_LIST, new Func0<Observable<OpenResponse<WrongCommentEntity>>>() {
            @Override
            public Observable<OpenResponse<WrongCommentEntity>> call() {
                // A fresh wrapper is built on every run around the container's current pagerAble.
                // The page number and the filter set by getCommentList are therefore read at call
                // time.
                BaseRequest<PagerAble> request = new BaseRequest<>();
                request.setParams(loadMoreContainer.pagerAble);
                return TApplication.getServerAPI().getWrongCommentList(request);
            }

        }, new NetCallBack<PlayWrongActivityOld, WrongCommentEntity>() {

            @Override
            public void callBack(PlayWrongActivityOld activity, WrongCommentEntity entity) {
                // fixNumAndClear is called on the container before the new page goes to
                // loadMoreFinish. The activity then redraws from the container through updateList.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(entity.getPager());
                activity.updateList();
            }
        }, new BaseToastNetError<PlayWrongActivityOld>() {
            @Override
            public void call(PlayWrongActivityOld defaultViewHolder, Throwable e) {
                super.call(defaultViewHolder, e);
            }
        });
        // Only completion matters: onComplete calls addCommentSuccess without reading the response
        // content.
        restartableFirst(REQUEST_COMMENT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().wrongComment(wrongCommentRequest);
            }

        }, new NetCompleteBack<PlayWrongActivityOld>() {
            @Override
            public void onComplete(PlayWrongActivityOld playWrongActivityOld, OpenResponse openResponse) {
                playWrongActivityOld.addCommentSuccess();

            }
        }, new BaseToastNetError<PlayWrongActivityOld>() {
        });
    }

    /**
     * Builds a new request on each call. For example, (1, 20) sends pageNumber 1 and pageSize 20
     * for the square list.
     */
    public void getWrongTitleListSquare(int pageNumber,int pageSize){
        mRequest=new BaseRequest<>();
        PagerAble pagerAble=new PagerAble();
        pagerAble.pageNumber=pageNumber;
        pagerAble.pageSize=pageSize;
        mRequest.setParams(pagerAble);
        start(REQUEST_THREE_WRONG_LIST);
    }
    /**
     * This builder and the next two fill PushWrongRequest the same way. They differ only in the id
     * they start, and that id picks the server endpoint.
     */
    public void getPushWrongTitleList(int pageNumber, int pageSize, long identification, int isNeedSelf, String order) {
        request=new BaseRequest<>();
        PushWrongRequest pushWrongRequest=new PushWrongRequest();
        pushWrongRequest.identification=identification;
        pushWrongRequest.isNeedSelf=isNeedSelf;
        pushWrongRequest.order=order;
        pushWrongRequest.pageNumber=pageNumber;
        pushWrongRequest.pageSize=pageSize;
        request.setParams(pushWrongRequest);
        start(REQUEST_THREE_WRONG_AD_LIST);
    }

    public void getSelfWrongTitleList(int pageNumber, int pageSize, long identification, int isNeedSelf, String order) {
        request=new BaseRequest<>();
        PushWrongRequest pushWrongRequest=new PushWrongRequest();
        pushWrongRequest.identification=identification;
        pushWrongRequest.isNeedSelf=isNeedSelf;
        pushWrongRequest.order=order;
        pushWrongRequest.pageNumber=pageNumber;
        pushWrongRequest.pageSize=pageSize;
        request.setParams(pushWrongRequest);
        start(REQUEST_THREE_WRONG_SELF_LIST);
    }

    public void getPushADWrongTitleList(int pageNumber, int pageSize, long identification, int isNeedSelf, String order) {
        request=new BaseRequest<>();
        PushWrongRequest pushWrongRequest=new PushWrongRequest();
        pushWrongRequest.identification=identification;
        pushWrongRequest.isNeedSelf=isNeedSelf;
        pushWrongRequest.order=order;
        pushWrongRequest.pageNumber=pageNumber;
        pushWrongRequest.pageSize=pageSize;
        request.setParams(pushWrongRequest);
        start(REQUEST_PUSH_WRONG_AD);
    }

    /**
     * Throws if loadMoreContainer was never set. Only the filter inside pagerAble is replaced; the
     * paging state stays in the container.
     */
    public void getCommentList(String wrongTitleId){
        WrongCommentRequest request=new WrongCommentRequest();
        request.wrongTitleId=wrongTitleId;
        loadMoreContainer.pagerAble.setParam(request);
        start(REQUEST_COMMENT_LIST);
    }
    /**
     * Each call replaces wrongCommentRequest. The four values are copied into the request as
     * given, and the factory sends whichever request was built last.
     */
    public void comment(String wrongTitleId,String content,String parentCommentId,String replyCommentId){
        wrongCommentRequest=new BaseRequest<>();
        WrongCommentRequest request=new WrongCommentRequest();
        request.wrongTitleId=wrongTitleId;
        request.content=content;
        request.parentCommentId=parentCommentId;
        request.replyCommentId=replyCommentId;
        wrongCommentRequest.setParams(request);
        start(REQUEST_COMMENT);
    }

    /**
     * Only logs and delegates, so it has the same null-return behaviour as unZipFile.
     */
    public File getUnZipFile(PlayWrongActivityOld callBack, String url) {
        LogUtil.i(TAG, "setupDatas");
        return unZipFile(callBack, url);
    }

    public File unZipFile(PlayWrongActivityOld callBack, String url) {
        File unZipFile = null;
        // The "http" prefix also matches "https". Any other string is used as a local path, with
        // no check that the file exists.
        if (url.startsWith("http")) {
            int lastIndexOf = url.lastIndexOf("/");
            // The cache name is the text after the last slash. A url ending in "/lesson.zip" maps
            // to zip/lesson.zip, the same name downloadZip writes to.
            String lastPathSegmentRandomly = url.substring(lastIndexOf + 1);
            File file = new File(FileUtils.getDir("zip"), lastPathSegmentRandomly);
            // The file is only renamed into place after a complete write, so a present file is not
            // a partial download.
            if (file.exists()) {
                unZipFile = file;
                unZipFile.getAbsolutePath();
            } else {
                //先下载，然后本地会存，回头就有了
                downloadZip(url, callBack);

            }

        } else {
            unZipFile = new File(url);
        }
        return unZipFile;
    }

    /**
     * This is the target of the most recent download, set by downloadZip.
     */
    File zipFile;

    /**
     * Streams the body into a ".tmp" sibling of zipFile and renames it into place only when every
     * read, write and close succeeds. The result is false on a null target or any IOException.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, File zipFile) {
        if (zipFile == null) {
            return false;
        }
        // The temp name is the target path plus ".tmp". For lesson.zip the bytes go to
        // lesson.zip.tmp, so a half-written file never carries the name that unZipFile checks for.
        File tmpFile = new File(zipFile.getPath() + ".tmp");

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] fileReader = new byte[4096];

            body.contentLength();

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(tmpFile);

            while (true) {
                // Reads up to 4096 bytes per pass into the buffer. Only the first read bytes are
                // written, because the last chunk is usually shorter.
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

            }

            outputStream.flush();
        } catch (IOException e) {
            // A read or write failure removes the partial temp file so it is not left in the zip
            // directory.
            tmpFile.delete();
            return false;
        } finally {
            // 关闭失败也视为写入失败
            try {
                // Both streams are closed in one try, so an input close failure skips the output
                // close. A return inside finally also replaces the try block's result.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                tmpFile.delete();
                return false;
            }
        }
        // The rename's own result is returned, so a failed rename also reports false.
        return tmpFile.renameTo(zipFile);
    }

    /**
     * The target file is stored in the shared zipFile field before the request is queued, and the
     * writer thread uses the target captured by this call. A second call replaces the field only.
     */
    public void downloadZip(String url, PlayWrongActivityOld playWrongActivityOld) {
        // A soft reference does not keep the activity reachable by itself.
        reference = new SoftReference<>(playWrongActivityOld);

        // The Call is only built here. Nothing is sent until enqueue below.
        Call<ResponseBody> call = TApplication.getServerAPI().downloadZipWithDynamicUrlSync(url);

        // Uses the same last-segment naming as unZipFile, so the cache check finds this file once
        // the write finishes.
        zipFile = new File(FileUtils.getDir("zip"), url.substring(url.lastIndexOf("/") + 1));
        final File target = zipFile;
        //开启异步下载
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Only a successful response writes to disk; a non-2xx response only dismisses
                // the loading view.
                if (response.isSuccessful()) {
                    // The loading view is dismissed as soon as headers arrive, before the body has
                    // been written.
                    DialogManager.dismissNetLoadingView();
                    // The body is streamed on its own thread so the write does not run on the
                    // callback thread. The boolean result is not read, so a failed write leaves no
                    // trace.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Writes to target, the file captured for this call, rather than to
                            // the zipFile field.
                            writeResponseBodyToDisk(response.body(), target);
                        }
                    }).start();
                } else {
                    DialogManager.dismissNetLoadingView();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // On a network failure the loading view is closed and nothing is written to disk.
                DialogManager.dismissNetLoadingView();

            }
        });
    }
}
