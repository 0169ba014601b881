/*
 * Maps each row type code of the class feed to its layout and leaves binding to subclasses, since
 * the class is abstract; each item's type comes from MultiItemInterface.
 */
package com.open.tpcommon.adapter;

import com.open.tpcommon.R;
import com.open.tplibrary.common.view.recyclerview.BaseMultiItemQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.multiinterface.MultiItemInterface;

import java.util.List;

/**
 * 班级近期动态: 109 作业, 106 通知, 111 错题, 113 暂无动态, 115 空白行
 */
public abstract class MultipleItemQuickAdapter<T extends MultiItemInterface> extends BaseMultiItemQuickAdapter<T> {
    public static final int TYPE_HOMEWORK = 109;
    public static final int TYPE_NOTIFY = 106;
    public static final int TYPE_WRONG = 111;
    public static final int TYPE_EMPTY = 113;
    public static final int TYPE_BLANK = 115;

    public MultipleItemQuickAdapter(List<T> data) {
        super(data);
        addItemType(TYPE_HOMEWORK, R.layout.h9_home_item_homework);
        addItemType(TYPE_NOTIFY, R.layout.h9_home_item_notify);
        addItemType(TYPE_WRONG, R.layout.h9_home_item_wrong);
        addItemType(TYPE_EMPTY, R.layout.h9_home_item_empty);
        // Blank rows reuse the empty-state layout, so the two rows differ only in what a subclass
        // binds.
        addItemType(TYPE_BLANK, R.layout.h9_home_item_empty);
    }
}
