package com.open.teachermanager.business.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.UserIdRequest;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.factory.LimitSizeBean;
import com.open.tpcommon.factory.bean.AddClickCountRequest;
import com.open.tpcommon.factory.bean.ClazzRecentBean;
import com.open.tpcommon.factory.bean.CrowdEntity;
import com.open.tpcommon.factory.bean.IndexBean;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.speak.SpeakNewCountRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * Each request id below is registered once in onCreate and fired with start(id). The public
 * methods store their request body in a field before calling start, and the registered factory
 * reads that field.
 */
public class MainPresenter extends MPresenter<MainFragment> {

    private static final int ADDCLICK = 2;
    private static final int REQUEST_MAIN_INDEX = 4;
    private static final int REQUEST_LIMIT_SIZE = 3;
    private static final int REQUEST_NEW_CIRCLE_COUNT = 5;
    /**
     * This is an instance field rather than static like the other ids, but it is used the same
     * way.
     */
    private final int REQUEST_LIKE =6;

    private BaseRequest<UserIdRequest> request;
    private BaseRequest<AddClickCountRequest> addClickRequest;
    private BaseRequest<SpeakNewCountRequest> speakNewCountRequestBaseRequest;

    /**
     * This is created eagerly, unlike the other request fields, so doLike only has to replace its
     * params.
     */
    private BaseRequest<WrongCommentRequest> wrongCommentRequest=new BaseRequest<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_MAIN_INDEX, new Func0<Observable<OpenResponse<IndexBean>>>() {
            @Override
            public Observable<OpenResponse<IndexBean>> call() {
                // Reads the request field at call time, so getMainIndexData must assign it before
                // start.
                return TApplication.getServerAPI().getIndexV22(request);
            }
        }, new NetCallBack<MainFragment, IndexBean>() {
            @Override
            public void callBack(MainFragment fragment, IndexBean object) {
                if(object!=null){
                    fragment.onSuccess(object);
                }
            }

            @Override
            public void callBackResponse(MainFragment fragment, OpenResponse<IndexBean> response) {
                super.callBackResponse(fragment, response);
                if(response!=null){
                    // The return value of getTime is discarded.
                    response.getTime();
                }
            }
        },new BaseToastNetError());

        restartableFirst(ADDCLICK, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().addClickCount(addClickRequest);
            }
        }, new NetCompleteBack<MainFragment>() {
            @Override
            public void onComplete(MainFragment view, OpenResponse response) {
                // Assumes response is non-null. A null value here would throw.
                Log.e("open",response.toString());
            }
        },new BaseToastNetError());

        restartableFirst(REQUEST_LIMIT_SIZE, new Func0<Observable<OpenResponse<LimitSizeBean>>>() {
            @Override
            public Observable<OpenResponse<LimitSizeBean>> call() {

                // The limit-size request carries no params.
                BaseRequest request=new BaseRequest();
                request.setParams(null);

                return HttpMethods.getInstance().getCommonServerAPI().getLimitSize(request);
            }
        }, new NetCallBack<MainFragment, LimitSizeBean>() {
            @Override
            public void callBack(MainFragment fragment, LimitSizeBean object) {
                if(object!=null){
                   LogUtil.i("MainPresenter lim size = "+object.getLimitSize());
                   TApplication.getInstance().setLimitSize(object.getLimitSize());

                }
            }
        },new BaseToastNetError());

        restartableFirst(REQUEST_NEW_CIRCLE_COUNT, new Func0<Observable<OpenResponse<Integer>>>() {
            @Override
            public Observable<OpenResponse<Integer>> call() {
                return TApplication.getServerAPI().getNewSpeakNewCount(speakNewCountRequestBaseRequest);
            }
        }, new NetCallBack<MainFragment, Integer>() {
            @Override
            public void callBack(MainFragment fragment, Integer object) {

                // The value is passed through even if it is null. There is no check here, unlike
                // the index callback.
                fragment.updateCirclePoint(object);
            }
        },new BaseToastNetError());

        restartableFirst(REQUEST_LIKE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().wrongDoLike(wrongCommentRequest);
            }
        }, new NetCompleteBack<MainFragment>() {
            @Override
            public void onComplete(MainFragment view, OpenResponse response) {
            }
        },new BaseToastNetError());

    }

    public void getLimitSize(){
        start(REQUEST_LIMIT_SIZE);
    }

    /**
     * 获取首页数据
     */
    public void getMainIndexData(int notificationStatus){
        // With a null clazzId the clazzId param is left unset rather than sent empty.
        getMainIndexData(null,notificationStatus);
    }

    /**
     * 获取指定班级的首页数据
     * @param clazzId
     */
    public void getMainIndexData(String clazzId,int notificationStatus){
        // A fresh request is built on every call, so earlier clazz or user values never carry over
        // into the next call.
        request=new BaseRequest<>();
        UserIdRequest userId=new UserIdRequest();
        // If the application has no stored request, the user id is left unset.
        if(TApplication.getInstance().request!=null){
            userId.setUserId(TApplication.getInstance().request.getUserId());
        }
        if(!TextUtils.isEmpty(clazzId)){
            userId.setClazzId(clazzId);
        }
        userId.setNotificationStatus(notificationStatus);

        request.setParams(userId);

        start(REQUEST_MAIN_INDEX);
    }


    /**
     * 上报点击次数
     * @param identification
     */
    public void addClick(String identification) {
        // Rebuilt on every call so that the factory registered for ADDCLICK sees this
        // identification.
        addClickRequest=new BaseRequest<>();
        AddClickCountRequest addClick= new AddClickCountRequest();
        addClick.setIdentification(identification);
        addClickRequest.setParams(addClick);
        start(ADDCLICK);
    }


    /**
     * 获取小圈未读
     * @param crowdId
     * @param orderList
     */
    public void getCrowdPoint(long crowdId,long orderList) {
        // Rebuilt on every call so that the factory registered for REQUEST_NEW_CIRCLE_COUNT sees
        // the latest crowdId and orderList.
        speakNewCountRequestBaseRequest = new BaseRequest<>();
        SpeakNewCountRequest request=new SpeakNewCountRequest();
        request.setCrowdId(crowdId);
        request.setOrderList(orderList);
        speakNewCountRequestBaseRequest.setParams(request);
        start(REQUEST_NEW_CIRCLE_COUNT);
    }

    public void doLike(ClazzRecentBean data, TextView likeTV) {
        // The item is marked liked before the request is sent. hasLike is therefore always 1 at
        // the branch below, so the selected icon is the one always applied.
        data.setHasLike(1);
        int likeCount = data.getLikeCount();
        // The stored like count and the label both become likeCount+1, e.g. 4 gives "5".
        data.setLikeCount(likeCount+1);
        likeTV.setSelected(true);
        likeTV.setText(String.valueOf(likeCount+1));
        if(data.getHasLike()==0){

            TextViewUtils.setDrawablesLeft(likeTV, R.mipmap.icon_teacherhome_praise_nor,4);
        }else{

            TextViewUtils.setDrawablesLeft(likeTV,R.mipmap.icon_teacherhome_praise_set,4);
        }

        WrongCommentRequest wrongComment=new WrongCommentRequest();
        // The identification is sent as a string through string concatenation.
        wrongComment.wrongTitleId=data.getIdentification()+"";

        wrongCommentRequest.setParams(wrongComment);
        start(REQUEST_LIKE);
    }

    /**
     * Builds a fixed sample index bean. Only the counts, the crowd, the recent list and the clazz
     * are attached. The homework, notify and wrong-detail objects are built but never set on
     * indexBean.
     */
    public IndexBean getPackIndexBean() {

        //模拟往模块消息列表添加一条消息
        IndexBean indexBean=new IndexBean();
        indexBean.setHomeWorkCount(12);
        indexBean.setNoticeCount(12);
        indexBean.setWrongTitleCount(12);

        CrowdEntity crowd=new CrowdEntity();
        crowd.setTopicCount(12);

        indexBean.setCrowd(crowd);

        List<ClazzRecentBean> recentList=new ArrayList<>();

        ClazzRecentBean clazzRecentBean=new ClazzRecentBean();
        // Item type 109 is the value getPackClazzRecentList assigns to "homeworkPublish".
        clazzRecentBean.setItemType(109);
        clazzRecentBean.setModelType("homeworkPublish");
        clazzRecentBean.setShouldLookCount(60);
        clazzRecentBean.setLookCount(48);
        clazzRecentBean.setUnLookCount(12);
        clazzRecentBean.setCourseName("语文");
        clazzRecentBean.setCreateDate(DateUtils.dateToLong(new Date()));
        clazzRecentBean.setContent("背诵语文第3课,家长监督默写《古诗二首》");

        List<String> items=new ArrayList<>();
        items.add("背诵语文第3课,家长监督默写《古诗二首》");
        clazzRecentBean.setItems(items);

        recentList.add(clazzRecentBean);
        // The recent list always ends with a type 115 item from getEmptyItem.
        recentList.add(getEmptyItem());

        indexBean.setRecentList(recentList);

        IndexClazzBean clazz=new IndexClazzBean();
        clazz.setClazzRemarkName("示例班级");
        clazz.setName("示例班级");
        clazz.setCode("000001");
        clazz.setTeacherCount(5);
        clazz.setParentCount(60);

        HomeListEntity homeWroks=new HomeListEntity();
        homeWroks.setShouldLookCount(60);
        homeWroks.setLookCount(48);
        homeWroks.setContent("背诵语文第3课,家长监督默写《古诗二首》");

        ClazzNotify clazzNotify=new ClazzNotify();
        clazzNotify.setSignable(0);
        clazzNotify.setTotalRecipients(60);
        clazzNotify.setLookCount(52);
        clazzNotify.setUnLookCount(22);
        clazzNotify.setContent("下周三上午10点家长会,请勿缺席");

        WrongDetailEntity wrongDetail=new WrongDetailEntity();

        wrongDetail.setCourseName("英语");
        wrongDetail.setInteractCount(31);
        wrongDetail.setLookCount(31);
        wrongDetail.setShouldLookCount(60);
        wrongDetail.setContent("练习册54页第2章,易错题目讲解");
        wrongDetail.setCreateTime(1528250240000L);

        indexBean.setClazz(clazz);



        return indexBean ;
    }



    /**
     * Updates the caller's list in place and returns that same list. Item types are set by
     * modelType: homeworkPublish gives 109, clazzNotice gives 106, wrongtitle gives 111, and any
     * other type is left unchanged. A type 115 item is then appended, so calling this twice on the
     * same list adds two. A null list gives a new empty list with no trailing item.
     */
    public List<ClazzRecentBean> getPackClazzRecentList(List<ClazzRecentBean> recentList) {

        if(recentList!=null){

            List<ClazzRecentBean> returnList=new ArrayList<>();
            for(int i=0;i<recentList.size();i++){

                ClazzRecentBean clazzRecentBean=recentList.get(i);

                String modelType = clazzRecentBean.getModelType();
                if("homeworkPublish".equals(modelType)){
                    //作业布置
                    clazzRecentBean.setItemType(109);
                }else if("clazzNotice".equals(modelType)){
                    //班级通知
                    clazzRecentBean.setItemType(106);
                }else if("wrongtitle".equals(modelType)){
                    //错题详情
                    clazzRecentBean.setItemType(111);
                }
            }
            recentList.add(getEmptyItem());
            return recentList;
        }
        return new ArrayList<>();
    }

    /**
     * Returns a type 113 item followed by the type 115 trailing item.
     */
    public List<ClazzRecentBean> getPackClazzEmptyList(){

        List<ClazzRecentBean> recentList=new ArrayList<>();

        ClazzRecentBean clazzRecentBean=new ClazzRecentBean();
        clazzRecentBean.setItemType(113);

        recentList.add(clazzRecentBean);
        recentList.add(getEmptyItem());

        return recentList;
    }

    private ClazzRecentBean getEmptyItem() {
        ClazzRecentBean clazzRecentBean=new ClazzRecentBean();
        clazzRecentBean.setItemType(115);

        return clazzRecentBean;
    }
}
