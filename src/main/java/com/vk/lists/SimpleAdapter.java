/*
 * RecyclerView adapter whose rows are the items of a BaseListDataSet; subclasses bind rows through
 * getItemAt. The constructor registers a Forward on the data set, so each change the set reports
 * is replayed on this adapter as the matching notify call. The no-argument constructor starts from
 * a new ListDataSet.
 */
package com.vk.lists;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter over a data set: one row per item, and the set's changes reach the list as notifications.
 */
public abstract class SimpleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final BaseListDataSet<T> dataSet;

    public SimpleAdapter() {
        this(new ListDataSet<>());
    }

    public SimpleAdapter(BaseListDataSet<T> dataSet) {
        this.dataSet = dataSet;
        dataSet.registerObserver(new Forward(this));
    }

    public BaseListDataSet<T> getDataSet() {
        return dataSet;
    }

    public T getItemAt(int position) {
        return dataSet.getItemAt(position);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /** Passes each change on to an adapter as the same notification. */
    static final class Forward extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter<?> target;

        Forward(RecyclerView.Adapter<?> target) {
            this.target = target;
        }

        @Override
        public void onChanged() {
            target.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            // The payload is passed on, so partial rebinds still receive it.
            target.notifyItemRangeChanged(start, count, payload);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            target.notifyItemRangeInserted(start, count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            target.notifyItemRangeRemoved(start, count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            // A range move becomes one notifyItemMoved per item, in ascending order: moving from 2
            // to 5 with count 2 moves 2 to 5, then 3 to 6.
            for (int i = 0; i < count; i++) target.notifyItemMoved(from + i, to + i);
        }
    }
}
