/*
 * Stand-ins for the host app's stickers bridges: the gift sender, another module's screen, opens as
 * ModuleScreenFragment with the caller's arguments and builds no screen; the catalog's stickers bridge is a plain value.
 */
package com.vk.stickers.bridge

import android.content.Context
import android.os.Bundle
import com.vk.bridges.ModuleScreenFragment
import org.json.JSONObject

object StickersBridgeProvider {
    @JvmStatic
    fun instance() = this

    fun gifts() = StickersGiftsBridge()
}

class StickersGiftsBridge {
    fun openSendGift(context: Context, userIds: List<Int>, gift: JSONObject, extra: JSONObject?, ref: String) =
        ModuleScreenFragment.open(context, "send_gift", Bundle().apply {
            putIntegerArrayList("user_ids", ArrayList(userIds))
            putString("gift", gift.toString())
            putString("extra", extra?.toString())
            putString("ref", ref)
        })
}

class StickersCatalogBridge
