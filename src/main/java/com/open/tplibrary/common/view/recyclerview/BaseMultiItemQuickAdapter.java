/*
 * Narrows TBaseMultiItemQuickAdapter to items that implement MultiItemInterface and passes the
 * data straight to it.
 */
package com.open.tplibrary.common.view.recyclerview;

import com.open.tplibrary.common.view.recyclerview.multiinterface.MultiItemInterface;

import java.util.List;

/**
 * Multi-type adapter over MultiItemInterface items.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemInterface> extends TBaseMultiItemQuickAdapter<T> {

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }
}
