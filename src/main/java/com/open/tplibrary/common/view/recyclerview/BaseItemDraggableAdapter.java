package com.open.tplibrary.common.view.recyclerview;

import java.util.List;

/**
 * Adapter for lists whose rows may be dragged or swiped; the rows bind as in BaseQuickAdapter.
 */
public abstract class BaseItemDraggableAdapter<T> extends BaseQuickAdapter<T> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        // Layout and data go straight to BaseQuickAdapter, where a null list becomes an empty one.
        super(layoutResId, data);
    }
}
