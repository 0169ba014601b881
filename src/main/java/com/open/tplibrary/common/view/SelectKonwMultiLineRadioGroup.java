/*
 * Shows chosen knowledge items as checked boxes in wrapping rows, in the order they were added.
 * mBeans holds the items in the same order as the child views, so a list index is a child index.
 * Tapping a box reports its index to the listener and removes nothing; removal goes through
 * removeChildrenKonwLedgeBean, which drops the same index from both.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.open.tplibrary.factory.bean.KnowLedgeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：已选知识点，按选择顺序排列；点一项回调它的下标（由使用者移除）
 */
public class SelectKonwMultiLineRadioGroup extends LineWrapLayout implements View.OnClickListener {

    private OnCheckedChangedListener mListener;
    /**
     * Parallel to the children: entry i belongs to child i, as long as views are added only
     * through appendChildrenKonwLedgeBean.
     */
    private List<KnowLedgeEntity.ChildrenKonwLedgeBean> mBeans = new ArrayList<>();

    public interface OnCheckedChangedListener {
        void onItemChecked(SelectKonwMultiLineRadioGroup group, int index);
    }

    public SelectKonwMultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public SelectKonwMultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        mListener = listener;
    }

    public void appendChildrenKonwLedgeBean(KnowLedgeEntity.ChildrenKonwLedgeBean bean) {
        // The " ×" suffix is part of the label text.
        CheckBox item = newItem(bean.getName() + " ×");
        item.setChecked(true);
        item.setOnClickListener(this);
        mBeans.add(bean);
        addView(item);
    }

    public void removeChildrenKonwLedgeBean(KnowLedgeEntity.ChildrenKonwLedgeBean bean) {
        // indexOf uses equals and finds the first match; an unknown item changes nothing.
        int index = mBeans.indexOf(bean);
        if (index >= 0) {
            mBeans.remove(index);
            removeViewAt(index);
        }
    }

    @Override
    public void onClick(View v) {
        ((CheckBox) v).setChecked(true);
        if (mListener != null) {
            // The child index equals the mBeans index of the tapped item.
            mListener.onItemChecked(this, indexOfChild(v));
        }
    }
}
