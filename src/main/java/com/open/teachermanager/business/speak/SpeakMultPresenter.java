/*
 * Presenter for SpeakMultFragment. In onCreate it registers four server requests under the ids 3
 * to 6. Later, the public methods fill in the matching request field and call start with that id,
 * so each factory reads the request that was just built. Results go back to the fragment through
 * callbacks, and the speak-type request also receives a cached response through CacheType.Before.
 * The remaining helpers build SpeakTyleBean lists locally from the user info and server constants
 * kept in PreferencesHelper, pairing a study section with one or more courses.
 */
package com.open.teachermanager.business.speak;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.BasePresenter;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.HottopicRespons;
import com.open.tpcommon.factory.bean.AddClickCountRequest;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.speak.SpeakTyleBean;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.CacheAble;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

public class SpeakMultPresenter extends BasePresenter<SpeakMultFragment> {
    private String TAG = getClass().getSimpleName();
    /**
     * These ids link each restartableFirst registration in onCreate to the start call that
     * launches it, so each value must stay distinct within this presenter.
     */
    private final static int REQUEST_SPEAK_TYLE_LIST = 3;
    private final static int REQUEST_BANNER_LIST = 4;
    private final static int ADDCLICK = 5;

    private final static int REQUEST_HOT_INTEGRAL = 6;

    /**
     * Shared by the banner and hot-integral requests. getBannerList and getHotIntegral each
     * replace it, so a factory call uses whichever of the two wrote it last.
     */
    private BaseRequest bannerRequest;

    /**
     * Built by getSpeakTyleList right before start, because the factory reads this field when it
     * runs rather than taking a copy at registration.
     */
    private BaseRequest mSpeakTypeRequest;

