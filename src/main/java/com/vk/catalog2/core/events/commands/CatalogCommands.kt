package com.vk.catalog2.core.events.commands

import com.vk.catalog2.core.blocks.UIBlockList

/** Shows the section [sectionId] of the catalog. */
class CatalogSwitchToSectionCommand(val sectionId: String)

/** Reloads the lists that [predicate] accepts. */
class CatalogRefreshBlockListCommand(val predicate: (UIBlockList) -> Boolean)
