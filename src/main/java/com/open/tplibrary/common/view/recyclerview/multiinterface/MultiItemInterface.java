package com.open.tplibrary.common.view.recyclerview.multiinterface;

import com.open.tplibrary.common.view.recyclerview.entity.IMultiItemEntity;

/**
 * A list item whose row type can also be set.
 */
public interface MultiItemInterface extends IMultiItemEntity {
    /**
     * Lets the row type be assigned after the item is built.
     */
    void setItemType(int itemType);
}