    private BaseRequest<AddClickCountRequest> addClickRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_SPEAK_TYLE_LIST,
                new Func0<Observable<OpenResponse<List<SpeakTyleBean>>>>() {
                    @Override
                    public Observable<OpenResponse<List<SpeakTyleBean>>> call() {
                        // Reads mSpeakTypeRequest at call time, so getSpeakTyleList has to set it
                        // before this runs.
                        return HttpMethods.getInstance().getCommonServerAPI(). getSelectSscList(mSpeakTypeRequest);
                    }
                }, new NetCallBack<SpeakMultFragment, List<SpeakTyleBean>>() {
                    @Override
                    public void callBack(SpeakMultFragment fragment, List<SpeakTyleBean> list) {
                        // If the network returns a null list, that is reported as a failure rather
                        // than as an empty success.
                        if (list != null) {
                            LogUtil.i(TAG, "REQUEST_SPEAK_TYLE_LIST NetCallBack callBack ");
                            fragment.onSpeakTypeSucceed(list);
                        } else {
                            LogUtil.i(TAG, "REQUEST_SPEAK_TYLE_LIST NetCallBack callBack list null");
                            fragment.onSpeakTypeFailed();
                        }

                    }
                }, new BaseToastNetError<SpeakMultFragment>() {
                    @Override
                    public void call(SpeakMultFragment speakMultFragment, Throwable throwable) {
                        // The superclass handling runs first, and then the fragment is told the
                        // load failed so it can leave its loading state.
                        super.call(speakMultFragment, throwable);
                        LogUtil.i(TAG, "REQUEST_SPEAK_TYLE_LIST BaseToastNetError call ");
                        speakMultFragment.onSpeakTypeFailed();
                    }
                }, CacheAble.CacheType.Before, new Action2<SpeakMultFragment, OpenResponse>() {
                    @Override
                    public void call(SpeakMultFragment speakMultFragment, OpenResponse openResponse) {
                        LogUtil.i(TAG, "REQUEST_SPEAK_TYLE_LIST CacheAble call ");
                        try {
                            LogUtil.i(TAG, "REQUEST_SPEAK_TYLE_LIST CacheAble call response = " + openResponse);
                            List<SpeakTyleBean> list = openResponse.parse2Array(SpeakTyleBean.class);
                            if (list != null) {
                                LogUtil.i(TAG, "REQUEST_SPEAK_TYLE_LIST CacheAble list size = " + list.size());
                                // This loop only logs the cached course names and does not change
                                // the list.
                                for (int i = 0; i < list.size(); i++) {
                                    String courseName = list.get(i).getCourseName();
                                    LogUtil.i(TAG, "REQUEST_SPEAK_TYLE_LIST CacheAble list courseName = " + courseName);
                                }
                            } else {
                                LogUtil.i(TAG, "REQUEST_SPEAK_TYLE_LIST CacheAble list null");
                            }
                            speakMultFragment.onSpeakTypeSucceed(list);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            LogUtil.i(TAG, "REQUEST_SPEAK_TYLE_LIST CacheAble e = " + e.getMessage());
                            speakMultFragment.onSpeakTypeFailed();
                        }
                    }
                });

        restartableFirst(REQUEST_BANNER_LIST,
                new Func0<Observable<OpenResponse<List<BannerEntity>>>>() {
                    @Override
                    public Observable<OpenResponse<List<BannerEntity>>> call() {
                        return HttpMethods.getInstance().getCommonServerAPI().getBannerList(bannerRequest);
                    }
                }, new NetCallBack<SpeakMultFragment, List<BannerEntity>>() {
                    @Override
                    public void callBack(SpeakMultFragment fragment, List<BannerEntity> list) {
                        // The list is passed on unchanged, and any null check is left to the
                        // fragment.
                        fragment.setBannerList(list);
                    }
                }, new BaseToastNetError<SpeakMultFragment>());

        restartableFirst(ADDCLICK, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                // Reads addClickRequest, which addClick fills in just before calling start.
                return TApplication.getServerAPI().addClickCount(addClickRequest);
            }
        }, new NetCompleteBack<SpeakMultFragment>() {
            @Override
            public void onComplete(SpeakMultFragment fragment, OpenResponse openResponse) {

            }
        }, new BaseToastNetError<SpeakMultFragment>());

        restartableFirst(REQUEST_HOT_INTEGRAL,new Func0<Observable<OpenResponse<HottopicRespons>>>() {
            @Override
            public Observable<OpenResponse<HottopicRespons>> call() {
                // Uses the shared bannerRequest; getHotIntegral resets it with null params before
                // starting.
                return TApplication.getServerAPI().getHotintegral(bannerRequest);
            }
        }, new NetCallBack<SpeakMultFragment, HottopicRespons>() {
            @Override
            public void callBack(SpeakMultFragment fragment, HottopicRespons crip) {
                // Only the hottopic part of the response reaches the fragment.
                fragment.showHotSpeakIntegral(crip.getHottopic());
            }
        }, new BaseToastNetError<SpeakMultFragment>());
    }

    public void getSpeakTyleList(){
        mSpeakTypeRequest = new BaseRequest();
        // The speak-type list request carries no parameters.
        mSpeakTypeRequest.setParams(null);
        start(REQUEST_SPEAK_TYLE_LIST);
    }
    /**
     * Returns an empty list if either argument is null; otherwise it returns a single item that
     * pairs the section with the course.
     */
    public List<SpeakTyleBean> getDefaultSpeakTyleList(ConstantBean subSectionBean, CourseBean courseBean) {
        List<SpeakTyleBean> speakTyleList = new ArrayList<>();

        if (subSectionBean != null && courseBean != null) {
            SpeakTyleBean speakTyleBean = new SpeakTyleBean();
            speakTyleBean.setCourseId(courseBean.getIdentification());
            speakTyleBean.setCourseName(courseBean.getName());
            speakTyleBean.setStudySectionId(subSectionBean.getIdentification());
            speakTyleBean.setStudySectionName(subSectionBean.getDisplayName());
            speakTyleList.add(speakTyleBean);
        }

        return speakTyleList;
    }

    public List<SpeakTyleBean> getDefaultSpeakTyleList(int studySectionId){
        // The section id only chooses which course list to use. The section fields of the result
        // still come from the stored user section through getSectionGrade.
        List<CourseBean> courseList = getSubDictionaryList(studySectionId);
        List<SpeakTyleBean> speakTyleList = null;
        if(courseList != null && courseList.size() > 0){
           return  getDefaultSpeakTyleList(getSectionGrade(), courseList.get(0));
        }
        // Returns null rather than an empty list when the section has no courses.
        return speakTyleList;
    }
    public List<SpeakTyleBean> getDefaultSpeakTyleList(int studySectionId,int courseId) {
        List<CourseBean> courseList = getSubDictionaryList(studySectionId);
        List<SpeakTyleBean> speakTyleList = null;
        if(courseList != null && courseList.size() > 0){
            // falls back to the first course when no course matches courseId
            CourseBean courseBean = null;
            // Example with course ids [7, 9, 12] and courseId 9: at i=0, 7 does not match, so
            // courseBean is set to the first course; at i=1, 9 matches and the loop breaks with
            // course 9. With courseId 20 the loop ends holding the first course.
            for(int i=0;i<courseList.size();i++){
                courseBean = courseList.get(i);
                if(courseBean.getIdentification() == courseId){
                    break;
                }else{
                     courseBean = courseList.get(0);
                }
            }
            return  getDefaultSpeakTyleList(getSectionGrade(), courseBean);
        }

        return speakTyleList;
    }

    /**
     * Produces one item per course, in list order, all sharing the given section. If either
     * argument is null, the result is empty.
     */
    public List<SpeakTyleBean> getSpeakTyleListForCourse(ConstantBean subSectionBean, List<CourseBean> courseList) {
        List<SpeakTyleBean> speakTyleList = new ArrayList<>();
        if (subSectionBean != null && courseList != null) {
            for (int i = 0; i < courseList.size(); i++) {
                CourseBean courseBean = courseList.get(i);
                SpeakTyleBean speakTyleBean = new SpeakTyleBean();
                speakTyleBean.setStudySectionId(subSectionBean.getIdentification());
                speakTyleBean.setStudySectionName(subSectionBean.getDisplayName());
                speakTyleBean.setCourseId(courseBean.getIdentification());
                speakTyleBean.setCourseName(courseBean.getName());
                speakTyleList.add(speakTyleBean);
            }
        }
        return speakTyleList;
    }

    /**
     * Does the same as the overload above, except that the section is the user's stored study
     * section.
     */
    public List<SpeakTyleBean> getSpeakTyleListForCourse(List<CourseBean> courseList) {
        List<SpeakTyleBean> speakTyleList = new ArrayList<>();
        ConstantBean subSectionBean = getSectionGrade();
        LogUtil.i(TAG, "getSpeakTyleListForCourse studySectionId = "
                + (subSectionBean != null ? subSectionBean.getIdentification() : null));
        if (subSectionBean != null && courseList != null) {
            for (int i = 0; i < courseList.size(); i++) {
                CourseBean courseBean = courseList.get(i);
                SpeakTyleBean speakTyleBean = new SpeakTyleBean();
                speakTyleBean.setStudySectionId(subSectionBean.getIdentification());
                speakTyleBean.setStudySectionName(subSectionBean.getDisplayName());
                speakTyleBean.setCourseId(courseBean.getIdentification());
                speakTyleBean.setCourseName(courseBean.getName());
                speakTyleList.add(speakTyleBean);
            }
        }
        return speakTyleList;
    }

    /**
     * Expects a UserInfoResponse to be saved in preferences, since the loaded bean is used without
     * a null check. Returns 0 when the user has no study section.
     */
    public int getSectionGradeId() {
        UserInfoResponse userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        int sectionId = 0;
        if (userInfoResponse.getUserStudySection() != null) {
            sectionId = userInfoResponse.getUserStudySection().getIdentification();
        }
        return sectionId;
    }

    /**
     * Returns the id of the first course the user selected, or 0 if the selection is null or
     * empty.
     */
    public int getCourseId(){
        int courseId = 0;
        UserInfoResponse userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        List<CourseBean> userCourse = userInfoResponse.getUserSelectCourse();
        if(userCourse != null && !userCourse.isEmpty()){
            courseId = userInfoResponse.getUserSelectCourse().get(0).getIdentification();
        }
      return  courseId;

    }
    /**
     * Returns null when the stored user info has no study section. Callers such as
     * getDefaultSpeakTyleList check for that before building items.
     */
    public ConstantBean getSectionGrade() {
        UserInfoResponse userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        return userInfoResponse.getUserStudySection();
    }

    /**
     * Searches the stored ServerConstant section list for an entry whose identification equals
     * sccId and returns that section's own course list, which may itself be null. It returns an
     * empty list if there are no constants, no section list, or no match.
     */
    public List<CourseBean> getSubDictionaryList(int sccId) {
        List<CourseBean> courseList = new ArrayList<>();
        ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        if (serverConstant != null) {
            List<ConstantBean> studySectionGradeList = serverConstant.getStudySectionGrade();
            if(studySectionGradeList != null){
                for (int i = 0; i < studySectionGradeList.size(); i++) {
                    ConstantBean subSectionBean = studySectionGradeList.get(i);
                    if(subSectionBean.getIdentification() == sccId){
                        return subSectionBean.getCourseList();
                    }
                }
            }
        }
        return courseList;
    }

    /**
     * Builds a fresh request holding the clicked item's identification and then starts ADDCLICK.
     * The order matters because the registered factory reads addClickRequest.
     */
    public void addClick(String identification) {
        addClickRequest = new BaseRequest<>();
        AddClickCountRequest request = new AddClickCountRequest();
        request.setIdentification(identification);
        addClickRequest.setParams(request);
        start(ADDCLICK);
    }

    /**
     * The position string is the only parameter of the banner request. Replacing bannerRequest
     * here also changes what the hot-integral factory would send.
     */
    public void getBannerList(String positionStr) {
        bannerRequest = new BaseRequest<>();
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.setPositionStr(positionStr);
        bannerRequest.setParams(requestBean);
        start(REQUEST_BANNER_LIST);
    }

    /**
     * Sets bannerRequest to a request with null params. A banner request started after this point
     * without calling getBannerList again would send that request.
     */
    public void getHotIntegral(){
        bannerRequest = new BaseRequest<>();
        bannerRequest.setParams(null);
        start(REQUEST_HOT_INTEGRAL);
    }

}
