/*
 * Declares the app's REST calls as a Retrofit interface, so each method becomes one HTTP request
 * when Retrofit builds an implementation of it. Most methods POST a BaseRequest wrapper as the
 * JSON body and return an RxJava 1 Observable of OpenResponse, typed to the expected payload.
 * Uploads take a caller-built MultipartBody. The two download methods return a Call<ResponseBody>
 * marked @Streaming, for a full URL given at call time. Paths without a leading slash resolve
 * under the base URL's path, and paths with one resolve from the host root. Some paths are shared
 * by several methods that differ only in request or response type.
 */
package com.open.teachermanager.business.baseandcommon;

import com.open.teachermanager.factory.ToUserIDRequest;
import com.open.teachermanager.factory.UserIDRequest;
import com.open.teachermanager.factory.bean.AddClazzCourseResponse;
import com.open.teachermanager.factory.bean.AddClazzRequest;
import com.open.teachermanager.factory.bean.AddCourseResponse;
import com.open.teachermanager.factory.bean.BelongWrongBean;
import com.open.teachermanager.factory.bean.BindJPushBean;
import com.open.teachermanager.factory.bean.ClazzCourseResponse;
import com.open.teachermanager.factory.bean.ClazzIdBean;
import com.open.teachermanager.factory.bean.DeleteClazzRequest;
import com.open.teachermanager.factory.bean.DeleteSyllabusForClazzRequest;
import com.open.teachermanager.factory.bean.GetCodeRequest;
import com.open.teachermanager.factory.bean.LessonAllNoteListResponse;
import com.open.teachermanager.factory.bean.LessonNoteListResponse;
import com.open.teachermanager.factory.bean.LessonNotesBean;
import com.open.teachermanager.factory.bean.NotepadListRequest;
import com.open.teachermanager.factory.bean.PhoneLoginRequest;
import com.open.teachermanager.factory.bean.PhoneRegisterRequest;
import com.open.teachermanager.factory.bean.QQLoginRequest;
import com.open.teachermanager.factory.bean.RegistJPushBean;
import com.open.teachermanager.factory.bean.ReplacePWDRequest;
import com.open.teachermanager.factory.bean.ResultSMSCode;
import com.open.teachermanager.factory.bean.SaveScheduleRequest;
import com.open.teachermanager.factory.bean.UpLoadResult;
import com.open.teachermanager.factory.bean.UpdateInfoBaseRequest;
import com.open.teachermanager.factory.bean.UseTeachEntity;
import com.open.teachermanager.factory.bean.UserClazzesResponse;
import com.open.teachermanager.factory.bean.UserIdRequest;
import com.open.teachermanager.factory.bean.UserSyllabusConfigRequestBean;
import com.open.teachermanager.factory.bean.UserSyllabusConfigResponse;
import com.open.teachermanager.factory.bean.VersionInfo;
import com.open.teachermanager.factory.bean.clazz.ClazzContentBean;
import com.open.teachermanager.factory.bean.clazz.ClazzIdRequest;
import com.open.teachermanager.factory.bean.clazz.ClazzListBean;
import com.open.teachermanager.factory.bean.clazz.ClazzListResponse;
import com.open.teachermanager.factory.bean.clazz.ClazzMemberListRequest;
import com.open.teachermanager.factory.bean.clazz.ClazzMemberListResponse;
import com.open.teachermanager.factory.bean.clazz.CreateClazzRequest;
import com.open.teachermanager.factory.bean.clazz.DeleteMemberRequest;
import com.open.teachermanager.factory.bean.clazz.JoinClazzRequest;
import com.open.teachermanager.factory.bean.clazz.KnowLedgeRequest;
import com.open.teachermanager.factory.bean.clazz.SearchClazzRequest;
import com.open.teachermanager.factory.bean.clazz.UpdateRemarkRequset;
import com.open.teachermanager.factory.bean.clazz.UpdateUserNikeRequset;
import com.open.teachermanager.factory.bean.message.NoticeCom2ListRequest;
import com.open.teachermanager.factory.bean.message.NoticeComment2ListBean;
import com.open.teachermanager.factory.bean.message.NoticeRemindPointBean;
import com.open.teachermanager.factory.bean.message.NoticeRemindPointRequest;
import com.open.teachermanager.factory.bean.message.ReceiveNotifyList;
import com.open.teachermanager.factory.bean.message.SendNotifyList;
import com.open.teachermanager.factory.bean.message.SignedList;
import com.open.teachermanager.factory.bean.message.SystemMsgList;
import com.open.teachermanager.factory.bean.schedule.ClazzSyllabusDetailRequest;
import com.open.teachermanager.factory.bean.schedule.ClazzSyllabusDetailResponse;
import com.open.teachermanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeachRequest;
import com.open.teachermanager.factory.bean.schedule.ScheduleTimeRequest;
import com.open.teachermanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.teachermanager.factory.bean.schedule.WeekList;
import com.open.teachermanager.factory.bean.wrongq.DeleteWrongRequest;
import com.open.teachermanager.factory.bean.wrongq.JoinClazzResponse;
import com.open.teachermanager.factory.bean.wrongq.KnowLedgeResponse;
import com.open.teachermanager.factory.bean.wrongq.PushWrongEntity;
import com.open.teachermanager.factory.bean.wrongq.PushWrongRequest;
import com.open.teachermanager.factory.bean.wrongq.WrongCommentDetailEntity;
import com.open.teachermanager.factory.bean.wrongq.WrongCommentEntity;
import com.open.teachermanager.factory.bean.wrongq.WrongCommentReplyRequest;
import com.open.teachermanager.factory.bean.wrongq.WrongCommetnDetail;
import com.open.teachermanager.factory.bean.wrongq.WrongTongjiRequest;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.ClazzEntity;
import com.open.tpcommon.factory.HottopicRespons;
import com.open.tpcommon.factory.UserIdWithIdRequest;
import com.open.tpcommon.factory.WrongPushListResponse;
import com.open.tpcommon.factory.bean.AddClickCountRequest;
import com.open.tpcommon.factory.bean.BindPhoneRequest;
import com.open.tpcommon.factory.bean.ClazzHostBean;
import com.open.tpcommon.factory.bean.IndexBean;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.homewrok.DeleteHomeWorkRequest;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeListResponse;
import com.open.tpcommon.factory.bean.homewrok.HomeWorkListRequest;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.notify.CommentNotifyRequest;
import com.open.tpcommon.factory.bean.notify.NoticeComListRequest;
import com.open.tpcommon.factory.bean.notify.NoticeCommentListBean;
import com.open.tpcommon.factory.bean.notify.NoticeIdRequest;
import com.open.tpcommon.factory.bean.notify.NoticeReplyItem;
import com.open.tpcommon.factory.bean.speak.AddCommentRequest;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.factory.bean.speak.Comment2ListRequest;
import com.open.tpcommon.factory.bean.speak.CommentListRequest;
import com.open.tpcommon.factory.bean.speak.LikeRequest;
import com.open.tpcommon.factory.bean.speak.Reply1ListBean;
import com.open.tpcommon.factory.bean.speak.Reply2ListBean;
import com.open.tpcommon.factory.bean.speak.ReplyListBean;
import com.open.tpcommon.factory.bean.speak.SpeakListRequest;
import com.open.tpcommon.factory.bean.speak.SpeakNewCountRequest;
import com.open.tpcommon.factory.bean.speak.SpeakNewCountTypeRequest;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.factory.bean.wrong.WrongDetailRequest;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.WrongCauseEntity;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.factory.bean.base.PagerAbleTest;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 统一请求RestApi
 */

