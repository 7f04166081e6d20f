/*
 * Handles a gift-by-sticker lookup result by opening the stickers bridge's send-gift flow with the
 * result's gift and extra, an empty list and the "stickers_store" string.
 */
package com.vk.catalog2.core

import android.content.Context
import com.vk.api.gifts.GiftGetByStickerId
import com.vk.stickers.bridge.StickersBridgeProvider
import io.reactivex.functions.Consumer

class StickerGiftConsumer<T>(
    private val context: Context
) : Consumer<GiftGetByStickerId.Result> {
    override fun accept(result: GiftGetByStickerId.Result) {
        StickersBridgeProvider.instance().gifts()
            .openSendGift(
                context,
                emptyList(),
                result.gift,
                result.extra,
                "stickers_store"
            )
    }
}
