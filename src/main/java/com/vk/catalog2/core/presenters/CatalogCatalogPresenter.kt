/*
 * Shows a catalog of sections in a CatalogVh, using either a response passed in at construction or
 * one loaded through the configuration. Each response goes through buildBlockCatalog, which uses
 * the configuration's transformer to turn the sections and the optional header into a
 * UIBlockCatalog. A successful load is written to the cache. A failed load falls back to the
 * cached entries and shows the error only when none arrive. Between attach and detach,
 * switch-to-section commands from the bus are forwarded to the attached holder.
 */
package com.vk.catalog2.core.presenters

import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlockCatalog
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.cache.CatalogCache
import com.vk.catalog2.core.cache.CatalogCacheEntry
import com.vk.catalog2.core.holders.common.CatalogVh
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.bus.CatalogCommandsBus
import com.vk.catalog2.core.events.commands.CatalogSwitchToSectionCommand
import com.vk.log.L
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers

class CatalogCatalogPresenter(
    private val configuration: CatalogConfiguration,
    private val commandsBus: CatalogCommandsBus,
    private var response: CatalogResponse<CatalogCatalog>?,
    private var cache: CatalogCache? = null
) {
    private val disposables = CompositeDisposable()
    private var commandsDisposable: Disposable? = null
    private var viewHolder: CatalogVh? = null

    /**
     * clear() leaves the composite usable, so a later attach or refresh can add new loads. The
     * command subscription is disposed here and created again by attach.
     */
    fun detach() {
        viewHolder = null
        disposables.clear()
        commandsDisposable?.dispose()
        commandsDisposable = null
    }

    /**
     * response is assigned only in the constructor, so when it is set, each attach shows it again
     * without a request and loads never replace it.
     */
    fun attach(holder: CatalogVh) {
        this.viewHolder = holder
        val response = this.response
        if (response != null) {
            holder.showCatalog(buildBlockCatalog(response))
        } else {
            loadCatalog(holder)
        }
        commandsDisposable = subscribeToCommands()
    }

    /**
     * Does nothing while no holder is attached.
     */
    fun refresh() {
        viewHolder?.let(::loadCatalog)
    }

    private fun loadCatalog(holder: CatalogVh) {
        val d = configuration.loadCatalog(configuration.catalogId, configuration.ref)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The entry is cached before the catalog is shown, so a later failed load can fall
                // back to this response.
                cache?.let { cache ->
                    cache.put(CatalogCacheEntry.fromResponse(it))
                }
                holder.showCatalog(buildBlockCatalog(it))
            }, LoadErrorConsumer(holder))
        disposables.add(d)
    }

    private fun buildBlockCatalog(response: CatalogResponse<CatalogCatalog>): UIBlockCatalog {
        val responseTransformer = configuration.responseTransformer
        val sections = response.data.sections
        val listFromSections = mutableListOf<UIBlockList>()
        for (item in sections) {
            responseTransformer.transformSection(item, response.extendedData).let {
                listFromSections.add(it)
            }
        }
            val list = listFromSections.toList()
            // The header becomes a synthetic header section with a fixed view type and data type
            // and an itemCount of 0. With no header, an empty list is used.
            val block =
                response.data.header?.let { header ->
                    responseTransformer.transformSection(
                        header,
                        response.extendedData
                    ).let { formatSection ->
                        UIBlockList(
                            id = header.id,
                            viewType = CatalogViewType.SYNTHETIC_HEADER_SECTION,
                            dataType = CatalogDataType.DATA_TYPE_STICKERS_BANNERS,
                            url = header.url,
                            ownerId = 0,
                            filters = formatSection.filters,
                            div = formatSection.div,
                            title = header.title,
                            blocks = formatSection.blocks,
                            nextFrom = header.nextFrom,
                            showFilters = formatSection.showFilters,
                            enterEditMode = formatSection.enterEditMode,
                            goToOwner = formatSection.goToOwner
                        )
                    }
                } ?: UIBlockList.empty
        // The catalog holds the header block, the sections in response order and the response's
        // sectionId.
        return UIBlockCatalog(block, list, response.data.sectionId)
    }

    /**
     * Uses whichever holder is attached now, so after detach the error is only logged.
     */
    private fun loadError(e: Throwable) {
        L.error(e, TAG)
        viewHolder?.showError(e)
    }

    private fun subscribeToCommands(): Disposable {
        return commandsBus.observe()
            .ofType(CatalogSwitchToSectionCommand::class.java)
            .subscribe {
                viewHolder?.switchToSection(sectionId = it.sectionId)
            }
    }

    /**
     * Captures the holder that started the load. Cached catalogs are shown on that holder even
     * after detach, while errors go to the current viewHolder.
     */
    private inner class LoadErrorConsumer(private val holder: CatalogVh) : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            handleLoadError(e)
        }

        // Falls back to the cached catalog; the original error is shown only when the cache is empty
        private fun handleLoadError(e: Throwable) {
            // Set by each emitted cache entry, so the completion callback knows whether anything
            // was shown. For example, an empty entries stream completes with the flag false and
            // shows the original error, while a single entry shows that catalog and the error is
            // not shown.
            var catalogLoaded = false
            // With no cache the whole chain yields null and the elvis falls through to loadError
            // with the original error. An error from the cache stream itself is reported through
            // loadError in place of the original one.
            cache?.entries()
                ?.doOnNext {
                    catalogLoaded = true
                }
                ?.subscribe({
                    holder.showCatalog(buildBlockCatalog(CatalogCacheEntry.toResponse(it)))
                }, Consumer {
                    loadError(it)
                }, Action {
                    if (!catalogLoaded) {
                        viewHolder?.showError(e)
                    }
                })
                ?.also { disposables.add(it) }
                ?: loadError(e)
        }
    }

    companion object {
        private const val TAG = "Catalog"
    }
}
