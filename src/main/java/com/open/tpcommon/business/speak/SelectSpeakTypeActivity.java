/*
 * Shows the courses of one study-section grade as selectable tags, sends the chosen ones to the
 * server, and on success returns them to the calling screen. onCreate reads the grade id and any
 * earlier choices from the intent before building views, because initView asks the presenter for
 * that grade's course list. The tag labels are built from that list in the same order, so tag
 * position i always means course i. The title's right text submits the selection through the
 * presenter. The presenter then calls addSpeakTyleSucceed on a 200 reply, which finishes with
 * result code 41.
 */
package com.open.tpcommon.business.speak;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.speak.SpeakTyleBean;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import rx.functions.Action1;

@RequiresPresenter(SelectSpeakTypePresenter.class)
public class SelectSpeakTypeActivity extends BaseActivity<SelectSpeakTypePresenter> {
    private String TAG = getClass().getSimpleName();

    /**
     * Result code handed to setResult in setResultData; the caller compares against this value
     * rather than RESULT_OK.
     */
    public static final int RESULT_SELECT_TYPE_CODE = 41;

    private TagFlowLayout mFlowLayout;//流式布局
    /**
     * Tag labels, one per course, in the same order as mCourseList.
     */
    private List<String> mList;

    /**
     * Courses of the current grade; selected tag positions are used as indexes into this list.
     */
    public List<CourseBean> mCourseList;
    private int mStudySectionGradeId;

    /**
     * Items chosen on an earlier visit, from extra "params2"; null when the caller sent none.
     */
    public List<SpeakTyleBean> mAlreadySelectedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which needs mStudySectionGradeId to load the course list.
        getIntentData();
        setContentView(R.layout.activity_select_speak_type);
        initView();
        setViewData();
    }

    private void getIntentData() {
        // Defaults to 0 when the extra is absent; if no grade has the id, the presenter returns an
        // empty course list and no tags appear.
        mStudySectionGradeId = getIntent().getIntExtra("params1",0);
        mAlreadySelectedList = (List<SpeakTyleBean>) getIntent().getSerializableExtra("params2");
    }

    private void initView() {
        mFlowLayout = findViewById(R.id.select_flowlayout);
        initTitleText(getResources().getString(R.string.add_speak_type));
        setTitleRightText(getResources().getString(R.string.jump_ok), new Action1<View>() {
            @Override
            public void call(View view) {
                addSelectSpeakType();
            }
        });
        setTitleRightTextColor(getResources().getColor(R.color.text_green));
        // Loaded before the labels, since getTagList derives one label per course from this list.
        mCourseList = getPresenter().getSubDictionaryList(mStudySectionGradeId);
        mList = getPresenter().getTagList(mCourseList);
    }

    private void setViewData() {
        TagAdapter tagAdapter = new TagAdapter<String>(mList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // attachToRoot is false so the flow layout adds the returned view itself.
                TextView tv = (TextView) LayoutInflater.from(SelectSpeakTypeActivity.this).inflate(R.layout.flow_item,
                        mFlowLayout, false);
                tv.setText(o);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                LogUtil.i(TAG, "setViewData onSelected position = " + position + " str = " + mList.get(position));
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                LogUtil.i(TAG, "setViewData unSelected position = " + position + " str = " + mList.get(position));
            }

            @Override
            public boolean setSelected(int position, String o) {
                return super.setSelected(position, o);
            }
        };
        // Logging only; the preselection below does not depend on it.
        if(mAlreadySelectedList != null) {
            for (int i = 0; i < mAlreadySelectedList.size(); i++) {
                LogUtil.i(TAG,"setViewData mAlreadySelectedList position = " + mAlreadySelectedList.get(i).getCourseName()+ " id = " + mAlreadySelectedList.get(i).getCourseId());
            }
        }

        mFlowLayout.setAdapter(tagAdapter);
        // Maps each earlier item's course id to its position in mCourseList, e.g. course ids [7,
        // 9, 12] with earlier ids [12, 7] give [2, 0]. Null comes back when either list is empty
        // or there are more earlier items than courses, and then nothing is preselected.
        int[] alreadyList = getPresenter().getAlreadySelectedIndex(mAlreadySelectedList,mCourseList);
        if(alreadyList != null && alreadyList.length > 0) {
            LogUtil.i(TAG,"setViewData mAlreadySelectedList alreadyList length = " + alreadyList.length);
            tagAdapter.setSelectedList(alreadyList);
        }
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return false;
            }
        });
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                LogUtil.i(TAG, "setViewData setOnSelectListener onSelected size = " + selectPosSet.size());
                Set<Integer> selectedList = mFlowLayout.getSelectedList();
                if(selectedList != null) {
                    // A TreeSet orders the positions ascending, since the layout's set has no
                    // defined order.
                    TreeSet<Integer> sorted = new TreeSet<>(selectedList);
                    LogUtil.i(TAG, "setViewData setOnSelectListener sorted = " + sorted);
                    for(Integer i : sorted){
                        System.out.println(i);
                        LogUtil.i(TAG, "setViewData setOnSelectListener index = " + i.toString());
                    }
                }
            }
        });
    }

    /**
     * Called by the presenter when the add request returns code 200.
     */
    public void addSpeakTyleSucceed() {
        setResultData();
    }

    public void addSpeakTyleFailed() {

    }

    /**
     * Sorted positions pick courses from mCourseList, and each course is wrapped with the grade id
     * before submitting. For example, selection {2, 0} becomes [0, 2], then courses 0 and 2, then
     * two items carrying mStudySectionGradeId. An empty selection shows a toast and sends nothing.
     */
    public void addSelectSpeakType() {
        Set<Integer> selectedList = mFlowLayout.getSelectedList();
        if(selectedList != null && selectedList.size() > 0) {
            TreeSet<Integer> sorted = new TreeSet<>(selectedList);
            List<CourseBean> courseBeanList = getPresenter().getSelectedSubDictionaryList(mCourseList,sorted);
            for(int i = 0; i < courseBeanList.size(); i++) {
                LogUtil.i(TAG, "setResultData selectedList name = " + courseBeanList.get(i).getName() + " id = " + courseBeanList.get(i).getIdentification());
            }

            List<SpeakTyleBean> studySectionCourseList = getPresenter().getStudySectionCourseList(mStudySectionGradeId,courseBeanList);
            getPresenter().addSelectSpeakType(studySectionCourseList);
        } else {
            ToastUtils.show(this,"添加圈子不能为空");
        }
    }

    /**
     * Reads the layout's selection again rather than reusing what was submitted, so it returns
     * whatever is checked when the success reply arrives. The list comes from the presenter as an
     * ArrayList, which makes the Serializable cast hold.
     */
    public void setResultData() {
        Set<Integer> selectedList = mFlowLayout.getSelectedList();
        if(selectedList != null && selectedList.size() > 0) {
            TreeSet<Integer> sorted = new TreeSet<>(selectedList);
            List<CourseBean> courseBeanList = getPresenter().getSelectedSubDictionaryList(mCourseList,sorted);
            for(int i = 0; i < courseBeanList.size(); i++) {
                LogUtil.i(TAG, "setResultData selectedList name = " + courseBeanList.get(i).getName() + " id = " + courseBeanList.get(i).getIdentification());
            }
            Intent intent = new Intent();

            intent.putExtra("params1", (Serializable) courseBeanList);
            setResult(RESULT_SELECT_TYPE_CODE,intent);
            finish();
        } else {
            ToastUtils.show(this,"添加圈子不能为空");
        }
    }
}
