/*
 * Process-wide store of catalog entry point params keyed by token, with one commands bus and
 * external events adapter shared by all of them. Tokens that are not yet stored are built by
 * entryPointFactory, which must be assigned before such a lookup.
 */
package com.vk.catalog2.core

import com.vk.catalog.CatalogConfigurationFactory
import com.vk.catalog2.core.error.CatalogEntryPointResolveFailedException
import com.vk.catalog2.core.events.common.VkCatalogExternalEventsCompositeAdapter
import com.vk.catalog2.core.bus.CatalogCommandsBus

object CatalogRegistry {
    private val entryPoints: MutableMap<String, CatalogEntryPointParams> = linkedMapOf()
    val commandsBus: CatalogCommandsBus = CatalogCommandsBus()
    val externalEventsAdapter = VkCatalogExternalEventsCompositeAdapter(commandsBus)
    lateinit var entryPointFactory: CatalogEntryPointFactory
    lateinit var configurationFactory: CatalogConfigurationFactory

    /**
     * Lookup order is the exact token in the map, then the factory called with the option and the
     * token prefix, and otherwise an exception that lists the stored tokens.
     */
    private fun resolveEntryPoint(token: String, option: Any?): CatalogEntryPointParams {
        val prefix = extractTokenPrefix(token)
        return entryPoints[token]
            ?: entryPointFactory.createEntryPoint(option, prefix)
            ?: throw CatalogEntryPointResolveFailedException("No entry point registered for token and no option to create " +
                    "new instance : $token. Available tokens=[${entryPoints.keys.joinToString { it }}]")

    }

    private fun extractTokenPrefix(token: String): String {
        // For example, "music_main" gives "music", and a token without underscores is returned
        // whole.
        return token.split("_").getOrNull(0) ?: ""
    }

    fun getOrCreateEntryPoint(token: String, option: Any?): CatalogEntryPointParams {
        return resolveEntryPoint(token, option).also {
            // Storing the result means later calls with this token reuse the same instance and
            // ignore their option until removeEntryPoint drops it.
            entryPoints[token] = it
        }
    }

    fun removeEntryPoint(token: String) {
        entryPoints.remove(token)
    }

}
