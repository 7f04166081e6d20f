/*
 * A data set held in its own ArrayList. setItems copies the given items in, so later changes to
 * the caller's list don't show, and then tells every observer that the whole list changed.
 */
package com.vk.lists;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ListDataSet<T> extends BaseListDataSet<T> {
    private final ArrayList<T> list = new ArrayList<>();

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public T getItemAt(int position) {
        return list.get(position);
    }

    public void setItems(List<? extends T> items) {
        list.clear();
        list.addAll(items);
        for (RecyclerView.AdapterDataObserver observer : observers) observer.onChanged();
    }
}