public interface ServerAPI {

    /**
     * 服务器地址
     */
    String ENDPOINT = "http://api.example/";


    /**
     * Posts the user id wrapped in BaseRequest and maps the reply to UserInfoResponse. The
     * registration, login, QQ login, profile update and password retrieval calls below return the
     * same type. The request type is com.open.teachermanager.factory.UserIDRequest, which is a
     * different class from the bean.UserIdRequest used by the index calls. Keep the imports apart
     * when changing either one. With Retrofit's Rx adapter, the request goes out only when the
     * Observable is subscribed. It is sent again on each new subscription.
     */
    @POST("business/user/info.json")
    Observable<OpenResponse<UserInfoResponse>> getUserInfo(@Body BaseRequest<UserIDRequest> request);

    /**
     * 获取首页我的课表数据集合
     */
    @POST("business/syllabusconfig/getSyllabusConfig.json")
    Observable<OpenResponse<WeekList>> getScheduleList(@Body BaseRequest<UserIDRequest> request);

    /**
     * 获取周课表的时间配置
     */
    @POST("business/syllabusconfig/getSyllabusTime.json")
    Observable<OpenResponse<SchedlueTimeBean>> getScheduleTime(@Body BaseRequest<ScheduleTimeRequest> request);

    /**
     * 获取课程表列表 教务
     */
    @POST("business/syllabus/getManagerSyllabus.json")
    Observable<OpenResponse<ScheuleTeachResponse>> getScheduleManagerList(@Body BaseRequest<ScheduleTeachRequest> request);

    /**
     * 获取课程表列表 老师
     */
    @POST("business/syllabus/getSyllabus2.json")
    Observable<OpenResponse<ScheuleTeachResponse>> getScheduleTeachList(@Body BaseRequest<ScheduleTeachRequest> request);


    /**
     * Asks for the message red-dot state. The next method uses the same request and response types
     * but a different path. That path also starts with "/", so it resolves from the host root,
     * while this one resolves under the base URL's path. The two only match while the base URL has
     * no path segment of its own. Moving the API under a sub-path would move this call but not the
     * next.
     */
    @POST("business/message/noticeRemindPoint.json")
    Observable<OpenResponse<NoticeRemindPointBean>> getnoticeRemindPoint(@Body BaseRequest<NoticeRemindPointRequest> request);

