// Stand-in for the TreeRecyclerView library's BaseRecyclerAdapter
// (com.baozi.treerecyclerview.base): a RecyclerView adapter of rows, each made from its own
// layout, with a row click listener.
package com.baozi.treerecyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.treerecyclerview.manager.ItemManager;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int position);
    }

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public abstract T getData(int position);

    public abstract ItemManager<T> getItemManager();

    protected abstract int getLayoutId(int position);

    protected abstract void onBindViewHolder(ViewHolder holder, T item);

    /** A row was tapped. */
    protected void onItemClick(ViewHolder holder, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getLayoutId(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindViewHolder(holder, getData(position));
    }
}
