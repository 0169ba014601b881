package com.open.tplibrary.common.view.recyclerview.entity;

/**
 * A list item that tells which row layout shows it.
 */
public interface IMultiItemEntity {
    /**
     * This value is used as the view type and must match a type registered with addItemType.
     */
    int getItemType();
}
