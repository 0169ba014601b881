/*
 * Shows a class's member list with a sticky section header, a search box and a menu for inviting
 * parents or teachers or opening a member-removal screen. onCreate reads the intent extras, binds
 * the views and asks the presenter for the list, and the presenter hands the response back to
 * initData, which installs the adapter, the scroll listener and the search watcher. The scroll
 * listener checks which rows sit at the top of the list to set the header's title, its select-all
 * action and its offset. Selected members are kept in the ClazzUtils singleton: deleteMember joins
 * their user ids, and deleteSuccess clears them and reloads. mShareType records which invitation
 * was opened last, so the WeChat and QQ completion callbacks can log the matching event.
 */
package com.open.teachermanager.business.clazz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.ShareBaseActitvity;
import com.open.teachermanager.business.clazz.adapter.ClazzMemberStickyAdapter;
import com.open.teachermanager.factory.bean.clazz.ClazzMemberListResponse;
import com.open.teachermanager.utils.ClazzUtils;
import com.open.tpcommon.factory.ClazzEntity;
import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tpcommon.factory.bean.MemberListClazzInfoBean;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tpcommon.utils.MemberPopWindow;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(DeleteClazzMemberPresenter.class)
public class DeleteClazzMemberActivity extends ShareBaseActitvity<DeleteClazzMemberPresenter> implements View.OnClickListener {
    private String TAG = this.getClass().getSimpleName();
    protected TextView tv_title, tv_right, tv_empty;
    protected ImageView iv_right, iv_back;
    protected TextView tv_top_title, tv_top_todo;
    private RecyclerView rv_clazz_member;
    private LinearLayout no_data_view, ll_sticky_view;
    protected ClazzMemberStickyAdapter clazzMemberStickyAdapter;
    private List<ClazzMemberBean> memberBeanList;
    private MemberListClazzInfoBean clazzContent;
    /**
     * Holds the "params2" extra (-1 when absent); only the value 1 adds the delete entry to the
     * popup menu.
     */
    protected int isManager;
    /**
     * Holds the "params1" extra, -1 when absent; it is sent with every list and delete request.
     */
    private int clazzId = -1;
    /**
     * Holds -1 until an invitation is opened, then 1 for parents or 2 for teachers; sendWX and
     * onQQComplete read it.
     */
    private int mShareType = -1;
    private EditText et_search;
    /**
     * Holds the "params3" extra and supplies all share text; while it is null, the share entries
     * and the delete entry of the menu do nothing.
     */
    private ClazzEntity mIndexClazzBean;
    /**
     * onActivityResult handles result codes 789 and 790 under this request code.
     */
    public static final int REQUEST_CODE = 999;
    public static final int REQUEST_DELETE_CODE = 10;
    public static final int RESULT_DELETE_CODE = 11;
    private ImageView iv_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extras first, because initListData at the end of onCreate needs clazzId.
        getIntentData();
        setContentView(R.layout.activity_delete_member);
        initView();
        // Runs after initView, because the presenter's callback calls initData, which uses the
        // bound views.
        initListData();
    }

    /**
     * A missing int extra gives -1 and a missing "params3" gives null; both cases are handled
     * elsewhere in the class.
     */
    protected void getIntentData() {
        clazzId = getIntent().getIntExtra("params1", -1);
        isManager = getIntent().getIntExtra("params2", -1);
        mIndexClazzBean = (ClazzEntity) getIntent().getSerializableExtra("params3");
    }

    /**
     * 初始化控件
     */
    protected void initView() {
        no_data_view = (LinearLayout) findViewById(R.id.no_data_view);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        no_data_view.setBackgroundColor(getResources().getColor(R.color.normal_background_color));

        // tv_empty sits inside no_data_view, which initData passes to the adapter along with the
        // member list.
        tv_empty.setText("该成员不存在");
        tv_empty.setTextColor(getResources().getColor(R.color.text_3));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_todo = (TextView) findViewById(R.id.tv_top_todo);
        ll_sticky_view = (LinearLayout) findViewById(R.id.ll_headview);
        rv_clazz_member = (RecyclerView) findViewById(R.id.rv_clazz_member);
        rv_clazz_member.setLayoutManager(new LinearLayoutManager(this));
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setVisibility(View.GONE);

        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.mipmap.menu_more_icon);
        iv_right.setVisibility(View.VISIBLE);
        // With no "intentstring" extra, the title is left empty instead of null.
        tv_title.setText(getIntent().getStringExtra("intentstring") == null ? "" : getIntent().getStringExtra("intentstring"));
        tv_top_todo.setVisibility(View.GONE);
    }


    /**
     * The isDelete argument is not read: every call shows tv_right, turns off the adapter's
     * selection state and hides the header action. The null check covers calls made before
     * initData has built the adapter.
     */
    protected void setDeleteStatus(boolean isDelete) {
        tv_right.setVisibility(View.VISIBLE);
        if (clazzMemberStickyAdapter != null) {
            clazzMemberStickyAdapter.isSelectState = false;
        }
        tv_top_todo.setVisibility(View.GONE);
    }

    /**
     * Runs on every list load, including reloads after a delete or a returned result. Each call
     * builds a fresh adapter, so the selection shown comes from the select flags the presenter set
     * on the members.
     */
    public void initData(ClazzMemberListResponse clazzMemberListResponse) {
        clazzContent = clazzMemberListResponse.getClazz();
        clazzMemberStickyAdapter = new ClazzMemberStickyAdapter(clazzMemberListResponse.getMembers(), no_data_view);
        rv_clazz_member.setAdapter(clazzMemberStickyAdapter);
        // The header action starts as teacher select-all and is switched to parents only once
        // scrolling brings the parent section to the top.
        tv_top_todo.setOnClickListener(selectTeacherListener);
        rv_clazz_member.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Finds the row at the horizontal middle of the header, 5px below the list top;
                // for example, a 720px-wide header probes x = 360. A content description of "1"
                // marks a teacher row and "2" a parent row, which sets the header text.
                View teacher_keyView = recyclerView.findChildViewUnder(ll_sticky_view.getMeasuredWidth() / 2, 5);
                if (teacher_keyView != null && teacher_keyView.getContentDescription() != null) {
                    if ("1".equals(teacher_keyView.getContentDescription())) {
                        tv_top_title.setText("老师");
                        tv_top_todo.setText(clazzMemberStickyAdapter.isTeacherAll() ? "取消全部老师" : "选择全部老师");
                    } else if ("2".equals(teacher_keyView.getContentDescription())) {
                        tv_top_title.setText("家长");
                        tv_top_todo.setText(clazzMemberStickyAdapter.isParentAll() ? "取消全部家长" : "选择全部家长");
                    }
                }

                // Finds the row just below the header's bottom edge. Its tag must be an Integer,
                // or the unboxing cast on the next line throws.
                View view = recyclerView.findChildViewUnder(ll_sticky_view.getMeasuredWidth() / 2, ll_sticky_view.getMeasuredHeight() + 1);
                if (view != null && view.getTag() != null) {
                    int position = (int) view.getTag();
                    // For example, with a 48px header and a row top of 30, dealtY is -18, and the
                    // header is shifted up by that amount.
                    int dealtY = view.getTop() - ll_sticky_view.getMeasuredHeight();
                    // A row tagged 2 under the header pushes the header up while its top is still
                    // positive, and the header returns to 0 once that row reaches the top. A row
                    // tagged 3 always resets the offset.
                    if (position == 2) {
                        // The click action follows whichever section the top probe found; if that
                        // probe found nothing, the previous listener stays.
                        if (teacher_keyView != null && "1".equals(teacher_keyView.getContentDescription())) {
                            tv_top_todo.setOnClickListener(selectTeacherListener);
                        } else if (teacher_keyView != null && "2".equals(teacher_keyView.getContentDescription())) {
                            tv_top_todo.setOnClickListener(selectParentListenter);
                        }
                        if (view.getTop() > 0) {
                            ll_sticky_view.setTranslationY(dealtY);
                        } else {
                            ll_sticky_view.setTranslationY(0);
                        }
                    } else if (position == 3) {
                        ll_sticky_view.setTranslationY(0);
                    }
                }

            }
        });
        /**
         * 监听搜索框
         */
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyStr = s.toString().trim();
                LogUtil.i(TAG, "keyStr = " + keyStr);
                // Whitespace is trimmed, so a query of only spaces filters with an empty string.
                // Runs once filtering completes, so the count is this query's result.
                clazzMemberStickyAdapter.getFilter().filter(keyStr, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        updateView();
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Closes the loading view that initListData opened.
        DialogManager.dismissNetLoadingView();
    }

    /**
     * Shows a loading view until the presenter's callback reaches initData.
     */
    private void initListData() {
        DialogManager.showNetLoadingView(this);
        getPresenter().getMemberList(clazzId);
    }


    // 搜索无结果时隐藏悬浮头部
    private void updateView() {
        // The count is read from the adapter after filtering, not from the listener's count
        // argument.
        int sercherSize = clazzMemberStickyAdapter.getSearchSize();
        LogUtil.i(TAG, "updateView sercherSize = " + sercherSize);
        // Hides the sticky header, and shows it again when a later search finds results.
        if (sercherSize < 1) {
            ll_sticky_view.setVisibility(View.GONE);
        } else {
            ll_sticky_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全选老师
     */
    private View.OnClickListener selectTeacherListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The label is rebuilt from isTeacherAll after the toggle, so it names the action that
            // the next tap will perform.
            clazzMemberStickyAdapter.teacherSelecter();

            tv_top_todo.setText(clazzMemberStickyAdapter.isTeacherAll() ? "取消全部老师" : "选择全部老师");
        }
    };

    /**
     * 全选家长
     */
    private View.OnClickListener selectParentListenter = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // This mirrors the teacher toggle: the label is reread from isParentAll after
            // parentSelecter has run.
            clazzMemberStickyAdapter.parentSelecter();

            tv_top_todo.setText(clazzMemberStickyAdapter.isParentAll() ? "取消全部家长" : "选择全部家长");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (REQUEST_CODE == requestCode) {
            // A result of 789 is passed on to this screen's caller, and this screen closes; a
            // result of 790 only reloads the list.
            if (resultCode == 789) {
                setResult(789);
                finish();
            } else if (resultCode == 790) {//退出重新加载列表
                initListData();
            }
        } else if (requestCode == REQUEST_DELETE_CODE && resultCode == RESULT_DELETE_CODE) {
            initListData();
        }
    }

    /**
     * 删除成员
     */
    protected void deleteMember() {
        StringBuilder memberIds = new StringBuilder();
        // With nothing selected, no request is sent and no loading view is shown.
        if (ClazzUtils.getInstance().getSelectMember().isEmpty()) {
            return;
        }
        for (ClazzMemberBean clazzMemberBean : ClazzUtils.getInstance().getSelectMember()) {
            memberIds.append(clazzMemberBean.getUserId()).append(",");
        }

        // Drops the trailing comma; for example, ids 12 and 34 build "12,34," and are sent as
        // "12,34". The empty check above ensures there is at least one comma to remove.
        memberIds.deleteCharAt(memberIds.length() - 1);
        DialogManager.showNetLoadingView(this);
        getPresenter().deleteMember(clazzId, memberIds.toString());
    }

    /**
     * Called by the presenter when deletion completes. The selection is cleared before the reload
     * so the presenter's re-selection step flags nothing; the loading view from deleteMember stays
     * up until initData closes it.
     */
    public void deleteSuccess() {
        ClazzUtils.getInstance().clearSelectMember();
        getPresenter().getMemberList(clazzId);
    }

    /**
     * 显示弹框
     *
     * @param v
     */
    private void showSelectPop(View v) {
        // Menu order is parents, then teachers, with delete added last only when isManager is 1.
        List<String> datas = new ArrayList<>();
        String deleteStr = getResources().getString(R.string.delete_member_label);
        String teacherStr = getResources().getString(R.string.share_teacher_label);
        String parentStr = getResources().getString(R.string.share_parents_label);
        datas.add(parentStr);
        datas.add(teacherStr);
        if (isManager == 1) {
            datas.add(deleteStr);
        }
        MemberPopWindow selectPop = new MemberPopWindow(this, datas, new Action1<String>() {
            @Override
            public void call(String content) {
                // The chosen entry is matched by comparing its text with the same resource strings
                // that filled the list.
                if (content.equals(deleteStr)) {//踢人
                    // The removal screen is opened only when mIndexClazzBean is present, although
                    // the intent carries only clazzId and the value 1.
                    if (mIndexClazzBean != null) {
                        TongJiUtils.tongJiOnEvent(DeleteClazzMemberActivity.this, getResources().getString(R.string.id_MembersClassDetele_click));
                        Intent intent = new Intent(DeleteClazzMemberActivity.this, TeacherDeleteClazzMamberActivity.class);
                        intent.putExtra("params1", clazzId);
                        intent.putExtra("params2", 1);
                        startActivityForResult(intent, REQUEST_DELETE_CODE);
                    }
                } else if (content.equals(parentStr)) {
                    shareParents();
                } else if (content.equals(teacherStr)) {
                    shareTeacher();
                }
            }
        });
        selectPop.showAsDropDownForView(v, 0, 0);
    }

    /**
     * 分享给家长
     */
    private void shareParents() {
        if (mIndexClazzBean != null) {
            // Set before the share window opens, so a completion callback that arrives later logs
            // the parent event.
            mShareType = 1;
            TongJiUtils.tongJiOnEvent(DeleteClazzMemberActivity.this, getResources().getString(R.string.id_InvitedParents_click));
            // The class name falls back to getName when getClazz is null; the SMS text below
            // passes getClazz with no such fallback.
            String share_title = getResources().getString(R.string.share_title, mIndexClazzBean.getUserNickName(), mIndexClazzBean.getGradeName(),
                    mIndexClazzBean.getClazz() == null ? mIndexClazzBean.getName() : mIndexClazzBean.getClazz());
            String share_desc = "使用“家长帮手”一起关注孩子学习点滴，班级号:" + mIndexClazzBean.getCode();
            String share_code = mIndexClazzBean.getCode();
            String lastName = mIndexClazzBean.getClazzTempName();
            String share_params = "&type=2";
            String shareSmsMsg = getResources().getString(R.string.share_to_parents, mIndexClazzBean.getUserNickName(), mIndexClazzBean.getGradeName(), mIndexClazzBean.getCode(), mIndexClazzBean.getClazz());
            String shareUserName = getResources().getString(R.string.share_parent);
            // This local shadows the field and comes from mIndexClazzBean, not from the intent's
            // "params1".
            String clazzId = mIndexClazzBean.getClazzId() + "";
            // Parents are shared with "&type=2" and "2", while mShareType uses 1 for parents; the
            // teacher share reverses both.
            ShareData shareData = new ShareData(share_params, share_title, share_desc, share_code, shareSmsMsg, shareUserName, clazzId, lastName, "2", Config.share_qq_p_logo);
            showShareWindow(shareData);
        }
    }

    /**
     * 分享给老师
     */
    private void shareTeacher() {
        if (mIndexClazzBean != null) {
            // Teacher invitations set mShareType to 2, which is the value the completion callbacks
            // check for teachers.
            mShareType = 2;
            TongJiUtils.tongJiOnEvent(DeleteClazzMemberActivity.this, getResources().getString(R.string.id_InvitedTeachers_click));

            String share_title = getResources().getString(R.string.share_title, mIndexClazzBean.getUserNickName(), mIndexClazzBean.getGradeName(),
                    mIndexClazzBean.getClazz() == null ? mIndexClazzBean.getName() : mIndexClazzBean.getClazz());
            String share_desc = "使用“教师秘书”共同管理班级，让工作更高效。班级号：" + mIndexClazzBean.getCode();
            String share_code = mIndexClazzBean.getCode();
            String lastName = mIndexClazzBean.getClazzTempName();
            String share_params = "&type=1";
            String shareSmsMsg = getResources().getString(R.string.share_to_teacher, mIndexClazzBean.getUserNickName(), mIndexClazzBean.getGradeName(), mIndexClazzBean.getClazz(), mIndexClazzBean.getCode());
            String shareUserName = getResources().getString(R.string.share_teacher);
            String clazzId = mIndexClazzBean.getClazzId() + "";
            // Here "&type=1" and "1" mark the teacher share, with the teacher logo.
            ShareData shareData = new ShareData(share_params, share_title, share_desc, share_code, shareSmsMsg, shareUserName, clazzId, lastName, "1", Config.share_qq_t_logo);
            showShareWindow(shareData);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping tv_right does nothing here.
            case R.id.tv_right:
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                // The analytics event is logged before the popup is shown, so it is counted even
                // if no menu entry is picked.
                TongJiUtils.tongJiOnEvent(DeleteClazzMemberActivity.this, getResources().getString(R.string.id_MembersClassMore_click));
                showSelectPop(iv_right);
                break;
        }
    }

    /**
     * After the base handling, logs the invite-success event for the last invitation type; while
     * mShareType is still -1, only the log line runs.
     */
    @Override
    protected void sendWX() {
        super.sendWX();
        //邀请家长和邀请老师 微信好友
        if (mShareType == 1) {
            TongJiUtils.tongJiOnEvent(DeleteClazzMemberActivity.this, getResources().getString(R.string.id_ClassMemberInvitedParentsSuccess_click));
        } else if (mShareType == 2) {
            TongJiUtils.tongJiOnEvent(DeleteClazzMemberActivity.this, getResources().getString(R.string.id_ClassMemberInvitedTeachersSuccess_click));
        }
        LogUtil.i(TAG, "BaseUiListener sendWX");
    }


    /**
     * Uses the same mShareType check as sendWX, for QQ share completion.
     */
    @Override
    protected void onQQComplete(Object response) {
        super.onQQComplete(response);
        //邀请家长和邀请老师  腾讯
        if (mShareType == 1) {
            TongJiUtils.tongJiOnEvent(DeleteClazzMemberActivity.this, getResources().getString(R.string.id_ClassMemberInvitedParentsSuccess_click));
        } else if (mShareType == 2) {
            TongJiUtils.tongJiOnEvent(DeleteClazzMemberActivity.this, getResources().getString(R.string.id_ClassMemberInvitedTeachersSuccess_click));
        }
        LogUtil.i(TAG, "BaseUiListener onQQComplete");
    }
}
