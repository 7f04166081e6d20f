/*
 * An unchecked exception that carries only a message about a failed entry point resolution.
 */
package com.vk.catalog2.core.error

class CatalogEntryPointResolveFailedException(message: String) : RuntimeException(message)