    /**
     * 获取 新的消息小红点
     */
    @POST("/business/message/newNoticeRemindPoint.json")
    Observable<OpenResponse<NoticeRemindPointBean>> getnewNoticeRemindPoint(@Body BaseRequest<NoticeRemindPointRequest> request);

    /**
     * 获取 首页热门话题列表
     */
    @POST("business/topic/hotintegral.json")
    Observable<OpenResponse<HottopicRespons>> getHotintegral(@Body BaseRequest request);

    /**********************************
     * BaseOpenResponse版本
     ******************************/


    /**
     * 获取图片验证码
     * kaptcha
     */
    @POST("/system/kaptcha.json")
    Observable<ResponseBody> getPicCode(@Body BaseRequest request);

    /**
     * 系统初始化命令
     * 获取各种枚举数据
     * system/dic/get.json
     */
    @POST("system/dic/get.json")
    Observable<OpenResponse<ServerConstant>> getConstantInfo(@Body BaseRequest request);

    /**
     * 获取系统版本
     */
    @POST("system/version/get.json")
    Observable<OpenResponse<VersionInfo>> getVersion(@Body BaseRequest request);

    /**
     * 获取验证码
     */
    @POST("business/getSmsCode.json")
    Observable<OpenResponse<ResultSMSCode>> getSmsCode(@Body BaseRequest<GetCodeRequest> request);

    /**
     * 手机号注册
     */
    @POST("business/register.json")
    Observable<OpenResponse<UserInfoResponse>> phoneRegister(@Body BaseRequest<PhoneRegisterRequest> request);

    /**
     * 手机号登陆
     */
    @POST("business/login.json")
    Observable<OpenResponse<UserInfoResponse>> phoneLogin(@Body BaseRequest<PhoneLoginRequest> request);

    /**
     * QQ 登陆
     */
    @POST("business/qqLogin.json")
    Observable<OpenResponse<UserInfoResponse>> qqLogin(@Body BaseRequest<QQLoginRequest> request);

    /**
     * 获取试听首页
     */
    @POST("business/index.json")
    Observable<OpenResponse<IndexBean>> getIndex(@Body BaseRequest<UserIdRequest> request);

    /**
     * 首页接口修改
     */
    @POST("business/indexV2.json")
    Observable<OpenResponse<IndexBean>> getIndexV2(@Body BaseRequest<UserIdRequest> request);

    /**
     * This is the third home-page call, after getIndex and getIndexV2. All three post a
     * BaseRequest of the bean UserIdRequest and decode to IndexBean, so only the path tells them
     * apart. Callers pick the version by which method they call. A change to IndexBean affects how
     * all three responses are parsed.
     */
    @POST("business/indexV22.json")
    Observable<OpenResponse<IndexBean>> getIndexV22(@Body BaseRequest<UserIdRequest> request);

    /**
     * 退出登录
     */
    @POST("business/logout.json")
    Observable<OpenResponse> logout(@Body BaseRequest request);

    /**
     * 获取老师使用手册
     */
    @POST("business/video/videoList.json")
    Observable<OpenResponse<List<UseTeachEntity>>> videoList(@Body BaseRequest request);
    /********************************
     * 广播处理
     *  *************************/

    /**
     * 发表广播话题
     */
    @POST("business/topic/addTopic.json")
    Observable<OpenResponse<BroadSpeak>> speakCreate(@Body MultipartBody body);

    /**
     * 获取我的话题列表
     */
    @POST("business/topic/myTopic.json")
    Observable<OpenResponse<BroadSpeakListBean>> getMySpeakList(@Body BaseRequest<PagerAble<SpeakListRequest>> request);

    /**
     * 获取广播话题列表
     */
    @POST("business/topic/page.json")
    Observable<OpenResponse<BroadSpeakListBean>> getSpeakList(@Body BaseRequest<PagerAble<SpeakListRequest>> request);

    /**
     * 获取我收藏的话题列表
     */
    @POST("business/topic/topicICollect.json")
    Observable<OpenResponse<BroadSpeakListBean>> getMyCollectList(@Body BaseRequest<PagerAble<SpeakListRequest>> request);

    /**
     * 获取广播详情
     */
    @POST("business/topic/get.json")
    Observable<OpenResponse<BroadSpeak>> getBoardSpeak(@Body BaseRequest<UserIdWithIdRequest> request);

    /**
     * 获取我赞过的话题列表
     */
    @POST("business/topic/topicILike.json")
    Observable<OpenResponse<BroadSpeakListBean>> getMyPraiseList(@Body BaseRequest<PagerAble<SpeakListRequest>> request);

    /**
     * 获取我评论过的话题列表
     */
    @POST("business/comment/myComment.json")
    Observable<OpenResponse<ReplyListBean>> getMyComment(@Body BaseRequest<PagerAble<SpeakListRequest>> request);


