// Stand-in for the TreeRecyclerView library's TreeItemGroup (com.baozi.treerecyclerview.item): a
// row with child rows, shown below it while it is expanded.
package com.baozi.treerecyclerview.item;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeItemGroup<D> extends TreeItem<D> {

    private List<TreeItem> child;
    private boolean expand;

    @Override
    public void setData(D data) {
        super.setData(data);
        child = initChildList(data);
    }

    public abstract List<TreeItem> initChildList(D data);

    public List<TreeItem> getChild() {
        return child == null ? new ArrayList<TreeItem>() : child;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /** The rows shown below this one: its children and, for each expanded child, theirs. */
    public List<TreeItem> getExpandChild() {
        List<TreeItem> shown = new ArrayList<>();
        if (!expand) {
            return shown;
        }
        for (TreeItem item : getChild()) {
            shown.add(item);
            if (item instanceof TreeItemGroup) {
                shown.addAll(((TreeItemGroup) item).getExpandChild());
            }
        }
        return shown;
    }
}
