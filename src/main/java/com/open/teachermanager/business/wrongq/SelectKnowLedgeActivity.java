/*
 * Lets the user pick at most two knowledge points for a course. A left list of top-level entries
 * decides which children appear in all_mrg, and each checked child is mirrored into select_mrg and
 * into the shared SelectReasonLedgeUtil singleton. onCreate binds views, registers this activity
 * as listener on both groups, then asks the presenter for data using the "params2" course id and
 * the stored user's study section; updateView renders the result. The confirm button returns
 * RESULT_OK with no extras, so the chosen points reach the caller only through the singleton.
 */
package com.open.teachermanager.business.wrongq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.main.adapter.MyListViewAdapter1;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.common.view.KonwMultiLineRadioGroup;
import com.open.tplibrary.common.view.SelectKonwMultiLineRadioGroup;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.KnowLedgeEntity;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.SelectReasonLedgeUtil;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(KnowLedgePresenter.class)
public class SelectKnowLedgeActivity extends BaseActivity<KnowLedgePresenter> implements KonwMultiLineRadioGroup.OnCheckedChangedListener, SelectKonwMultiLineRadioGroup.OnCheckedChangedListener {


    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.select_mrg)
    SelectKonwMultiLineRadioGroup select_mrg;
    @Bind(R.id.list_item_1)
    ListView mListView1;
    @Bind(R.id.list_item_2)
    KonwMultiLineRadioGroup all_mrg;
    @Bind(R.id.sure_button)
    TextView sureButton;

    @Bind(R.id.note_no)
    TextView note_no;
    /**
     * Children of the highlighted top-level entry; the index reported by all_mrg is looked up in
     * this list, so it must hold exactly what all_mrg currently shows.
     */
    List<KnowLedgeEntity.ChildrenKonwLedgeBean> currentChildrenKonwLedgeBeanList;
    private MyListViewAdapter1 adapter1;
    /**
     * Highlighted row position, starting at 0 so the first entry is marked when the adapter is
     * first built.
     */
    private int selectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_know_ledge);
        ButterKnife.bind(this);
        // Runs before the data request so both groups already report check changes to this
        // activity when items are added.
        initView();
        String params = getIntent().getStringExtra("params2");
        UserInfoResponse userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        getPresenter().getKnowLedge(params, userInfoResponse.getUserStudySection().getIdentification());

    }


    /**
     * On a non-empty list, any earlier knowledge selection in the singleton is discarded and the
     * first entry's children are shown; a null or empty list only reveals the note_no placeholder.
     */
    public void updateView(final List<KnowLedgeEntity> list) {
        if (list != null && !list.isEmpty()) {
            SelectReasonLedgeUtil.getInstance().clearChildrenKonwLedgeBean();
            note_no.setVisibility(View.GONE);
            adapter1 = new MyListViewAdapter1(list, this, selectIndex);
            mListView1.setAdapter(adapter1);
            currentChildrenKonwLedgeBeanList = new ArrayList<>();
            // The list refers to the entity's own children, so setCheck calls later change those
            // same beans.
            currentChildrenKonwLedgeBeanList = list.get(0).getChildren();
            all_mrg.removeAllViews();
            all_mrg.addChildrenKonwLedgeBean(currentChildrenKonwLedgeBeanList);
            // A row click moves the highlight, scrolls the row to the top and swaps in that
            // entry's children; picks made under other entries stay in the singleton and in
            // select_mrg.
            mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectIndex = position;
                    adapter1.setIndex(position);
                    adapter1.notifyDataSetChanged();
                    mListView1.smoothScrollToPositionFromTop(position, 0);

                    currentChildrenKonwLedgeBeanList = new ArrayList<>();
                    currentChildrenKonwLedgeBeanList = list.get(position).getChildren();
                    all_mrg.removeAllViews();
                    all_mrg.clearView();
                    all_mrg.addChildrenKonwLedgeBean(currentChildrenKonwLedgeBeanList);
                }
            });
        } else {
            note_no.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        mListView1 = (ListView) findViewById(R.id.list_item_1);
        all_mrg = (KonwMultiLineRadioGroup) findViewById(R.id.list_item_2);
        select_mrg = (SelectKonwMultiLineRadioGroup) findViewById(R.id.select_mrg);
        all_mrg.setOnCheckChangedListener(this);
        select_mrg.setOnCheckChangedListener(this);

    }

    @OnClick({R.id.btn_back, R.id.sure_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:

                finish();
                break;
            case R.id.sure_button:
                setResult(RESULT_OK, new Intent(this, SelectReasonActivity.class));
                finish();
                break;
        }

    }

    /**
     * Called from all_mrg with the index into currentChildrenKonwLedgeBeanList and the box whose
     * new state is already set. Example: with two points already chosen, checking a third hits the
     * limit, shows the toast, unchecks the box and returns, so nothing else changes.
     */
    @Override
    public void onItemChecked(KonwMultiLineRadioGroup group, int index, CheckBox rootView) {
        KnowLedgeEntity.ChildrenKonwLedgeBean childrenKonwLedgeBean = currentChildrenKonwLedgeBeanList.get(index);
        if (rootView.isChecked()) {

            //如果选择了就添加Checked中去
            List<KnowLedgeEntity.ChildrenKonwLedgeBean> finalChildList =
                    SelectReasonLedgeUtil.getInstance().getChildrenKonwLedgeBean();

            // A null selection list counts as empty, so the first pick is always accepted.
            if (finalChildList != null && finalChildList.size() == 2) {
                showToast("最多选择2个知识点");
                rootView.setChecked(false);
                return;
            }

            childrenKonwLedgeBean.setCheck(rootView.isChecked());
            // The bean is appended to select_mrg and to the singleton in the same order, which
            // keeps their indices aligned for the other onItemChecked.
            select_mrg.appendChildrenKonwLedgeBean(childrenKonwLedgeBean);
            SelectReasonLedgeUtil.getInstance().selectChildrenKonwLedgeBean(childrenKonwLedgeBean);

        } else {
            SelectReasonLedgeUtil.getInstance().removeChildrenKonwLedgeBean(childrenKonwLedgeBean);
            select_mrg.removeChildrenKonwLedgeBean(childrenKonwLedgeBean);
            childrenKonwLedgeBean.setCheck(rootView.isChecked());
        }

    }

    /**
     * Called when a chosen point in select_mrg is tapped; index points into the singleton's list,
     * which matches select_mrg's order. The bean is read before removal, since removing first
     * would shift the indices.
     */
    @Override
    public void onItemChecked(SelectKonwMultiLineRadioGroup group, int index) {
        KnowLedgeEntity.ChildrenKonwLedgeBean childrenKonwLedgeBean = SelectReasonLedgeUtil.getInstance()
                .getChildrenKonwLedgeBean().get(index);
        select_mrg.removeChildrenKonwLedgeBean(childrenKonwLedgeBean);
        childrenKonwLedgeBean.setCheck(false);
        SelectReasonLedgeUtil.getInstance().removeChildrenKonwLedgeBean(childrenKonwLedgeBean);
        all_mrg.removeAllViews();
        all_mrg.clearView();
        // all_mrg is rebuilt from the current children after the bean's check flag is cleared,
        // even when the removed bean came from another entry.
        all_mrg.addChildrenKonwLedgeBean(currentChildrenKonwLedgeBeanList);
    }

}