    /**
     * 我的页，查询最新信息数
     */
    @POST("business/topic/getNewestCount.json")
    Observable<OpenResponse<Integer>> getNewSpeakNewCount(@Body BaseRequest<SpeakNewCountRequest> requese);

    /**
     * 我的页，查询最新信息数，根据topicType
     */
    @POST("business/topic/getNewestCount.json")
    Observable<OpenResponse<Integer>> getNewSpeakForTypeCount(@Body BaseRequest<SpeakNewCountTypeRequest> requese);

    /**
     * 获取消息里面的 我的评论
     */
    @POST("business/message/messageComment/page.json")
    Observable<OpenResponse<ReplyListBean>> getMessageComment(@Body BaseRequest<PagerAble<ToUserIDRequest>> request);

    /**
     * 获取消息里面的 我的点赞
     */
    @POST("business/message/messageTopicLike/page.json")
    Observable<OpenResponse<ReplyListBean>> getMessageLike(@Body BaseRequest<PagerAble<ToUserIDRequest>> request);
    /**
     * 收藏
     */
    @POST("business/topic/collect.json")
    Observable<OpenResponse> addCollect(@Body BaseRequest<LikeRequest> request);

    /**
     * 评论
     */
    @POST("business/comment/add.json")
    Observable<OpenResponse> addComment(@Body BaseRequest<AddCommentRequest> request);

    /**
     * 点赞
     */
    @POST("business/topic/like.json")
    Observable<OpenResponse> addLike(@Body BaseRequest<LikeRequest> request);

    /**
     * 获取评论列表
     */
    @POST("business/comment/page.json")
    Observable<OpenResponse<Reply1ListBean>> getCommentList(@Body BaseRequest<TwoFrontPagerAble<CommentListRequest>> request);

    /**
     * 获取评论列表 2级的
     */
    @POST("business/comment/commentDetailPage.json")
    Observable<OpenResponse<Reply2ListBean>> getComment2List(@Body BaseRequest<TwoFrontPagerAble<Comment2ListRequest>> request);

    /**
     * 评论详情
     */
    @POST("business/comment/get.json")
    Observable<OpenResponse<Reply1>> getComment(@Body BaseRequest<UserIdWithIdRequest> request);

    /**
     * 举报话题
     */
    @POST("business/topic/report.json")
    Observable<OpenResponse> reportSpeak(@Body BaseRequest<ReportRequest> request);


    /**************************
     * 班级
     * ************************/

    /**
     * 获取用户所在班级 -- 主页接口
     */
    @POST("business/clazz_group/index.json")
    Observable<OpenResponse<ClazzHostBean>> getClazzMain(@Body BaseRequest<ClazzIdRequest> request);

    /**
     * 获取已加入的班级列表
     */
    @POST("business/clazz_group/getJoinClazz.json")
    Observable<OpenResponse<JoinClazzResponse>> getAllJoinClazz(@Body BaseRequest<PagerAble> request);

    /**
     * 获取已加入的班级列表
     */
    @POST("business/clazz_group/getJoinClazz.json")
    Observable<OpenResponse<ClazzListBean>> getJoinClazz(@Body BaseRequest<PagerAble> request);

    /**
     * 根据班级码搜索班级
     */
    @POST("business/clazz_group/getByCode.json")
    Observable<OpenResponse<ClazzContentBean>> searchClazz(@Body BaseRequest<SearchClazzRequest> request);

    /**
     * 加入班级
     */
    @POST("business/clazz_group/join.json")
    Observable<OpenResponse> joinClazz(@Body BaseRequest<JoinClazzRequest> request);

    /**
     * 用户是否可以新建班级
     */
    @POST("business/clazz_group/getExistsClazzes.json")
    Observable<OpenResponse<ClazzListResponse>> getExistsClazzes(@Body BaseRequest<CreateClazzRequest> request);

    /**
     * 创建班级 -- 结果就是班级信息
     */
    @POST("business/clazz_group/createV2.json")
    Observable<OpenResponse<ClazzContentBean>> createClazz(@Body BaseRequest<CreateClazzRequest> request);

    /**
     * 用户更改自己在班级中的昵称
     */
    @POST("business/clazz_group/updateUserNickName.json")
    Observable<OpenResponse> updateUserNickName(@Body BaseRequest<UpdateUserNikeRequset> request);

    /**
     * 退出班级
     */
    @POST("business/clazz_group/quit.json")
    Observable<OpenResponse> quitClazz(@Body BaseRequest<ClazzIdRequest> request);

    /**
     * 班级 -- 群组成员列表
     */
    @POST("business/clazz_group/getMemberList.json")
    Observable<OpenResponse<ClazzMemberListResponse>> getClazzMemberList(@Body BaseRequest<ClazzMemberListRequest> request);

