package com.vk.catalog2.core.holders.stickers

/** A sticker pack of a vertical list, with its action button. */
class StickerPackVerticalListItemVh {
    /** What the pack's button offers. */
    enum class ButtonState { ADDED, CAN_BUY, CAN_GET_FREE, CAN_GET_FREE_BY_GIFT }
}
