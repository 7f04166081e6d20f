/*
 * Contract for a catalog header that hosts a ModernSearchView. Callers can show it, hide the
 * search, clear or set the query, register a no-argument search callback, toggle filter visibility
 * and set an icon and title from resources.
 */
package com.vk.catalog2.core.holders.headers;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.holders.common.CatalogViewHolder;
import com.vk.core.view.search.ModernSearchView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface CatalogSearchQueryViewHolder extends CatalogViewHolder {
    ModernSearchView getSearchView();
    void show();
    void hideSearch();
    void clearQuery();
    void setOnSearchListener(Function0<Unit> onSearchListener);
    void setFilterState(boolean filterVisible, boolean visible);
    void setIconAndTitle(@DrawableRes int iconRes, @StringRes int titleRes);
    void setQuery(String query);

    /**
     * Static helpers that send the positional bind calls to the CatalogViewHolder defaults. Note
     * that bindBlock here takes a position and calls bindBlockAt.
     */
    final class CatalogSearchQueryDefaults {
        public static void bindBlock(CatalogSearchQueryViewHolder catalogSearchQueryViewHolder, UIBlock uiBlock, int position) {
            CatalogViewHolder.DefaultImpls.bindBlockAt(catalogSearchQueryViewHolder, uiBlock, position);
        }
        public static void bindBlockAtRange(CatalogSearchQueryViewHolder catalogSearchQueryViewHolder, UIBlock uiBlock, int start, int end) {
            CatalogViewHolder.DefaultImpls.bindBlockAtRange(catalogSearchQueryViewHolder, uiBlock, start, end);
        }
    }
}