    /**
     * 班级 -- 解散班级
     * 该接口无pager
     */
    @POST("business/clazz_group/dissolve.json")
    Observable<OpenResponse> dissolveClazz(@Body BaseRequest<ClazzIdRequest> request);

    /**
     * 删除班级成员
     */
    @POST("business/clazz_group/deleteMember.json")
    Observable<OpenResponse> deleteClazzMember(@Body BaseRequest<DeleteMemberRequest> request);

    /**
     * 更新班级备注名称地
     */
    @POST("business/clazz_group/updateClazzRemarkName.json")
    Observable<OpenResponse> updateClazzRemarkeName(@Body BaseRequest<UpdateRemarkRequset> request);

    /**
     * 获取班级信息
     */
    @POST("business/clazz_group/getClzzInfo.json")
    Observable<OpenResponse<ClazzEntity>> getClazzInfo(@Body BaseRequest<ClazzIdRequest> request);

    /**************************************
     * 班级话题内容
     *****************************/

    /**
     * 获取班级作业列表
     */
    @POST("business/homeworkpublish/clazzHomework.json")
    Observable<OpenResponse<HomeListResponse>> getHomeWorkList(@Body BaseRequest<PagerAble<HomeWorkListRequest>> request);

    /**
     * 教师发布的作业列表
     */
    @POST("business/homeworkpublish/publishList.json")
    Observable<OpenResponse<HomeListResponse>> getPublishListHomeWorkList(@Body BaseRequest<PagerAble> request);

    /**
     * 发布作业
     */
    @POST("business/homeworkpublish/save.json")
    Observable<OpenResponse<HomeListEntity>> sendHomeWork(@Body MultipartBody body);

    /**
     * 发布作业
     */
    @POST("business/homeworkpublish/saveV2.json")
    Observable<OpenResponse<HomeListEntity>> saveHomework(@Body MultipartBody body);

    /**
     * 删除作业
     */
    @POST("business/homeworkpublish/delete.json")
    Observable<OpenResponse> deleteHomeWork(@Body BaseRequest<DeleteHomeWorkRequest> request);

    /**
     * 发布通知
     */
    @POST("business/clazzNotice/add.json")
    Observable<OpenResponse<ClazzNotify>> sendNotify(@Body MultipartBody body);

    /**
     * 获取班级通知给班级 管理的列表
     */
    @POST("business/clazzNotice/outbox.json")
    Observable<OpenResponse<SendNotifyList>> sendNotifyList(@Body BaseRequest<PagerAble<ClazzIdRequest>> request);

    /**
     * 获取所有班级的列表
     */
    @POST("business/clazzNotice/inbox.json")
    Observable<OpenResponse<ReceiveNotifyList>> receiveNotifyList(@Body BaseRequest<PagerAble> request);

    /**
     * 获取班级通知详情
     */
    @POST("business/clazzNotice/get.json")
    Observable<OpenResponse<ClazzNotify>> getClazzNoticeDetail(@Body BaseRequest<UserIdWithIdRequest> request);

    /**
     * 班级通知签收信息
     */
    @POST("business/clazzNotice/signedList.json")
    Observable<OpenResponse<SignedList>> getSignedList(@Body BaseRequest<NoticeIdRequest> request);

    /**
     * 班级通知 -- 未签收信息
     */
    @POST("business/clazzNotice/unsignList.json")
    Observable<OpenResponse<SignedList>> getUnSignList(@Body BaseRequest<NoticeIdRequest> request);

    /**
     * 班级通知 -- 回复
     */
    @POST("business/clazzNotice/reply.json")
    Observable<OpenResponse> replyNotify(@Body BaseRequest<CommentNotifyRequest> request);

    /**
     * 班级通知 -- 催交
     */
    @POST("business/clazzNotice/urge.json")
    Observable<OpenResponse> urgeNotice(@Body BaseRequest<NoticeIdRequest> request);

    /**
     * 班级通知 -- 签收通过
     */
    @POST("business/clazzNotice/sign.json")
    Observable<OpenResponse> signNotice(@Body BaseRequest<UserIdWithIdRequest> request);

    /**
     * 获取系统通知消息
     */
    @POST("business/message/messageSystem/page.json")
    Observable<OpenResponse<SystemMsgList>> systemNotifyList(@Body BaseRequest<PagerAble> request);

    /**
     * 获取通知的 评论列表
     */
    @POST("business/clazzNotice/reply/page.json")
    Observable<OpenResponse<NoticeCommentListBean>> noticeReplyList(@Body BaseRequest<TwoFrontPagerAble<NoticeComListRequest>> request);

    /**
     * 获取通知的 评论的评论 -- 活二级评论
     */
    @POST("business/clazzNotice/reply/subReplyPage.json")
    Observable<OpenResponse<NoticeComment2ListBean>> noticeReply2List(@Body BaseRequest<TwoFrontPagerAble<NoticeCom2ListRequest>> request);

