/* Stand-in for the outside scroll-performance metrics: the screens it measures (none are measured here). */
package com.vk.metrics.performance.scroll

enum class ScrollScreenType
