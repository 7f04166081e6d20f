/*
 * Serves only as a container for HeaderProvider. Its private constructor means it is never
 * instantiated, so providers are written as HeaderAdapter.HeaderProvider subclasses.
 */
package com.vk.lists;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Home of the section-header contract that sectioned lists ask. */
public final class HeaderAdapter {
    private HeaderAdapter() {
    }

    /**
     * Section headers of a list: where sections start, which items share one, the header row and
     * how many grid spans it takes.
     */
    public abstract static class HeaderProvider<T> {
        public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

        public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

        public abstract boolean isFirstInSection(T item);

        /**
         * Receives both items' positions as well, so a provider can decide by position and not
         * only by content.
         */
        public abstract boolean isSameSection(T first, T second, int firstPosition, int secondPosition);

        public abstract boolean isSticky(T item);

        public abstract int getSpanCount();
    }
}
