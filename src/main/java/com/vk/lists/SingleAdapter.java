/*
 * Subclasses bind the single row from getData(). Every setData call, even with the same value,
 * refreshes the whole adapter, so the row appears, is rebound or disappears in one step.
 */
package com.vk.lists;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of one row that shows one value; no row while the value is null.
 */
public abstract class SingleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : 1;
    }
}
