/*
 * Catalog screen holder that passes its lifecycle, block binding, catalog display, error display,
 * section switching and scroll-position query to a single TabsOrListVh, which is built with a
 * ToolbarVh header. It keeps no state of its own beyond that delegate, so what TabsOrListVh shows
 * is what this holder shows. The two positional bind methods are the exception: they use the
 * shared CatalogViewHolder defaults rather than the delegate.
 */
package com.vk.catalog2.core.holders.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.catalog2.core.CatalogConfiguration;
import com.vk.catalog2.core.CatalogEntryPointParams;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.blocks.UIBlockCatalog;
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder;
import com.vk.catalog2.core.holders.common.CatalogVh;
import com.vk.catalog2.core.holders.common.CatalogViewHolder;
import com.vk.catalog2.core.holders.headers.ToolbarVh;

public final class OwnerCatalogVh implements CatalogVh, CatalogScrollableViewHolder {
    /**
     * The only delegate. It is created once in the constructor and kept for the holder's whole
     * life, so every forwarded call reaches the same instance.
     */
    private final TabsOrListVh tabsOrList;

    public OwnerCatalogVh(
            CatalogConfiguration configuration,
            CatalogEntryPointParams params
    ) {
        // The toolbar takes its click listener and commands bus from the same params object that
        // is given to TabsOrListVh.
        tabsOrList = new TabsOrListVh(
                configuration,
                params,
                new ToolbarVh(params.getOnClickListener(), params.getCommandsBus())
        );
    }

    @Override
    public void onDestroyView() {
        tabsOrList.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return tabsOrList.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    public void onStart() {
        tabsOrList.onStart();
    }

    @Override
    public void bindBlock(UIBlock uiBlock) {
        tabsOrList.bindBlock(uiBlock);
    }

    @Override
    public void bindBlockAt(UIBlock uiBlock, int position) {
        // Unlike bindBlock, this is not forwarded to tabsOrList; the interface's default
        // implementation runs with this holder as the receiver.
        CatalogViewHolder.DefaultImpls.bindBlockAt(this, uiBlock, position);
    }

    @Override
    public void bindBlockAtRange(UIBlock uiBlock, int start, int end) {
        CatalogViewHolder.DefaultImpls.bindBlockAtRange(this, uiBlock, start, end);
    }

    @Override
    public void showCatalog(UIBlockCatalog catalog) {
        tabsOrList.showCatalog(catalog);
    }

    @Override
    public void showError(Throwable e) {
        tabsOrList.showError(e);
    }

    @Override
    public void switchToSection(String sectionId) {
        tabsOrList.switchToSection(sectionId);
    }

    public final boolean isScrollAtTop() {
        return tabsOrList.isScrollAtTop();
    }
}
