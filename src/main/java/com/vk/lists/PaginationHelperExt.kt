/*
 * Kotlin entry point that hands the view to the builder's build method.
 */
package com.vk.lists

object PaginationHelperExt {
    /** Builds the helper over the view, which then shows its pages, and loads the first one. */
    fun build(builder: PaginationHelper.Builder, view: AbstractPaginatedView): PaginationHelper = builder.build(view)
}
