// Stand-in for the TreeRecyclerView library's TreeRecyclerType
// (com.baozi.treerecyclerview.adpater): how a tree adapter shows its rows.
package com.baozi.treerecyclerview.adpater;

public enum TreeRecyclerType {
    /** Groups show their children while expanded; a tap on a group expands or collapses it. */
    SHOW_DEFAULT
}
