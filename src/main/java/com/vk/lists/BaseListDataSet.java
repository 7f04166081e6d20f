/*
 * Base of list data sets. Subclasses supply size and getItemAt and call the observers on each
 * change. registerObserver makes no duplicate check, so an observer added twice hears every change
 * twice.
 */
package com.vk.lists;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a list, with observers (the adapters over it) told of every change.
 */
public abstract class BaseListDataSet<T> {
    protected final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();

    public abstract int size();

    public abstract T getItemAt(int position);

    public void registerObserver(RecyclerView.AdapterDataObserver observer) {
        observers.add(observer);
    }
}
