/*
 * A wrapping layout of checkboxes, one per knowledge item. Items are appended from a bean list
 * with their checked state. Every checkbox click reports its position and view to one listener.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.open.tplibrary.factory.bean.KnowLedgeEntity;

import java.util.List;

/**
 * 功能：知识点多选组，每个知识点一个可勾选项，勾选状态取自 bean 的 isCheck
 */
public class KonwMultiLineRadioGroup extends LineWrapLayout implements View.OnClickListener {

    private OnCheckedChangedListener mListener;

    public interface OnCheckedChangedListener {
        void onItemChecked(KonwMultiLineRadioGroup group, int index, CheckBox rootView);
    }

    public KonwMultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public KonwMultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        mListener = listener;
    }

    /**
     * A null list is ignored. Items are appended, not replaced, so call clearView first to rebuild
     * the group.
     */
    public void addChildrenKonwLedgeBean(List<KnowLedgeEntity.ChildrenKonwLedgeBean> list) {
        if (list == null) {
            return;
        }
        for (KnowLedgeEntity.ChildrenKonwLedgeBean bean : list) {
            CheckBox item = newItem(bean.getName());
            item.setChecked(bean.isCheck());
            item.setOnClickListener(this);
            addView(item);
        }
    }

    public void clearView() {
        removeAllViews();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The index is the child position, which matches the list position only if the group
            // was empty before adding. The checkbox has already toggled, so isChecked() gives the
            // new state.
            mListener.onItemChecked(this, indexOfChild(v), (CheckBox) v);
        }
    }
}
