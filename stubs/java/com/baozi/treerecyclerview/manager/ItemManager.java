// Stand-in for the TreeRecyclerView library's ItemManager (com.baozi.treerecyclerview.manager):
// the rows an adapter shows.
package com.baozi.treerecyclerview.manager;

import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;

import java.util.List;

public abstract class ItemManager<T> {

    private final BaseRecyclerAdapter<T> adapter;

    protected ItemManager(BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public BaseRecyclerAdapter<T> getAdapter() {
        return adapter;
    }

    public T getItem(int position) {
        return adapter.getData(position);
    }

    public abstract void replaceAllItem(List<T> items);
}