    /**
     * 获取通知 的评论 详情
     */
    @POST("business/clazzNotice/noticeReplyDetail.json")
    Observable<OpenResponse<NoticeReplyItem>> getNoticeReplyDetail(@Body BaseRequest<UserIdWithIdRequest> request);

    /****************************
     * 下载文件
     *******/
    /**
     * 下载文件
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String href);

    /**
     * 下载remote的zip包
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadZipWithDynamicUrlSync(@Url String zipUrl);

    /**************************
     * 个人课程表
     * ****************************/


    /**
     * 修改课程表时间
     */
    @POST("business/syllabusconfig/updateSyllabusTime.json")
    Observable<OpenResponse> setScheduleTime(@Body BaseRequest<ScheduleTimeRequest> request);

    /**
     * 进入编辑配置页面的信息
     */
    @POST("business/syllabusconfig/getUserSyllabusConfig.json")
    Observable<OpenResponse<UserSyllabusConfigResponse>> getUserSyllabusConfig(@Body BaseRequest request);

    /**
     * 修改我的课表
     */
    @POST("business/syllabus/updateSyllabus2.json")
    Observable<OpenResponse> updateUserUserSyllabusConfig(@Body BaseRequest<UserSyllabusConfigRequestBean> request);

    /**
     * 添加我的课表
     */
    @POST("business/syllabus/updateSyllabusList.json")
    Observable<OpenResponse> saveSchedule(@Body BaseRequest<SaveScheduleRequest> request);

    /**
     * 进入编辑配置页面的信息 管理员课表
     */
    @POST("business/syllabusconfig/getManagerSyllabusConfig.json")
    Observable<OpenResponse<UserSyllabusConfigResponse>> getManagerSyllabusConfig(@Body BaseRequest request);

    /**
     * 修改 班级课表
     */
    @POST("business/syllabusclazz/updateSyllabus.json")
    Observable<OpenResponse> updateSyllabusClazz(@Body BaseRequest<UserSyllabusConfigRequestBean> request);

    /**
     * 修改管理员课表
     */
    @POST("business/syllabus/updateManagerSyllabus.json")
    Observable<OpenResponse> updateManagerSyllabus(@Body BaseRequest<UserSyllabusConfigRequestBean> request);

    /**
     * 添加管理员课表
     */
    @POST("business/syllabus/updateManagerSyllabusList.json")
    Observable<OpenResponse> saveManagerSchedule(@Body BaseRequest<SaveScheduleRequest> request);

    /**
     * 班级课表时间
     */
    @POST("business/syllabusclazz/getSyllabusTime.json")
    Observable<OpenResponse<SchedlueTimeBean>> getClazzScheduleTime(@Body BaseRequest<ClazzIdRequest> request);

    /**
     * 修改班级课表时间
     */
    @POST("business/syllabusclazz/updateSyllabusTime.json")
    Observable<OpenResponse> setClazzScheduleTime(@Body BaseRequest<ScheduleTimeRequest> request);

    /**
     * 获取班级课表列表
     */
    @POST("business/syllabusclazz/getSyllabus.json")
    Observable<OpenResponse<ScheuleTeachResponse>> getCLazzScheduleList(@Body BaseRequest<ClazzIdRequest> request);

    /**
     * 获取班级课表详情
     */
    @POST("business/syllabusclazz/getSyllabusDetail.json")
    Observable<OpenResponse<ClazzSyllabusDetailResponse>> getClazzSyllabusDetail(@Body BaseRequest<ClazzSyllabusDetailRequest> request);

    /**
     * 获取功能开关
     */
    @POST("/business/funSwitch.json")
    Observable<OpenResponse<PushWrongEntity>> getFunSwitch(@Body BaseRequest request);

    /**
     * 删除个人课表数据
     */
    @POST("business/syllabus/deleteSyllabus.json")
    Observable<OpenResponse> deleteClazz(@Body BaseRequest<DeleteClazzRequest> request);

    /**
     * 添加课程
     */
    @POST("business/course/addCourse.json")
    Observable<OpenResponse<CourseBean>> addCourse(@Body BaseRequest<AddCourseResponse> request);


    /**
     * 添加班级关联课程
     */
    @POST("business/clazzcourse/addClazzCourse.json")
    Observable<OpenResponse<CourseBean>> addClazzCourse(@Body BaseRequest<AddClazzCourseResponse> request);

    /**
     * 添加班级
     */
    @POST("business/clazz/addClazz.json")
    Observable<OpenResponse<ClassBean>> addClazz(@Body BaseRequest<AddClazzRequest> request);

    /**
     * 获取班级课程详情
     */
    @POST("business/clazzcourse/getClazzCourse.json")
    Observable<OpenResponse<ClazzCourseResponse>> getClazzCourse(@Body BaseRequest<ClazzIdBean> request);

