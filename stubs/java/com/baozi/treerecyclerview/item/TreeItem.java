// Stand-in for the TreeRecyclerView library's TreeItem (com.baozi.treerecyclerview.item): one row
// of the tree, holding its data.
package com.baozi.treerecyclerview.item;

import com.baozi.treerecyclerview.base.ViewHolder;

public abstract class TreeItem<D> {

    protected D data;
    protected TreeItemGroup parentItem;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(ViewHolder holder);

    /** The grid columns the row takes; 0 takes the whole row. */
    public int getSpanSize() {
        return 0;
    }
}
