/*
 * Bundles what one catalog screen instance needs, tied to its token: click handling, routing,
 * buses, view pooling, the player, error view setup, image helpers and optional analytics. Almost
 * every dependency has a default, so callers usually pass only the context, token, click listener
 * and stickers bridge. The context is read only while those defaults are built and is not stored.
 * The shared commands bus is not exposed directly; it is wrapped together with the token into
 * commandsBus. Activity results delivered to this object are passed on to the supplied resulters.
 */
package com.vk.catalog2.core

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.vk.imageloader.transform.blur.BlurTransform
import com.vk.catalog2.core.analytics.CatalogAnalyticsHelper
import com.vk.catalog2.core.analytics.CatalogBindListener
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter
import com.vk.catalog2.core.util.CatalogErrorViewConfiguration
import com.vk.catalog2.core.util.CatalogImageUtils
import com.vk.catalog2.core.util.CatalogOnClickListener
import com.vk.catalog2.core.bus.CatalogCommandsBus
import com.vk.catalog2.core.bus.CatalogEventsBus
import com.vk.catalog2.core.bus.CatalogRestrictedCommandsBus
import com.vk.lists.ErrorViewConfiguration
import com.vk.metrics.performance.scroll.ScrollScreenType
import com.vk.music.common.Music
import com.vk.music.player.PlayerModel
import com.vk.navigation.ActivityResulter
import com.vk.stickers.bridge.StickersCatalogBridge

class CatalogEntryPointParams(
    context: Context,
    val token: String,
    val onClickListener: CatalogOnClickListener,
    val stickersBridge: StickersCatalogBridge,

    val router: CatalogRouter = FragmentCatalogRouter(token),
    bus: CatalogCommandsBus = CatalogRegistry.commandsBus,
    val isTablet: Boolean = context.resources?.getBoolean(R.bool.lenovo_tb_884f_fixed_is_tabled_resolver) ?: false,
    val eventsBus: CatalogEventsBus = CatalogEventsBus(),
    val recycledViewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool().apply {
        val viewType = CatalogRecyclerAdapter.getViewType(CatalogDataType.DATA_TYPE_ACTION, CatalogViewType.BUTTONS_HORIZONTAL)
        /**
         * Lets the pool keep up to 10 recycled views of the horizontal button action type; every
         * other view type keeps the pool's default limit.
         */
        setMaxRecycledViews(viewType, 10)
    },

    val playerModel: PlayerModel = Music.Dependencies.playerComponent().playerModel(),
    val errorViewConfiguration: ErrorViewConfiguration = CatalogErrorViewConfiguration.Builder(context).apply {
        // For the case keyed by 104, retry is turned off and the empty-list string is shown as the
        // error text.
        setRetryEnabled(104, false)
        setErrorText(104, R.string.liblists_empty_list)
    }.build(),
    val imageUtils: CatalogImageUtils = CatalogImageUtils(),
    val blurTransform: BlurTransform = BlurTransform(25),
    val scrollScreenType: ScrollScreenType? = null,
    val analyticsHelper: CatalogAnalyticsHelper? = null,
    val bindListener: CatalogBindListener? = null,
    val disposableHolder: CatalogDisposableHolder = CatalogDisposableHolder(),
    private val activityResulters: List<ActivityResulter> = emptyList()
) : ActivityResulter {

    /**
     * Разделённая шина commandsBus.
     *
     * Предоставляет промежуточный интерфейс между внешней и внутренней шиной.
     */
    val commandsBus: CatalogCommandsBus = CatalogRestrictedCommandsBus(bus, token)

    // Passes each result to every resulter in list order; with the default empty list this does
    // nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResulters.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