    /**
     * 获取个人班级缓存列表
     */
    @POST("business/clazz/getUserClazzes.json")
    Observable<OpenResponse<UserClazzesResponse>> getUserClazzes(@Body BaseRequest request);

    /**
     * 激光推送 上传 推送id
     */
    @POST("system/push/registDevice.json")
    Observable<OpenResponse> registJPush(@Body BaseRequest<RegistJPushBean> request);

    /**
     * 激光推送 绑定手机号
     */
    @POST("business/bindUser.json")
    Observable<OpenResponse> bindJPush(@Body BaseRequest<BindJPushBean> request);


    /**
     * 绑定手机号
     */
    @POST("business/user/bindPhone.json")
    Observable<OpenResponse> bindPhone(@Body BaseRequest<BindPhoneRequest> request);

    /**
     * 修改用户头像
     */
    @POST("business/user/uploadAvatar.json")
    Observable<OpenResponse<UpLoadResult>> uploadPic(@Body MultipartBody request);

    /**
     * 修改用户个人信息
     */
    @POST("business/user/updateInfo.json")
    Observable<OpenResponse<UserInfoResponse>> updateInfo(@Body BaseRequest<UpdateInfoBaseRequest> request);

    /**
     * 修改用户密码
     */
    @POST("business/user/updatePwd.json")
    Observable<OpenResponse> updatePWD(@Body BaseRequest<ReplacePWDRequest> request);

    /**
     * 忘记密码
     */
    @POST("business/user/retrievePassword.json")
    Observable<OpenResponse<UserInfoResponse>> retrievePassword(@Body BaseRequest<PhoneRegisterRequest> request);

