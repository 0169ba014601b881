// Stand-in for the TreeRecyclerView library's TreeRecyclerAdapter
// (com.baozi.treerecyclerview.adpater): shows a tree as a flat list: each row, then the rows of
// each expanded group below it. A tap on a group expands or collapses it, then tells the listener.
package com.baozi.treerecyclerview.adpater;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.baozi.treerecyclerview.manager.ItemManager;

import java.util.ArrayList;
import java.util.List;

public class TreeRecyclerAdapter extends BaseRecyclerAdapter<TreeItem> {

    private final List<TreeItem> shown = new ArrayList<>();
    private final ItemManager<TreeItem> itemManager = new ItemManager<TreeItem>(this) {
        @Override
        public void replaceAllItem(List<TreeItem> items) {
            shown.clear();
            for (TreeItem item : items) {
                shown.add(item);
                if (item instanceof TreeItemGroup) {
                    shown.addAll(((TreeItemGroup) item).getExpandChild());
                }
            }
            notifyDataSetChanged();
        }
    };

    /**
     * The type argument is ignored, so every type gives the same flat list of top rows and
     * expanded children; in the library the type chooses how the tree is shown.
     */
    public TreeRecyclerAdapter(TreeRecyclerType type) {
        // SHOW_DEFAULT is the one way there is to show the tree.
    }

    @Override
    public TreeItem getData(int position) {
        return shown.get(position);
    }

    @Override
    public ItemManager<TreeItem> getItemManager() {
        return itemManager;
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    protected int getLayoutId(int position) {
        return shown.get(position).getLayoutId();
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, TreeItem item) {
        item.onBindViewHolder(holder);
    }

    @Override
    protected void onItemClick(ViewHolder holder, int position) {
        TreeItem item = shown.get(position);
        if (item instanceof TreeItemGroup) {
            TreeItemGroup group = (TreeItemGroup) item;
            if (group.isExpand()) {
                List<TreeItem> children = group.getExpandChild();
                shown.subList(position + 1, position + 1 + children.size()).clear();
                group.setExpand(false);
                notifyItemRangeRemoved(position + 1, children.size());
            } else {
                group.setExpand(true);
                List<TreeItem> children = group.getExpandChild();
                shown.addAll(position + 1, children);
                notifyItemRangeInserted(position + 1, children.size());
            }
        }
        super.onItemClick(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int span = shown.get(position).getSpanSize();
                    return span == 0 ? grid.getSpanCount() : span;
                }
            });
        }
    }
}
