/*
 * Defines the contracts of the catalog's view holders, plus a few simple holders. A holder creates
 * its view once and is then bound to blocks; the position and range variants fall back to the
 * plain bind unless overridden. The screen, scroll and paginated interfaces add what the catalog
 * screen and paged lists need. EmptyVh, UserVh and SimpleTextIconButtonVh are small holders built
 * on that contract.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import com.vk.catalog2.core.R
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockCatalog
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.blocks.UIBlockProfile
import com.vk.lists.PaginationHelper

/** A part of a catalog screen: its view, and the block that it shows. */
interface CatalogViewHolder {
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    fun onDestroyView() {}

    fun onStart() {}

    fun bindBlock(block: UIBlock)

    /** A block at a position of a list is bound as it is. */
    fun bindBlockAt(block: UIBlock, position: Int) = bindBlock(block)

    /**
     * The range is ignored by default; the block is bound as a whole.
     */
    fun bindBlockAtRange(block: UIBlock, start: Int, end: Int) = bindBlock(block)
}

/** A holder that tells whether its content is scrolled to its top. */
interface CatalogScrollableViewHolder {
    fun isScrollAtTop(): Boolean
}

/** The screen of a whole catalog. */
interface CatalogVh : CatalogViewHolder {
    fun showCatalog(catalog: UIBlockCatalog)

    fun showError(e: Throwable)

    fun switchToSection(sectionId: String)
}

/** A list of blocks that loads its pages through a [PaginationHelper]. */
interface CatalogPaginatedListViewHolder {
    /** The helper that pages [blockList] on from [startFrom]; [shouldUpdate] reloads its first page. */
    fun createPaginationHelper(startFrom: String?, shouldUpdate: Boolean, hasMore: Boolean, blockList: UIBlockList): PaginationHelper?

    fun updateList(diff: DiffUtil.DiffResult, oldBlocks: List<UIBlock>, newBlocks: List<UIBlock>, blockList: UIBlockList)

    fun refresh()

    /** Shows the blocks of a page loaded for the list. */
    fun showBlockList(blockList: UIBlockList)
}

/** A block that no holder of the catalog shows: an empty row. */
class EmptyVh : CatalogViewHolder {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(inflater.context)

    override fun bindBlock(block: UIBlock) {}
}

/** A user's row: the name of the profile bound. */
class UserVh : CatalogViewHolder {
    private lateinit var name: TextView

    /**
     * The layout's root must be a TextView, or the cast throws; name keeps it for binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        (inflater.inflate(R.layout.catalog_user_item, container, false) as TextView).also { name = it }

    override fun bindBlock(block: UIBlock) {
        // A block that is not a profile sets the text to null, clearing the previous name.
        name.text = (block as? UIBlockProfile)?.profile?.fullName
    }
}

/**
 * A one-line button of [layout] (a TextView): [icon] at the start of its title, [startPadding] before it.
 * A list's title is the button's; clicks come to [onClick].
 */
abstract class SimpleTextIconButtonVh @JvmOverloads constructor(
    @DrawableRes private val icon: Int,
    @LayoutRes private val layout: Int = R.layout.catalog_button,
    @DimenRes private val startPadding: Int = R.dimen.catalog_button_padding
) : CatalogViewHolder, View.OnClickListener {
    lateinit var titleView: TextView
        private set

    var block: UIBlock? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layout, container, false) as TextView
        // The icon goes on the start side, so it sits on the right in right-to-left layouts.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        // Only the start padding is replaced by the dimension; top, end and bottom keep the
        // layout's values.
        view.setPaddingRelative(view.resources.getDimensionPixelSize(startPadding), view.paddingTop, view.paddingEnd, view.paddingBottom)
        // The holder itself handles clicks; subclasses supply onClick and can read block to know
        // what was clicked.
        view.setOnClickListener(this)
        titleView = view
        return view
    }

    /**
     * Stores the block for onClick. The title changes only for a list block with a non-empty
     * title; otherwise the text from the layout or an earlier bind remains.
     */
    override fun bindBlock(block: UIBlock) {
        this.block = block
        (block as? UIBlockList)?.title?.takeIf { it.isNotEmpty() }?.let { titleView.text = it }
    }
}
