/*
 * Gives a catalog screen a plain Toolbar, made in onCreateView and titled in bindBlock, so
 * onCreateView must run first to set the lateinit field.
 */
package com.vk.catalog2.core.holders.headers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.bus.CatalogCommandsBus
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.util.CatalogOnClickListener

/** The toolbar of a catalog screen, titled by the list bound to it; the screen's click listener and bus come with it. */
class ToolbarVh(onClickListener: CatalogOnClickListener, commandsBus: CatalogCommandsBus) : CatalogViewHolder {
    private lateinit var toolbar: Toolbar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        Toolbar(inflater.context).also { toolbar = it }

    override fun bindBlock(block: UIBlock) {
        // A block that isn't a UIBlockList, or a list with no title, sets a null title, which
        // clears the previous one.
        toolbar.title = (block as? UIBlockList)?.title
    }
}
