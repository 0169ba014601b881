/*
 * Picks each row's layout from its item's getItemType, looking up the layout id that a subclass
 * registered for that type with addItemType.
 */
package com.open.tplibrary.common.view.recyclerview;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.open.tplibrary.common.view.recyclerview.entity.IMultiItemEntity;

import java.util.List;

/**
 * Adapter whose rows take the layout registered for their item's type.
 */
public abstract class TBaseMultiItemQuickAdapter<T extends IMultiItemEntity> extends BaseQuickAdapter<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    public TBaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        // Registering a type again replaces its layout.
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int index) {
        return mData.get(index).getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // SparseIntArray gives 0 for a type never registered, so every type in the data needs
        // addItemType first.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
