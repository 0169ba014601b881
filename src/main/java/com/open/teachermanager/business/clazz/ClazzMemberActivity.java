/*
 * Shows a class's members, teachers and parents, in a RecyclerView with a floating section header
 * and a search box, in either a selection mode or a management mode. onCreate reads the select
 * flags and the title from the intent, binds the views and asks ClazzMemberPresenter for the list.
 * The presenter's callback then calls initData, which builds the adapter and wires the scroll,
 * search and header-button listeners. In selection mode a menu tap stores the chosen members in
 * ClazzUtils and returns the all-teacher and all-parent flags as the result. Otherwise the menu
 * sends notices, shares invites or opens the class info screen, whose result can close or reload
 * this screen.
 */
package com.open.teachermanager.business.clazz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.ShareBaseActitvity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.clazz.adapter.ClazzMemberStickyAdapter;
import com.open.teachermanager.factory.bean.clazz.ClazzMemberListResponse;
import com.open.teachermanager.utils.ClazzUtils;
import com.open.tpcommon.factory.bean.ClazzItemBean;
import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tpcommon.factory.bean.MemberListClazzInfoBean;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.ScreenUtils;

import java.util.List;

/**
 * getPresenter() returns this presenter type; initListData uses it to start the member load.
 */
@RequiresPresenter(ClazzMemberPresenter.class)
public class ClazzMemberActivity extends ShareBaseActitvity<ClazzMemberPresenter> {

    private LinearLayout no_data_view;
    protected TextView tv_empty;
    private RecyclerView rv_clazz_member;
    private EditText et_search;
    private TextView tv_top_title, tv_top_todo;
    private LinearLayout ll_sticky_view;
    private ClazzMemberStickyAdapter clazzMemberStickyAdapter;
    /**
     * Set from the "intentboolean" extra. It shows the header select-all button, sets the
     * adapter's select state and chooses both the menu and its click handler.
     */
    private boolean isSelect;
    private List<ClazzMemberBean> memberBeanList;
    /**
     * Set by initData from the response; the send-notice and invite actions read its id and code.
     */
    private MemberListClazzInfoBean clazzContent;

