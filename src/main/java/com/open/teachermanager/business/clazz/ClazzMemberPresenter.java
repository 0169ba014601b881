/*
 * Loads a class's members for ClazzMemberActivity and marks which ones are selected before handing
 * them over. getMemberList stores the request and starts the restartable task registered in
 * onCreate. That task's factory sends the stored request through the server API. On success the
 * callback fixes up the selections and calls the activity's initData; failures go to
 * BaseToastNetError.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.ClazzMemberListRequest;
import com.open.teachermanager.factory.bean.clazz.ClazzMemberListResponse;
import com.open.teachermanager.utils.ClazzUtils;
import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class ClazzMemberPresenter extends MPresenter<ClazzMemberActivity> {
    /**
     * 查询班级成员
     */
    public final int MEMBER_LIST = 2;


    /**
     * The task factory reads this field when the task runs, so getMemberList sets it before
     * calling start.
     */
    BaseRequest<ClazzMemberListRequest> request;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(MEMBER_LIST, new Func0<Observable<OpenResponse<ClazzMemberListResponse>>>() {
            @Override
            public Observable<OpenResponse<ClazzMemberListResponse>> call() {
                return TApplication.getServerAPI().getClazzMemberList(request);
            }
        }, new NetCallBack<ClazzMemberActivity, ClazzMemberListResponse>() {

            @Override
            public void callBack(ClazzMemberActivity clazzMemberActivity, ClazzMemberListResponse response) {
                // A missing member list is taken as an empty one.
                if (response.getMembers() == null) {
                    response.setMembers(new ArrayList<ClazzMemberBean>());
                }
                // 未选全部老师且尚无已选成员时，默认选中全部家长；否则恢复之前的选择
                if (!clazzMemberActivity.mIsAllTeacher &&
                        clazzMemberActivity.mIsAllParents &&
                        ClazzUtils.getInstance().getSelectMember().isEmpty()) {
                    // Example: with mIsAllTeacher false, mIsAllParents true and nothing stored,
                    // every member whose user type is "parents" is marked selected and teachers
                    // stay unselected.
                    List<ClazzMemberBean> members = response.getMembers();
                    if (members != null) {
                        for (int i = 0; i < members.size(); i++) {
                            if (members.get(i).getUserType().equals("parents"))
                                members.get(i).setSelect(true);
                        }
                    }
                } else {
                    ArrayList<ClazzMemberBean> arrayList = ClazzUtils.getInstance().getSelectMember();
                    List<ClazzMemberBean> memberBeenList = response.getMembers();
                    // Matching relies on ClazzMemberBean.equals. Selected members that are no
                    // longer in the class are skipped.
                    for (ClazzMemberBean bean : arrayList) {
                        if (memberBeenList.contains(bean)) {
                            memberBeenList.get(memberBeenList.indexOf(bean)).setSelect(true);
                        }
                    }
                }
                // Runs after the selection marks are set, so the adapter is built with them.
                clazzMemberActivity.initData(response);
            }
        }, new BaseToastNetError());

    }

    /**
     * Wraps the class id in a fresh request and starts the task; calling it again replaces the
     * request used by the next run.
     */
    public void getMemberList(long clazzID) {
        this.request = new BaseRequest<>();
        ClazzMemberListRequest memberListRequest = new ClazzMemberListRequest();
        memberListRequest.setClazzId(clazzID);
        this.request.setParams(memberListRequest);
        start(MEMBER_LIST);
    }
}
