package com.open.tplibrary.common.view.recyclerview.entity;

/**
 * Base of list items whose row layout is chosen by their item type.
 */
public class MultipleItem implements IMultiItemEntity {

    /**
     * Stays 0 until setItemType is called.
     */
    protected int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
