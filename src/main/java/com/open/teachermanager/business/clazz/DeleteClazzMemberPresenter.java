/*
 * Runs the two network calls for the member screen as restartable requests registered in onCreate.
 * getMemberList and deleteMember each store a new request object in a field and then start their
 * id; the registered factories read those fields when they run, so each field must be set before
 * start. A list response gets a non-null member list, and members already in the ClazzUtils
 * selection are flagged again before the result goes to the view's initData. When a delete
 * completes, the view's deleteSuccess is called, and it clears the selection and requests the list
 * again.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.ClazzMemberListRequest;
import com.open.teachermanager.factory.bean.clazz.ClazzMemberListResponse;
import com.open.teachermanager.factory.bean.clazz.DeleteMemberRequest;
import com.open.teachermanager.utils.ClazzUtils;
import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class DeleteClazzMemberPresenter extends MPresenter<DeleteClazzMemberActivity> {
    /**
     * Restartable id for the delete call; deleteMember starts it.
     */
    public final int REQUEST_CLAZZDELETE = 5;
    public final int MEMBER_LIST = 2;
    /**
     * Read by the MEMBER_LIST factory at run time; getMemberList replaces it on each call.
     */
    BaseRequest<ClazzMemberListRequest> request;
    private BaseRequest<DeleteMemberRequest> deleteRequset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once in onCreate; the factory builds the call from whatever request holds
        // when start runs.
        restartableFirst(MEMBER_LIST, new Func0<Observable<OpenResponse<ClazzMemberListResponse>>>() {
            @Override
            public Observable<OpenResponse<ClazzMemberListResponse>> call() {
                return TApplication.getServerAPI().getClazzMemberList(request);
            }
        }, new NetCallBack<DeleteClazzMemberActivity, ClazzMemberListResponse>() {
            @Override
            public void callBack(DeleteClazzMemberActivity deleteClazzMemberActivity, final ClazzMemberListResponse response) {
                // A missing member list is taken as an empty one.
                if (response.getMembers() == null) {
                    response.setMembers(new ArrayList<ClazzMemberBean>());
                }
                //将已经选择的成员重新定为选择状态
                ArrayList<ClazzMemberBean> selectMember = ClazzUtils.getInstance().getSelectMember();
                List<ClazzMemberBean> members = response.getMembers();
                for (ClazzMemberBean  member: selectMember) {
                    if (members.contains(member)){
                        // indexOf returns the first match, so if the list holds duplicates, only
                        // the first one is flagged.
                        members.get(members.indexOf(member)).setSelect(true);
                    }
                }
                deleteClazzMemberActivity.initData(response);

            }
        }, new BaseToastNetError());
        restartableFirst(REQUEST_CLAZZDELETE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                // Sends whatever deleteRequset holds when the request starts.
                return TApplication.getServerAPI().deleteClazzMember(deleteRequset);
            }
        }, new NetCompleteBack<DeleteClazzMemberActivity>() {

            @Override
            public void onComplete(DeleteClazzMemberActivity deleteClazzMemberActivity, OpenResponse openResponse) {
                // The response body is not inspected; any completion counts as success.
                deleteClazzMemberActivity.deleteSuccess();
            }
        }, new BaseToastNetError());
    }

    public void getMemberList(int clazzId) {
        // A new request is built on every call, so a reload never reuses parameters from an
        // earlier call.
        request = new BaseRequest<>();
        ClazzMemberListRequest clazzMemberListRequest = new ClazzMemberListRequest();
        clazzMemberListRequest.setClazzId(clazzId);
        request.setParams(clazzMemberListRequest);
        start(MEMBER_LIST);
    }

    public void deleteMember(int clazzId, String deleteIds) {
        deleteRequset = new BaseRequest<>();
        DeleteMemberRequest deleteMemberRequest = new DeleteMemberRequest();
        deleteMemberRequest.setClazzId(clazzId);
        // deleteIds is the comma-joined user id string built by the activity, such as "12,34".
        deleteMemberRequest.setDeleteIds(deleteIds);
        deleteRequset.setParams(deleteMemberRequest);
        start(REQUEST_CLAZZDELETE);
    }

}