    /**
     * 获取个人错题列表
     */
    @POST("business/wrongtitle/getSelfWrongTitleList.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getSelfWrongTitleList(@Body BaseRequest request);

    /**
     * 获取推送错题列表
     */
    @POST("business/wrongtitle/getPushWrongTitleList.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getPushWrongTitleList(@Body BaseRequest<PushWrongRequest> request);

    /**
     * 获取推送错题列表
     */
    @POST("/business/wrongtitle/getPushWrongTitleList.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getPushWrongList(@Body BaseRequest request);

    /**
     * 获取推送错题广告列表
     */
    @POST("/business/wrongtitle/getPushWrongTitleList.json")
    Observable<OpenResponse<WrongPushListResponse>> getPushADWrongList(@Body BaseRequest request);

    /**
     * Posts a BelongWrongBean to the wrong-question level update path. The reply is decoded as a
     * WrongDetailEntity, the same type that getWrongTitleDetail and SaveWrongCause return. A
     * caller can therefore read the entity back from this call rather than fetching the detail
     * again.
     */
    @POST("business/wrongtitle/updateWrongTitleLevel.json")
    Observable<OpenResponse<WrongDetailEntity>> getUpdateWrongTitleLevel(@Body BaseRequest<BelongWrongBean> request);

    /**
     * 获取错题详情
     */
    @POST("business/wrongtitle/getWrongTitleDetail.json")
    Observable<OpenResponse<LessonNotesBean>> getWorngDetail(@Body BaseRequest<UserIdWithIdRequest> request);

    /**
     * 获取推送错题详情
     */
    @POST("business/wrongtitle/getWrongTitleDetail.json")
    Observable<OpenResponse<WrongDetailEntity>> getWrongTitleDetail(@Body BaseRequest<WrongDetailRequest> request);

    /**
     * Sends a caller-built multipart body to save1.json and decodes the reply as a
     * WrongDetailEntity. By contrast, saveWrongNotepad below posts to save.json and returns a bare
     * OpenResponse. Retrofit sends the MultipartBody as it is, with the body's own multipart
     * content type and boundary. The caller must therefore add every text and file part itself, in
     * the form the server reads.
     */
    @POST("business/wrongtitle/save1.json")
    Observable<OpenResponse<WrongDetailEntity>> SaveWrongCause(@Body MultipartBody body);
    /**
     * 保存错题笔记
     * multipart 接口
     */
    @POST("business/wrongtitle/save.json")
    Observable<OpenResponse> saveWrongNotepad(@Body MultipartBody body);

    /**
     * 修改错题笔记
     * multipart 接口
     */
    @POST("business/wrongtitle/update.json")
    Observable<OpenResponse> updateWrongNotepad(@Body MultipartBody body);

    /**
     * 删除错题笔记
     */
    @POST("business/wrongtitle/delete.json")
    Observable<OpenResponse> deleteWrongNote(@Body BaseRequest<UserIdWithIdRequest> request);

    /**
     * 删除错题
     */
    @POST("business/wrongtitle/delete.json")
    Observable<OpenResponse> deleteWrong(@Body BaseRequest<DeleteWrongRequest> request);


    /**
     * 获取课程笔记列表
     */
    @POST("business/notepad/getNotepadList.json")
    Observable<OpenResponse<LessonAllNoteListResponse>> getAllNotepadList(@Body BaseRequest<PagerAble> request);

    /**
     * 保存笔记
     * multipart 接口
     */
    @POST("business/notepad/save.json")
    Observable<OpenResponse> saveNotepad(@Body MultipartBody body);

    /**
     * 获取笔记详情
     */
    @POST("business/notepad/getNotepadDetail.json")
    Observable<OpenResponse<LessonNotesBean>> getNoteDetail(@Body BaseRequest<UserIdWithIdRequest> request);

    /**
     * 修改笔记
     * multipart 接口
     */
    @POST("business/notepad/update.json")
    Observable<OpenResponse> updateNotepad(@Body MultipartBody body);

    /**
     * 删除笔记
     */
    @POST("business/notepad/delete.json")
    Observable<OpenResponse> deleteNote(@Body BaseRequest<UserIdWithIdRequest> request);


    /**
     * 获取课表详情中的 笔记列表
     */
    @POST("business/syllabus/getSyllabusDetail.json")
    Observable<OpenResponse<LessonNoteListResponse>> getNotepadList(@Body BaseRequest<NotepadListRequest> request);

    /**
     * 获取错题笔记列表
     */
    @POST("business/wrongtitle/getWrongTitleList.json")
    Observable<OpenResponse<LessonAllNoteListResponse>> getWrongNotepadList(@Body BaseRequest<PagerAble> request);

    /**
     * 获取知识点列表
     */
    @POST("business/knowledgepoint/getKnowledgePoint.json")
    Observable<OpenResponse<KnowLedgeResponse>> getKnowledgePoint(@Body BaseRequest<KnowLedgeRequest> request);

    /**
     * 删除课表数据
     */
    @POST("business/syllabusclazz/deleteSyllabus.json")
    Observable<OpenResponse> deleteSyllabusForClazz(@Body BaseRequest<DeleteSyllabusForClazzRequest> request);


    /**
     * 错题 取进群后广场与群组 混合列表
     */
    @POST("business/wrongtitle/getByClazzGroup.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getByClazzGroup(@Body BaseRequest<PagerAble> request);

    /**
     *个人错题本内容
     */
    @POST("business/wrongtitle/getWrongTitleList1.json")
    Observable<OpenResponse<WrongQuestionListResponse>>  getWrongTitleList1(@Body BaseRequest<PagerAble> request);

    /**
     * 保存错题打开次数和分享链接
     * 分享链接 在分享成功后调用
     */
    @POST("/business/wrongtitle/saveWrongTitlePlay.json")
    Observable<OpenResponse> saveWrongTitlePlay(@Body BaseRequest<WrongTongjiRequest> request);

    /**
     * 获取 错题列表 内容
     */
    @POST("business/wrongtitle/getWrongTitleList1.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getWrongTitleList(@Body BaseRequest<PagerAble> request);

    /**
     * 获取 错题广场列表
     */
    @POST("business/wrongtitle/getWrongTitleListSquare.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getWrongTitleListSquare(@Body BaseRequest<PagerAble> request);

    /**
     * 获取 错题全部列表
     */
    @POST("business/wrongtitle/getWrongTitleListAll.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getWrongTitleListAll(@Body BaseRequest<PagerAbleTest> request);

    /**
     * 增加视频点击量
     */
    @POST("business/video/addClickCount.json")
    Observable<OpenResponse> addVideoCount(@Body BaseRequest request);

    /**
     * 添加banner 点击量
     */
    @POST("business/banner/addClickCount.json")
    Observable<OpenResponse> addClickCount(@Body BaseRequest<AddClickCountRequest> bodyRequest);

    /**
     * 获取错题原因
     */
    @POST("system/dic/getWrongCause.json")
    Observable<OpenResponse<List<WrongCauseEntity>>> getWrongCause(@Body BaseRequest request);


    /**
     * 错题评论列表
     */
    @POST("/business/wrongtitlecomment/getByParent.json")
    Observable<OpenResponse<WrongCommentDetailEntity>> getWrongComment2List(@Body BaseRequest<PagerAble> request);

    /**
     * 评论错题
     */
    @POST("/business/wrongtitlecomment/save.json")
    Observable<OpenResponse> wrongComment(@Body BaseRequest<WrongCommentRequest> request);

    /**
     * 评论错题点赞
     */
    @POST("/business/wrongtitlelike/like.json")
    Observable<OpenResponse> wrongDoLike(@Body BaseRequest<WrongCommentRequest> request);

    /**
     * 评论汇总
     */
    @POST("/business/wrongtitlecomment/getPage.json")
    Observable<OpenResponse<WrongCommentEntity>> getWrongCommentList(@Body BaseRequest<PagerAble> request);

    /**
     * 评论详情
     */
    @POST("/business/wrongtitlecomment/commentDetail.json")
    Observable<OpenResponse<WrongCommetnDetail>> getWrongCommentDetail(@Body BaseRequest<WrongCommentReplyRequest> request);
}
