/*
 * Supplies the selection screen with course lists read from preferences, and sends the chosen
 * items to the server. onCreate registers request 3, whose factory reads mAddSpeakTypeRequest only
 * when started, so addSelectSpeakType sets that field before calling start. A 200 reply goes to
 * view.addSpeakTyleSucceed, a null or other reply to addSpeakTyleFailed, and network errors to
 * BaseToastNetError. The helpers convert between courses, tag labels, selected positions and
 * SpeakTyleBean items, all keyed by position in one grade's course list.
 */
package com.open.tpcommon.business.speak;

import android.os.Bundle;

import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.speak.SpeakTyleBean;
import com.open.tpcommon.factory.bean.speak.StudySectionCourseBean;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import rx.Observable;
import rx.functions.Func0;

public class SelectSpeakTypePresenter extends CommonPresenter<SelectSpeakTypeActivity> {
    private static final int REQUEST_ADD_SPEAK_TYLE_LIST = 3;

    /**
     * Rebuilt on each submit and read lazily by the request factory.
     */
    private BaseRequest<StudySectionCourseBean> mAddSpeakTypeRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(
                REQUEST_ADD_SPEAK_TYLE_LIST,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        // Runs at start time, so it sends the request most recently stored by
                        // addSelectSpeakType.
                        return HttpMethods.getInstance().getCommonServerAPI().addSelectSsc(mAddSpeakTypeRequest);
                    }
                }, new NetCompleteBack<SelectSpeakTypeActivity>() {
                    @Override
                    public void onComplete(SelectSpeakTypeActivity view, OpenResponse s) {
                        if(s != null && s.getCode() == 200) {
                            view.addSpeakTyleSucceed();
                        } else {
                            view.addSpeakTyleFailed();
                        }
                    }
                }, new BaseToastNetError<SelectSpeakTypeActivity>());
    }

    public void addSelectSpeakType(List<SpeakTyleBean> selectedStudySectionCourseList) {
        // A null or empty list starts no request, so neither view callback fires.
        if(selectedStudySectionCourseList != null && !selectedStudySectionCourseList.isEmpty()) {
            mAddSpeakTypeRequest = new BaseRequest<>();
            StudySectionCourseBean studySectionCourseBean = new StudySectionCourseBean();
            studySectionCourseBean.setStudySectionCourseList(selectedStudySectionCourseList);
            mAddSpeakTypeRequest.setParams(studySectionCourseBean);
            start(REQUEST_ADD_SPEAK_TYLE_LIST);
        }
    }

    /**
     * Each course becomes one item with the given id as study section and the course
     * identification as course id. For example, id 5 with course ids [7, 12] gives (5, 7) and (5,
     * 12); null input gives an empty list.
     */
    public List<SpeakTyleBean> getStudySectionCourseList(int id,List<CourseBean> selectCurseList) {
        List<SpeakTyleBean> selectedStudySectionCourseList = new ArrayList<>();
        if(selectCurseList != null) {
            for (int i = 0; i < selectCurseList.size(); i++) {
                CourseBean courseBean = selectCurseList.get(i);
                SpeakTyleBean studySectionCourseBean = new SpeakTyleBean();
                studySectionCourseBean.setStudySectionId(id);
                studySectionCourseBean.setCourseId(courseBean.getIdentification());
                selectedStudySectionCourseList.add(studySectionCourseBean);
            }
        }

        return selectedStudySectionCourseList;
    }

    /**
     * Searches the study-section grades cached in preferences and takes the course list of the
     * first grade whose identification equals the id. It returns a new empty list when the
     * constants, the grade list or a match are missing.
     */
    public List<CourseBean> getSubDictionaryList(int studySectionGradeId) {
        List<CourseBean> courseList = new ArrayList<>();
        ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        if(serverConstant != null) {
            List<ConstantBean> studySectionGrade = serverConstant.getStudySectionGrade();
            if(studySectionGrade != null) {
                for(int i = 0; i < studySectionGrade.size(); i++) {
                    ConstantBean constantBean = studySectionGrade.get(i);
                    if(constantBean.getIdentification() == studySectionGradeId) {
                        courseList = constantBean.getCourseList();
                        break;
                    }
                }
            }
        }
        return courseList;
    }

    /**
     * Each label is the user's section display name joined directly to the course name with no
     * separator. For example, "Grade 7" and "Math" give "Grade 7Math"; null or empty input gives
     * an empty list.
     */
    public List<String> getTagList(List<CourseBean> courseList) {
        List<String> subDictionaryList = new ArrayList<>();
        if(courseList != null && !courseList.isEmpty()) {
            for(int i = 0; i < courseList.size(); i++) {
                CourseBean courseBean = courseList.get(i);
                String curseName = courseBean.getName();
                subDictionaryList.add(getSectionGradeName() + curseName);
            }
        }

        return subDictionaryList;
    }

    /**
     * Iterates the TreeSet, so results come out in ascending position order; positions at or past
     * the list size are skipped. For example, size 3 and {0, 2, 5} give courses 0 and 2.
     */
    public List<CourseBean> getSelectedSubDictionaryList(List<CourseBean> mCourseList, TreeSet<Integer> selectedList) {
        List<CourseBean> resultList = new ArrayList<>();

        if(selectedList != null && selectedList.size() > 0) {
            if (mCourseList != null && !mCourseList.isEmpty()) {
                Iterator<Integer> it = selectedList.iterator();
                while(it.hasNext()) {
                    Integer index = it.next();
                    if(mCourseList.size() > index) {
                        resultList.add(mCourseList.get(index));
                    }
                }
            }
        }

        return resultList;
    }

    /**
     * Returns one position per earlier item, in the earlier list's order. When several courses
     * share an id, the last matching position wins. Null is returned for empty inputs or when the
     * earlier list is longer than the course list.
     */
    public int[] getAlreadySelectedIndex(List<SpeakTyleBean> alreadySelectedList, List<CourseBean> courseList) {
        int[] resultIndex = null;
        if(alreadySelectedList != null && !alreadySelectedList.isEmpty() && courseList != null && !courseList.isEmpty() && alreadySelectedList.size() <= courseList.size()) {
            resultIndex = new int[alreadySelectedList.size()];
            for (int i = 0; i < alreadySelectedList.size(); i++) {
                SpeakTyleBean speakTypeBean = alreadySelectedList.get(i);
                for(int j = 0; j < courseList.size(); j++) {
                    CourseBean courseBean = courseList.get(j);
                    if(speakTypeBean.getCourseId() == courseBean.getIdentification()){
                        resultIndex[i] = j;
                    }
                }
            }
        }

        return resultIndex;
    }

    /**
     * Reads the user's study section from the cached user info.
     */
    public ConstantBean getSectionGrade() {
        return PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUserStudySection();
    }

    /**
     * Yields an empty string when the user has no study section.
     */
    public String getSectionGradeName() {
        String displayName = "";
        UserInfoResponse userInfo = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if(userInfo.getUserStudySection() != null) {
            displayName = userInfo.getUserStudySection().getDisplayName();
        }

        return displayName;
    }
}
