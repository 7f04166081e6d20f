// Stand-in for the app-store billing that marks sticker packs bought in the store: it knows of no
// purchase, so every item stays as the server sent it (unpaid).
package com.vk.api.base.utils

import com.vk.dto.stickers.StickerStockItem

object PurchasesUtils {
    @JvmStatic
    fun applyPurchases(items: List<StickerStockItem>) {
    }
}
