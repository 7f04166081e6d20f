/*
 * Holds a TabView cell. bind passes the tab item, this holder's adapter position, and the
 * provider's current position and tab state, all read at bind time.
 */
package com.vk.attachpicker.holders;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.attachpicker.adapter.TabsAdapter;
import com.vk.attachpicker.widget.TabView;

public class TabHolder extends RecyclerView.ViewHolder {
    private TabsAdapter.TabPositionProvider provider;

    public TabHolder(Context context, TabsAdapter.TabPositionProvider tabPositionProvider) {
        super(new TabView(context));
        this.provider = tabPositionProvider;
    }

    public void bind(TabsAdapter.TabItem tabItem) {
        ((TabView) itemView).bind(tabItem, getAdapterPosition(), this.provider.position(), this.provider.getTabState());
    }
}
