package com.vk.catalog2.core.events.common

import com.vk.catalog2.core.bus.CatalogCommandsBus

/** Where the app's outside events enter the catalog: they reach every screen through [commandsBus]. */
class VkCatalogExternalEventsCompositeAdapter(val commandsBus: CatalogCommandsBus)
