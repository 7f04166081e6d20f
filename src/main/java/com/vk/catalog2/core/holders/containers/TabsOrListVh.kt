/*
 * Builds the catalog screen's view: the header on top, then the hidden tabs and error text, then
 * the list filling the rest. showCatalog binds the header, rebuilds the tabs and selects a
 * section. Selecting a section resets the list and makes a new PaginationHelper with this holder
 * as its data provider. The helper's pages land in onPageLoaded and are flattened into rows.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.analytics.UIBlockPositionIndex
import com.vk.catalog2.core.analytics.g.CatalogUiScreenTimeTracker
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockCatalog
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder
import com.vk.catalog2.core.holders.common.CatalogVh
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter
import com.vk.extensions.setVisible
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.lists.RecyclerPaginatedView
import com.vk.log.L
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * A catalog under its [header]: tabs over one list when it has several sections, else the list alone.
 * The list shows the rows of the section's blocks (a block's items, or the block when it has none or they scroll
 * sideways) and loads its further pages, or its first when the catalog brought none; the rows' time on screen is sent.
 */
class TabsOrListVh(
    private val configuration: CatalogConfiguration,
    private val params: CatalogEntryPointParams,
    private val header: CatalogViewHolder
) : CatalogVh, CatalogScrollableViewHolder, PaginationHelper.PagedDataProvider<UIBlockList> {
    private val adapter = CatalogRecyclerAdapter({ dataType, viewType -> configuration.createViewHolder(dataType, viewType, params) }, params.bindListener)
    /**
     * Rebuilt from the rows on every page and handed, with the list, to the screen time tracker.
     */
    private val positionIndex = UIBlockPositionIndex { 1 }
    private val disposables = CompositeDisposable()
    private lateinit var tabs: TabLayout
    private lateinit var list: RecyclerPaginatedView
    private lateinit var error: TextView
    private var sections = emptyList<UIBlockList>()
    private var section: UIBlockList? = null
    private var helper: PaginationHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(header.onCreateView(inflater, root, savedInstanceState))
        tabs = TabLayout(root.context).apply { setVisible(false) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tabs are added in section order, so a tab's position indexes sections directly.
            override fun onTabSelected(tab: TabLayout.Tab) = showSection(sections[tab.position])

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Reselecting the current tab does nothing, so a section already shown is not
            // reloaded.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        error = TextView(root.context).apply { setVisible(false) }
        list = RecyclerPaginatedView(root.context, null)
        list.setAdapter(adapter)
        list.recyclerView.setRecycledViewPool(params.recycledViewPool)
        list.recyclerView.addItemDecoration(configuration.createItemDecorator())
        CatalogUiScreenTimeTracker(list.recyclerView, positionIndex)
        root.addView(tabs)
        root.addView(error)
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onStart() = header.onStart()

    override fun onDestroyView() {
        // The helper is released and pending loads disposed before the adapter and header are torn
        // down.
        helper?.release()
        disposables.clear()
        adapter.onDestroyView()
        header.onDestroyView()
    }

    override fun bindBlock(block: UIBlock) {
        if (block is UIBlockCatalog) showCatalog(block)
    }

    override fun showCatalog(catalog: UIBlockCatalog) {
        error.setVisible(false)
        header.bindBlock(catalog.header)
        sections = catalog.sections
        tabs.removeAllTabs()
        // Tabs appear only for two or more sections, added unselected so that adding fires no
        // selection. For example, three sections give three visible tabs, while one section gives
        // none and a hidden tab row.
        if (sections.size > 1) sections.forEach { tabs.addTab(tabs.newTab().setText(it.title), false) }
        tabs.setVisible(sections.size > 1)
        switchToSection(catalog.selectedSectionId)
    }

    override fun showError(e: Throwable) {
        // The error text appears above the rows already shown without clearing them; the next
        // showCatalog hides it.
        error.text = e.message
        error.setVisible(true)
    }

    override fun switchToSection(sectionId: String) {
        // An unknown id falls back to the first section, e.g. sections [a, b] and id c show a;
        // with no sections nothing happens.
        val shown = sections.firstOrNull { it.id == sectionId } ?: sections.firstOrNull() ?: return
        // With tabs, selecting fires onTabSelected, which shows the section; if that tab is
        // already selected, only onTabReselected runs and the list stays. Without tabs, the
        // section is shown directly.
        if (tabs.tabCount > 0) tabs.getTabAt(sections.indexOf(shown))!!.select() else showSection(shown)
    }

    private fun showSection(shown: UIBlockList) {
        section = shown
        // The list is emptied and the old helper and subscriptions are dropped, so a late page of
        // the old section cannot land in the new one.
        adapter.setItems(emptyList())
        helper?.release()
        disposables.clear()
        helper = PaginationHelperExt.build(PaginationHelper.builder(this), list)
    }

    override fun isScrollAtTop() = !list.recyclerView.canScrollVertically(-1)

    /** The section as the catalog brought it, unless it brought no blocks or is refreshed. */
    override fun loadFirstPage(helper: PaginationHelper, refresh: Boolean): Observable<UIBlockList> =
        section!!.let { if (refresh || it.blocks.isEmpty()) load(it, null) else Observable.just(it) }

    /**
     * Continues from the cursor the helper holds, which onPageLoaded sets to the section's
     * nextFrom.
     */
    override fun loadNextPage(offset: Int, helper: PaginationHelper) = load(section!!, helper.nextFrom)

    private fun load(section: UIBlockList, nextFrom: String?) = configuration.loadSection(section.id, nextFrom)
        .map { configuration.responseTransformer.transformSection(it.data, it.extendedData) }

    override fun onPageLoaded(observable: Observable<UIBlockList>, refresh: Boolean, helper: PaginationHelper) {
        // The section is taken when the load starts, so the page merges into the section that
        // asked for it.
        val shown = section!!
        // A failed load is only logged; the rows already shown stay.
        disposables.add(observable.subscribe({ page ->
            if (page !== shown) {
                // A page that is the section itself (the catalog's own first page) is not merged
                // into itself; a refreshed page clears the old blocks first.
                if (refresh) shown.blocks.clear()
                shown.mergeFrom(page)
            }
            // Rows flatten one level. A list with items that isHorizontal rejects gives its items,
            // while a horizontal list, an empty list or a non-list block stays one row; e.g. [L(a,
            // b), H, E(), p] gives [a, b, H, E, p].
            val rows = shown.blocks.flatMap { (it as? UIBlockList)?.takeUnless(CatalogRecyclerAdapter::isHorizontal)?.blocks?.ifEmpty { null } ?: listOf(it) }
            positionIndex.rebuild(rows)
            adapter.setItems(rows)
            helper.setNextFrom(shown.nextFrom)
        }, { L.warning(it, "Catalog") }))
    }
}