    /**
     * Public so that ClazzMemberPresenter's callback can read it when choosing default selections;
     * it is also passed to the adapter.
     */
    public boolean mIsAllTeacher;//是否全部老师
    public boolean mIsAllParents;//是否全部家长


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that isSelect and the two all-flags are set before initMenu and before the
        // list request, whose callback reads mIsAllTeacher and mIsAllParents.
        getIntentData();
        setContentView(R.layout.activity_main_clazz);
        // A missing title extra becomes an empty string.
        String title = getIntent().getStringExtra("intentstring") == null ?
                "" : getIntent().getStringExtra("intentstring");
        initTitle(title);
        initView();
        // Only starts the network load; initData runs later from the presenter callback, so the
        // views must already be bound by initView.
        initListData();
        initMenu();

    }

    /**
     * With no extras the screen opens outside selection mode, and both all-teacher and all-parent
     * are on.
     */
    private void getIntentData() {
        isSelect = getIntent().getBooleanExtra("intentboolean", false);
        mIsAllTeacher = getIntent().getBooleanExtra("params2", true);
        mIsAllParents = getIntent().getBooleanExtra("params3", true);
    }

    private void initView() {
        no_data_view = (LinearLayout) findViewById(R.id.no_data_view);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // The empty view gets its no-member text here and is passed to the adapter in initData.
        no_data_view.setBackgroundColor(getResources().getColor(R.color.normal_background_color));
        tv_empty.setText("该成员不存在");
        tv_empty.setTextColor(getResources().getColor(R.color.text_3));
        et_search = (EditText) findViewById(R.id.et_search);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_todo = (TextView) findViewById(R.id.tv_top_todo);
        // ll_headview is the floating header whose title, button text and vertical offset the
        // scroll listener rewrites.
        ll_sticky_view = (LinearLayout) findViewById(R.id.ll_headview);
        rv_clazz_member = (RecyclerView) findViewById(R.id.rv_clazz_member);
        rv_clazz_member.setLayoutManager(new LinearLayoutManager(this));
    }


    /**
     * Called from the presenter callback once the member list arrives, including after a reload
     * started from onActivityResult.
     */
    public void initData(ClazzMemberListResponse clazzMemberListResponse) {
        clazzContent = clazzMemberListResponse.getClazz();
        clazzMemberStickyAdapter = new ClazzMemberStickyAdapter(clazzMemberListResponse.getMembers(), mIsAllTeacher, mIsAllParents, no_data_view);
        clazzMemberStickyAdapter.isSelectState = isSelect;
        rv_clazz_member.setAdapter(clazzMemberStickyAdapter);

        // The header button starts out toggling teachers; the scroll listener switches it to
        // parents when the parent section is under the header.
        tv_top_todo.setOnClickListener(selectTeacherListener);
        tv_top_todo.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        rv_clazz_member.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Probes the row 5 px below the top at the header's horizontal middle. A content
                // description of "1" marks the teacher section and "2" the parent section, and the
                // header title and button text follow it.
                View it = (View) recyclerView.findChildViewUnder(ll_sticky_view.getMeasuredWidth() / 2, 5);
                if (it != null && it.getContentDescription() != null) {
                    if ("1".equals(it.getContentDescription())) {
                        tv_top_title.setText("老师");
                        tv_top_todo.setText(clazzMemberStickyAdapter.isTeacherAll() ? "取消全部老师" : "选择全部老师");
                    } else if ("2".equals(it.getContentDescription())) {
                        tv_top_title.setText("家长");
                        tv_top_todo.setText(clazzMemberStickyAdapter.isParentAll() ? "取消全部家长" : "选择全部家长");
                    }
                }
                // Probes the row just below the header. Tag 2 makes the header track that row and
                // tag 3 pins the header at 0; other tags and untagged rows leave its offset
                // unchanged.
                View view = (View) recyclerView.findChildViewUnder(ll_sticky_view.getMeasuredWidth() / 2, ll_sticky_view.getMeasuredHeight() + 1);
                if (view != null && view.getTag() != null) {
                    int position = (int) view.getTag();
                    // Example: a header 40 px tall with the row's top at 25 px gives dealtY -15,
                    // so the header slides up 15 px as that row comes near.
                    int dealtY = view.getTop() - ll_sticky_view.getMeasuredHeight();
                    if (position == 2) {
                        if (it != null && "1".equals(it.getContentDescription())) {
                            tv_top_todo.setOnClickListener(selectTeacherListener);
                        } else if (it != null && "2".equals(it.getContentDescription())) {
                            tv_top_todo.setOnClickListener(selectParentListenter);
                        }
                        if (view.getTop() > 0) {
                            ll_sticky_view.setTranslationY(dealtY);
                        } else {
                            // Once the row's top reaches 0 or above the list, the header snaps
                            // back to its resting place.
                            ll_sticky_view.setTranslationY(0);
                        }
                    } else if (position == 3) {
                        ll_sticky_view.setTranslationY(0);
                    }
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Android's Filter filters off the UI thread, then delivers the results and calls
                // the listener on it.
                Filter f = clazzMemberStickyAdapter.getFilter();
                // Leading and trailing spaces are trimmed, so input of only spaces filters as an
                // empty query.
                // Runs once filtering completes, so getSearchSize reflects this query.
                f.filter(s.toString().trim(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        updateView();
                    }
                });

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Hides the loading dialog opened by initListData, once the list is bound.
        DialogManager.dismissNetLoadingView();
    }

    /**
     * Toggles every teacher in the adapter, then relabels the button from the adapter's resulting
     * state.
     */
    private View.OnClickListener selectTeacherListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clazzMemberStickyAdapter.teacherSelecter();
            tv_top_todo.setText(clazzMemberStickyAdapter.isTeacherAll() ? "取消全部老师" : "选择全部老师");
        }
    };

    /**
     * Same as the teacher toggle, but for the parent section.
     */
    private View.OnClickListener selectParentListenter=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clazzMemberStickyAdapter.parentSelecter();
            tv_top_todo.setText(clazzMemberStickyAdapter.isParentAll() ? "取消全部家长" : "选择全部家长");

        }
    };
    /**
     * Shows the loading dialog and requests the list for the class id in the "params1" long extra,
     * -1 if it is absent. It also reloads the list when ClazzInfoActivity returns 790.
     */
    private void initListData() {
        DialogManager.showNetLoadingView(this);
        getPresenter().getMemberList(getIntent().getLongExtra("params1", -1));
    }

    /**
     * The header is hidden when a search has no results and shown again when a later search has
     * results.
     */
    private void updateView() {
        // 搜索无结果时隐藏悬浮标题
        if (clazzMemberStickyAdapter.getSearchSize() <= 0) {
            ll_sticky_view.setVisibility(View.GONE);
        } else {
            ll_sticky_view.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Selection mode gets the select menu; any other mode gets the member management menu.
        getMenuInflater().inflate(isSelect ? R.menu.menu_select_clazzmember : R.menu.clazz_member_list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initMenu() {
        if (isSelect) {
            // The item id is ignored, so any item in the select menu confirms the selection.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Clears the shared selection and refills it so that it holds only this
                    // screen's picks; the presenter reads this same store the next time the screen
                    // loads.
                    ClazzUtils.getInstance().clearSelectMember();
                    ClazzUtils.getInstance().selectMembers(clazzMemberStickyAdapter.getSelectedMember());

                    Intent intent = new Intent(ClazzMemberActivity.this, SendNotifyActivity.class);
                    intent.putExtra("params1",clazzMemberStickyAdapter.isTeacherAll());
                    intent.putExtra("params2",clazzMemberStickyAdapter.isParentAll());
                    // -1 is Activity.RESULT_OK. The intent carries only the two all-flags, while
                    // the member list travels through ClazzUtils.
                    ClazzMemberActivity.this.setResult(-1, intent);
                    // Hides the search box's soft keyboard before the screen finishes.
                    ScreenUtils.closeKeybord(ClazzMemberActivity.this);
                    ClazzMemberActivity.this.finish();
                    return true;
                }
            });

        } else {
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.tv_send_message:
                            // 发送通知
                            Intent intent = new Intent(ClazzMemberActivity.this, SendNotifyActivity.class);
                            // The notice target is built from the loaded class id and the title
                            // extra.
                            ClazzItemBean clazzItemBean = new ClazzItemBean();
                            clazzItemBean.setIdentification(clazzContent.getClazzId());
                            clazzItemBean.setClazzRemarkName(getIntent().getStringExtra("intentstring") + "");
                            intent.putExtra("params1", clazzItemBean);
                            startActivity(intent);
                            break;

                        case R.id.invite_teacher:
                            // 邀请老师
                            try {
                                // Logs a click event, then opens the share window. Any
                                // NullPointerException here, such as from clazzContent before the
                                // list has loaded, is swallowed and nothing is shown.
                                TongJiUtils.tongJiOnEvent(ClazzMemberActivity.this, getResources().getString(R.string.id_ClassMemberInvitedTeachers_click));

                                showShareWindow(new ShareData("&type=1", "“"
                                        + TApplication.getInstance().getUserNickname() + "”邀请您使用“教师秘书”",
                                        "来班级里共同参与管理吧，班级号：" + clazzContent.getCode(),clazzContent.getCode(),
                                        "“" + TApplication.getInstance().getUserNickname() + "”邀请您使用“教师秘书”，来班级里共同参与管理，班级编号："
                                                + clazzContent.getCode() + "，请点击下载：http://dwz.cn/4d00oY"));
                            } catch (NullPointerException e) {
                            }
                            break;
                        case R.id.invite_parent:
                            // 邀请家长
                            try {
                                TongJiUtils.tongJiOnEvent(ClazzMemberActivity.this, getResources().getString(R.string.id_ClassMemberInvitedParents_click));

                                // Same as the teacher invite, but with type 2 and the parent-app
                                // wording.
                                showShareWindow(new ShareData("&type=2",
                                        "“" + TApplication.getInstance().getUserNickname() + "”邀请您使用“家长帮手”",
                                        "及时了解孩子的学习生活情况，班级号：" + clazzContent.getCode(),clazzContent.getCode(),
                                        "“" + TApplication.getInstance().getUserNickname() + "”邀请您使用“家长帮手”，及时了解孩子的学习生活情况，班级编号："
                                                + clazzContent.getCode() + "，请点击下载：http://dwz.cn/4opt5Q"));
                            } catch (NullPointerException e) {
                            }
                            break;
                        // This item only hides the keyboard.
                        case R.id.action_collect:
                            ScreenUtils.closeKeybord(ClazzMemberActivity.this);
                            break;
                        case R.id.clazz_info:
                            Intent intent1 = new Intent(ClazzMemberActivity.this, ClazzInfoActivity.class);
                            // The class id is read here as a long extra, as initListData reads it, and
                            // passed on as the int that ClazzInfoActivity reads.
                            intent1.putExtra("params1", (int) getIntent().getLongExtra("params1", -1));
                            // The result is handled in onActivityResult under REQUEST_CODE.
                            startActivityForResult(intent1, REQUEST_CODE);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * onActivityResult acts only on results that come back with this request code.
     */
    final int REQUEST_CODE = 999;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE == requestCode) {
            // 789 is passed up to this screen's caller and the screen closes; 790 reloads the
            // list; any other code does nothing here.
            if (resultCode == 789) {
                this.setResult(789);
                finish();
            } else if (resultCode == 790) {
                initListData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
