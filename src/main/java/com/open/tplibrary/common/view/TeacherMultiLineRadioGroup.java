/*
 * Wrapping rows of check boxes where at most one stays checked: checking a box unchecks the rest,
 * and tapping a checked box unchecks it. The add methods each append one box per list entry with
 * the name that entry type gives; insert puts one box at a given place. onClick reports the tapped
 * box's current child index and whether it is now checked. clearChecked unchecks all boxes with no
 * callback.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.JoinClazzEntity;
import com.open.tplibrary.factory.bean.SelectRandK;
import com.open.tplibrary.factory.bean.WrongCauseEntity;

import java.util.List;

/**
 * 功能：多行单选组。选中一项时取消其它项，再点已选中的一项则取消选中；
 * 回调给出该项的下标（即加入时列表中的位置）
 */
public class TeacherMultiLineRadioGroup extends LineWrapLayout implements View.OnClickListener {

    private OnCheckedChangedListener mListener;

    public interface OnCheckedChangedListener {
        void onItemChecked(TeacherMultiLineRadioGroup group, int index, boolean isChecked);
    }

    public TeacherMultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public TeacherMultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        mListener = listener;
    }

    /**
     * Each box gets this group as click listener, so every tap passes through onClick.
     */
    private void addItem(int index, String text) {
        CheckBox item = newItem(text);
        item.setOnClickListener(this);
        addView(item, index);
    }

    /**
     * Boxes are appended after any already present, so indices continue across lists added one
     * after another; a null list adds nothing.
     */
    public void addAllCourseBean(List<CourseBean> list) {
        if (list != null) {
            for (CourseBean bean : list) {
                addItem(getChildCount(), bean.getName());
            }
        }
    }

    public void addAllSelectRandK(List<SelectRandK> list) {
        if (list != null) {
            for (SelectRandK bean : list) {
                addItem(getChildCount(), bean.name);
            }
        }
    }

    /**
     * Inserting shifts every later box's index up by one.
     */
    public void insert(int index, SelectRandK bean) {
        addItem(index, bean.name);
    }

    public void addAllWrongCauseEntity(List<WrongCauseEntity> list) {
        if (list != null) {
            for (WrongCauseEntity bean : list) {
                addItem(getChildCount(), bean.getDisplayName());
            }
        }
    }

    public void addAll(List<JoinClazzEntity> list) {
        if (list != null) {
            for (JoinClazzEntity bean : list) {
                addItem(getChildCount(), bean.getName());
            }
        }
    }

    /**
     * setChecked does not fire the click listener, so no callback runs.
     */
    public void clearChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            ((CheckBox) getChildAt(i)).setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // 点击时 CheckBox 已切换了自身状态
        boolean checked = ((CheckBox) v).isChecked();
        // Others are cleared only when the tap checked a box; unchecking leaves all boxes
        // unchecked.
        if (checked) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != v) {
                    ((CheckBox) getChildAt(i)).setChecked(false);
                }
            }
        }
        if (mListener != null) {
            // The index is read at tap time, so it reflects any earlier inserts.
            mListener.onItemChecked(this, indexOfChild(v), checked);
        }
    }
}
