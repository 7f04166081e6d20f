/*
 * Defines how a catalog screen is set up. An entry-point factory builds the screen's parameters,
 * and a configuration loads catalog and section data and picks row holders. A router marker and a
 * holder of the screen's Rx subscriptions complete the set. VkCatalogEntryPointFactory needs a
 * Context passed as the untyped option. It hands one analytics helper both to the params and to
 * their bind listener, so the listener and the params share the same profile state.
 */
package com.vk.catalog2.core

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.analytics.AnalyticsBindListener
import com.vk.catalog2.core.analytics.CatalogAnalyticsHelper
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.util.CatalogOnClickListener
import com.vk.stickers.bridge.StickersCatalogBridge
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** Builds the entry point of a token prefix; null when it can't. */
interface CatalogEntryPointFactory {
    fun createEntryPoint(option: Any?, prefix: String): CatalogEntryPointParams?
}

/** The app's entry points: one of any prefix for the caller's Context, given as the option, with its profile analytics. */
object VkCatalogEntryPointFactory : CatalogEntryPointFactory {
    /**
     * The as? cast turns any option that is not a Context, null included, into a null result
     * rather than an exception. The prefix is passed through unchecked.
     */
    override fun createEntryPoint(option: Any?, prefix: String) = (option as? Context)?.let {
        // A new helper is made on every call, so each entry point keeps its own analytics state.
        val analytics = CatalogAnalyticsHelper()
        CatalogEntryPointParams(
            it, prefix, CatalogOnClickListener(), StickersCatalogBridge(), analyticsHelper = analytics, bindListener = AnalyticsBindListener(analytics)
        )
    }
}

/** One catalog: what it loads and how it shows it. */
interface CatalogConfiguration {
    val catalogId: Int
    val ref: String?
    val responseTransformer: CatalogResponseTransformer

    /**
     * Takes the id and ref as arguments instead of reading catalogId and ref, so a caller can load
     * a catalog other than its own.
     */
    fun loadCatalog(catalogId: Int, ref: String?): Observable<CatalogResponse<CatalogCatalog>>

    /** A page of the section [sectionId] from [nextFrom] (the first without). */
    fun loadSection(sectionId: String, nextFrom: String?): Observable<CatalogResponse<CatalogSection>>

    /** The spacing of the catalog's lists. */
    fun createItemDecorator(): RecyclerView.ItemDecoration

    /** The holder of a row of [dataType] shown as [viewType]. */
    fun createViewHolder(dataType: CatalogDataType, viewType: CatalogViewType, params: CatalogEntryPointParams): CatalogViewHolder
}

/** Opens what a catalog screen's blocks lead to. */
interface CatalogRouter

/** Opens them as fragments of the screen [token]. */
class FragmentCatalogRouter(val token: String) : CatalogRouter

/** The subscriptions of one catalog screen. */
class CatalogDisposableHolder {
    /**
     * Disposing this composite cancels every subscription added to it. Once disposed, a
     * CompositeDisposable also disposes anything added later.
     */
    val disposables = CompositeDisposable()
}
