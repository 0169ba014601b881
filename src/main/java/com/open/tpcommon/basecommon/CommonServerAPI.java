/*
 * Declares the Retrofit endpoints that the HttpMethods singleton turns into a live client. Every
 * JSON call is a POST whose body is a BaseRequest wrapper around a payload. Each reply is decoded
 * into an OpenResponse envelope, typed where a payload type is declared and raw otherwise. Calls
 * return RxJava Observables, so no request is sent until something subscribes. getNewSpeakNewCount
 * and getNewSpeakForTypeCount share one path and differ only in payload type. One method instead
 * returns a plain Call for streaming a file from an arbitrary URL.
 */
package com.open.tpcommon.basecommon;

import com.open.tpcommon.business.wrong.WrongCollectRequest;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.LevelInfoBean;
import com.open.tpcommon.factory.LimitSizeBean;
import com.open.tpcommon.factory.UserIdWithIdRequest;
import com.open.tpcommon.factory.bean.AddClickCountRequest;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.BindPhoneRequest;
import com.open.tpcommon.factory.bean.IdentificationOnly;
import com.open.tpcommon.factory.bean.IntegralruleList;
import com.open.tpcommon.factory.bean.IntrocorRespons;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.ShareSuccessBean;
import com.open.tpcommon.factory.bean.UserguideBean;
import com.open.tpcommon.factory.bean.homewrok.DeleteHomeWorkRequest;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeListResponse;
import com.open.tpcommon.factory.bean.homewrok.HomeWorkDetailRequest;
import com.open.tpcommon.factory.bean.msg.MsgNotifyResponse;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.notify.CommentNotifyRequest;
import com.open.tpcommon.factory.bean.notify.NoticeComListRequest;
import com.open.tpcommon.factory.bean.notify.NoticeCommentListBean;
import com.open.tpcommon.factory.bean.notify.NoticeIdRequest;
import com.open.tpcommon.factory.bean.notify.NotifyCommentList;
import com.open.tpcommon.factory.bean.notify.NotifyListResponse;
import com.open.tpcommon.factory.bean.speak.AddCommentRequest;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.factory.bean.speak.Comment2ListRequest;
import com.open.tpcommon.factory.bean.speak.CommentLikeRequest;
import com.open.tpcommon.factory.bean.speak.CommentListRequest;
import com.open.tpcommon.factory.bean.speak.LikeRequest;
import com.open.tpcommon.factory.bean.speak.Reply1ListBean;
import com.open.tpcommon.factory.bean.speak.Reply2ListBean;
import com.open.tpcommon.factory.bean.speak.ReplyListBean;
import com.open.tpcommon.factory.bean.speak.SpeakListRequest;
import com.open.tpcommon.factory.bean.speak.SpeakNewCountRequest;
import com.open.tpcommon.factory.bean.speak.SpeakNewCountTypeRequest;
import com.open.tpcommon.factory.bean.speak.SpeakTyleBean;
import com.open.tpcommon.factory.bean.speak.StudySectionCourseBean;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface CommonServerAPI {

    @POST("/business/clazz_group/updateGrade.json")
    Observable<OpenResponse> updateGradleName(@Body BaseRequest<BaseRequestBean> bean);

    /**
     * The payload is a list, so the envelope is typed OpenResponse<List<UserguideBean>>. With
     * Gson, that full generic type is what lets the elements be built as UserguideBean rather than
     * as untyped maps.
     */
    @POST("/business/userguide/list.json")
    Observable<OpenResponse<List<UserguideBean>>> userguide(@Body BaseRequest<BaseRequestBean> bean);

    ///business/banner/bannerList.json
    @POST("business/banner/bannerList.json")
    Observable<OpenResponse<List<BannerEntity>>> getBannerList(@Body BaseRequest bean);

    ///business/parent_school/click.json
    @POST("business/parent_school/click.json")
    Observable<OpenResponse> addVideoCount(@Body BaseRequest<IdentificationOnly> bean);

    //business/banner/addClickCount.json
    @POST("business/banner/addClickCount.json")
    Observable<OpenResponse> addClickCount(@Body BaseRequest<AddClickCountRequest> bean);

    ///system/dic/getLimitSize.json
    @POST("system/dic/getLimitSize.json")
    Observable<OpenResponse<LimitSizeBean>> getLimitSize(@Body BaseRequest bean);

    /**
     * PagerAble is used raw here, so any paging payload type compiles. The notice page comes back
     * inside a NotifyListResponse rather than as a bare list.
     */
    @POST("business/clazzNotice/getClazzNoticeList.json")
    Observable<OpenResponse<NotifyListResponse>> getClazzNoticeList(@Body BaseRequest<PagerAble> bean);

    ///business/clazzNotice/get.json
    @POST("business/clazzNotice/get.json")
    Observable<OpenResponse<ClazzNotify>> getClazzNotice(@Body BaseRequest<BaseRequestBean> bean);
    //business/clazzNotice/sign.json
    @POST("business/clazzNotice/sign.json")
    Observable<OpenResponse> signNotice(@Body BaseRequest<UserIdWithIdRequest> bean);

    //business/clazzNotice/urge.json
    @POST("business/clazzNotice/urge.json")
    Observable<OpenResponse> urgeNotice(@Body BaseRequest<NoticeIdRequest> bean);

    ///business/clazzNotice/reply.json
    @POST("business/clazzNotice/reply.json")
    Observable<OpenResponse> replyNotify(@Body BaseRequest<CommentNotifyRequest> bean);

    ///business/clazzNotice/reply/unIncludeSelfPage.json
    @POST("business/clazzNotice/reply/unIncludeSelfPage.json")
    Observable<OpenResponse<NoticeCommentListBean>> getNoticeReplyList(@Body BaseRequest<TwoFrontPagerAble<NoticeComListRequest>> bean);

    ///business/clazzNotice/reply/page.json
    @POST("business/clazzNotice/reply/page.json")
    Observable<OpenResponse<NoticeCommentListBean>> noticeReplyList(@Body BaseRequest<TwoFrontPagerAble<NoticeComListRequest>> bean);

    ///business/clazzNotice/reply/allReplyPage.json
    @POST("business/clazzNotice/reply/allReplyPage.json")
    Observable<OpenResponse<NotifyCommentList>> getAllReplyList(@Body BaseRequest<PagerAble> bean);
    //business/userselectssc/getSelectSscList.json
    @POST("business/userselectssc/getSelectSscList.json")
    Observable<OpenResponse<List<SpeakTyleBean>>> getSelectSscList(@Body BaseRequest bean);

    ///business/userselectssc/addSelectSsc.json

    @POST("business/userselectssc/addSelectSsc.json")
    Observable<OpenResponse> addSelectSsc(@Body BaseRequest<StudySectionCourseBean> bean);

    ///business/topic/getNewestCount.json
    @POST("business/topic/getNewestCount.json")
    Observable<OpenResponse<Integer>> getNewSpeakNewCount(@Body BaseRequest<SpeakNewCountRequest> bean);

    ///business/topic/getNewestCount.json
    @POST("business/topic/getNewestCount.json")
    Observable<OpenResponse<Integer>> getNewSpeakForTypeCount(@Body BaseRequest<SpeakNewCountTypeRequest> bean);

    ///business/topic/page.json
    @POST("business/topic/page.json")
    Observable<OpenResponse<BroadSpeakListBean>> getSpeakList(@Body BaseRequest<PagerAble<SpeakListRequest>> bean);

    ///business/topic/report.json
    @POST("business/topic/report.json")
    Observable<OpenResponse> reportSpeak(@Body BaseRequest<ReportRequest> bean);

    ///business/topic/topicICollect.json
    @POST("business/topic/topicICollect.json")
    Observable<OpenResponse<BroadSpeakListBean>> getMyCollectList(@Body BaseRequest<PagerAble<SpeakListRequest>> bean);

    ///business/comment/myComment.json
    @POST("business/comment/myComment.json")
    Observable<OpenResponse<ReplyListBean>> getMyComment(@Body BaseRequest<PagerAble<SpeakListRequest>> bean);

    //business/topic/get.json
    @POST("business/topic/get.json")
    Observable<OpenResponse<BroadSpeak>> getBoardSpeak(@Body BaseRequest<BaseRequestBean> bean);

    ///business/topic/myTopic.json
    @POST("business/topic/myTopic.json")
    Observable<OpenResponse<BroadSpeakListBean>> getMySpeakList(@Body BaseRequest<PagerAble<SpeakListRequest>> bean);

    ///business/comment/page.json
    @POST("business/comment/page.json")
    Observable<OpenResponse<Reply1ListBean>> getCommentList(@Body BaseRequest<TwoFrontPagerAble<CommentListRequest>> bean);

    ///business/comment/commentDetailPage.json

    @POST("business/comment/commentDetailPage.json")
    Observable<OpenResponse<Reply2ListBean>> getComment2List(@Body BaseRequest<TwoFrontPagerAble<Comment2ListRequest>> bean);

    ///business/comment/add.json
    @POST("business/comment/add.json")
    Observable<OpenResponse> addComment(@Body BaseRequest<AddCommentRequest> bean);

    //business/topic/collect.json
    @POST("business/topic/collect.json")
    Observable<OpenResponse> addCollect(@Body BaseRequest<LikeRequest> bean);

    ///business/topic/like.json
    @POST("business/topic/like.json")
    Observable<OpenResponse> addLike(@Body BaseRequest<LikeRequest> bean);

    //business/comment/like.json
    @POST("business/comment/like.json")
    Observable<OpenResponse> commentLike(@Body BaseRequest<CommentLikeRequest> bean);

    ///system/dic/getxx.json
    @POST("system/dic/getxx.json")
    Observable<OpenResponse> getBind(@Body BaseRequest bean);

    ///business/clazz_group/sharesuccess.json
    @POST("business/clazz_group/sharesuccess.json")
    Observable<OpenResponse> upShareSuccess(@Body BaseRequest<ShareSuccessBean> bean);

    /**
     * Same raw PagerAble request shape as the notice list; the homework page comes back wrapped in
     * HomeListResponse.
     */
    @POST("business/homeworkpublish/clazzHomework.json")
    Observable<OpenResponse<HomeListResponse>> getClazzHomework(@Body BaseRequest<PagerAble> bean);

    ///business/homeworkpublish/delete.json
    @POST("business/homeworkpublish/delete.json")
    Observable<OpenResponse> deleteHomeWork(@Body BaseRequest<DeleteHomeWorkRequest> bean);

    ///business/homeworkpublish/getHomeworkPublishDetailById.json
    @POST("business/homeworkpublish/getHomeworkPublishDetailById.json")
    Observable<OpenResponse<HomeListEntity>> getHomeworkPublishDetailById(@Body BaseRequest<HomeWorkDetailRequest> bean);

    ///business/userguide/addClick.json
    @POST("business/userguide/addClick.json")
    Observable<OpenResponse<IntrocorRespons>> guideAddClick(@Body BaseRequest<BaseRequestBean> bean);

    ///business/user/bindRegisterPhone.json
    @POST("business/user/bindRegisterPhone.json")
    Observable<OpenResponse> bindRegisterPhone(@Body BaseRequest<BindPhoneRequest> bean);

    ///business/userintegraldetail/getUserintegralDetailList.json
    @POST("business/userintegraldetail/getUserintegralDetailList.json")
    Observable<OpenResponse<LevelInfoBean>> getUserintegralDetailList(@Body BaseRequest<PagerAble> bean);

    ///business/homeworkpublish/remindHomeworkSign.json
    @POST("business/homeworkpublish/remindHomeworkSign.json")
    Observable<OpenResponse> remindHomeworkSign(@Body BaseRequest<BaseRequestBean> bean);

    //business/homeworkpublish/signHomeworkPublish.json
    @POST("business/homeworkpublish/signHomeworkPublish.json")
    Observable<OpenResponse> signHomeworkPublish(@Body BaseRequest<BaseRequestBean> bean);

    ///business/userintegralrule/getList.json
    @POST("business/userintegralrule/getList.json")
    Observable<OpenResponse<IntegralruleList>> getIntegralruleList(@Body BaseRequest<BaseRequestBean> bean);

    /**
     * Paged request whose reply decodes to WrongQuestionListResponse. getByClazzGroup and
     * getCollectList below decode into the same type, so all three yield the same list model.
     */
    @POST("business/wrongtitle/getMyWrongTitleListByClazzId.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getMyWrongTitleListByClazzId(@Body BaseRequest<PagerAble> bean);

    /**
     * Differs from the previous method only in its path; the request and reply types are
     * identical.
     */
    @POST("business/wrongtitle/getByClazzGroup.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getByClazzGroup(@Body BaseRequest<PagerAble> bean);

    /**
     * Declared with a raw OpenResponse, so no payload type reaches the converter and callers get
     * only the envelope. The path starts with a slash and resolves from the host root, as
     * described above.
     */
    @POST("/business/collect/addOrCancelCollect.json")
    Observable<OpenResponse> addOrCancelCollect(@Body BaseRequest<WrongCollectRequest> bean);

    /**
     * Takes the shared BaseRequestBean payload, as several get and sign calls here do, and returns
     * only the raw envelope.
     */
    @POST("/business/wrongtitle/delete.json")
    Observable<OpenResponse> wrongtitleDelete(@Body BaseRequest<BaseRequestBean> bean);

    /**
     * Paged like the wrong-title lists and decoded into the same WrongQuestionListResponse.
     */
    @POST("/business/collect/getCollectList.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getCollectList(@Body BaseRequest<PagerAble> bean);

    /**
     * Sends a WrongCommentRequest payload and returns only the raw envelope.
     */
    @POST("/business/wrongtitlelike/like.json")
    Observable<OpenResponse> wrongDoLike(@Body BaseRequest<WrongCommentRequest> bean);

    /**
     * This method and the next three take the same raw PagerAble body and decode into
     * MsgNotifyResponse, differing only in path. A change to that response type therefore affects
     * all four.
     */
    @POST("/business/systemMsg/page.json")
    Observable<OpenResponse<MsgNotifyResponse>> getSystemMsg(@Body BaseRequest<PagerAble> bean);

    /**
     * Second of the four message-style pages, with the same request and reply types.
     */
    @POST("/business/userlike/page.json")
    Observable<OpenResponse<MsgNotifyResponse>> getUserlikeList(@Body BaseRequest<PagerAble> bean);

    /**
     * Third of the four, again with a PagerAble body and a MsgNotifyResponse reply.
     */
    @POST("/business/userComment/page.json")
    Observable<OpenResponse<MsgNotifyResponse>> getUserCommentList(@Body BaseRequest<PagerAble> bean);

    /**
     * Last of the four message-style pages; like the others, its path starts with a slash and
     * resolves from the host root.
     */
    @POST("/business/signedNotice/page.json")
    Observable<OpenResponse<MsgNotifyResponse>> signedNotice(@Body BaseRequest<PagerAble> bean);

    ///business/comment/get.json
    @POST("business/comment/get.json")
    Observable<OpenResponse<Reply1>> getComment(@Body BaseRequest<UserIdWithIdRequest> bean);


    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

}
