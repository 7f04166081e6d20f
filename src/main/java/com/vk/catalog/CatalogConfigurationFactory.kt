/*
 * Recreates a CatalogConfiguration by reflection from a stored class name and Bundle.
 */
package com.vk.catalog

import android.os.Bundle
import com.vk.catalog2.core.CatalogConfiguration

/** Rebuilds a saved catalog configuration from its class name and arguments. */
interface CatalogConfigurationFactory {
    fun create(className: String, args: Bundle): CatalogConfiguration
}

/** Through the configuration's constructor that takes the arguments. */
object VkCatalogConfigurationFactory : CatalogConfigurationFactory {
    /**
     * Class.forName throws for an unknown name, and getConstructor throws for a class without a
     * public Bundle constructor. The cast throws if the instance is not a CatalogConfiguration,
     * and none of these is caught here.
     */
    override fun create(className: String, args: Bundle) =
        Class.forName(className).getConstructor(Bundle::class.java).newInstance(args) as CatalogConfiguration
}
