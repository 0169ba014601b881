package com.open.teachermanager.business.main.fragment;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.main.MessageFragment;
import com.open.teachermanager.factory.bean.message.NoticeRemindPointBean;
import com.open.teachermanager.factory.bean.message.NoticeRemindPointRequest;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class MessagePresenter extends MPresenter<MessageFragment>{

    final int REQUEST_NOTICE_POINT = 1;

    BaseRequest<NoticeRemindPointRequest> bindJPushBeanBaseRequest = new BaseRequest<>();

    /**
     * 班群通知 消息缓存机制
     */
    OrderListHelper noticeHelper = new OrderListHelper("clazzNoticeMessage");

    /**
     * 评论消息 消息缓存机制
     */
    OrderListHelper commentHelper = new OrderListHelper("commentMessage");

    /**
     * 点赞消息 消息缓存机制
     */
    OrderListHelper likeeHelper = new OrderListHelper("likeMessage");

    /**
     * 系统消息 消息缓存机制
     */
    OrderListHelper systemHelper = new OrderListHelper("systemMessage");

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_NOTICE_POINT, new Func0<Observable<OpenResponse<NoticeRemindPointBean>>>() {
            @Override
            public Observable<OpenResponse<NoticeRemindPointBean>> call() {
                return TApplication.getServerAPI().getnewNoticeRemindPoint(bindJPushBeanBaseRequest);
            }
        }, new NetCallBack<MessageFragment, NoticeRemindPointBean>() {//接口成功回调
                    @Override
                    public void callBack(MessageFragment view, NoticeRemindPointBean event) {
                        if (event != null ) {
                            view.updatePoint(event);
                        }
                    }
                },
                new BaseToastNetError());
    }

    public void  getNoticePoint(){
        NoticeRemindPointRequest pointRequest = new NoticeRemindPointRequest();
        pointRequest.setClazzNoticeMessageOrderList(noticeHelper.getMaxOrderList());
        pointRequest.setCommentMessageOrderList(commentHelper.getMaxOrderList());
        pointRequest.setLikeMessageOrderList(likeeHelper.getMaxOrderList());
        pointRequest.setSystemMessageOrderList(systemHelper.getMaxOrderList());

        bindJPushBeanBaseRequest.setParams(pointRequest);
        start(REQUEST_NOTICE_POINT);
    }

}
