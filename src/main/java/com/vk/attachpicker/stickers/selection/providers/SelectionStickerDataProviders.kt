/*
 * Builds a provider, and each call to it emits picker items from the cached stickers, or from a
 * request when none are cached. Each sticker becomes an image item one third of the screen width
 * wide, so 1080 px gives 360. A header item goes first only when the view permits stickers.
 */
package com.vk.attachpicker.stickers.selection.providers

import com.vk.attachpicker.stickers.selection.SelectionStickerView
import com.vk.attachpicker.stickers.selection.items.ClickableItem
import com.vk.attachpicker.stickers.selection.items.ClickableHeaderItem
import com.vk.attachpicker.stickers.selection.items.ClickableStickerItem
import com.vk.attachpicker.util.PickerStickers
import com.vk.core.util.Screen
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Objects

object SelectionStickerDataProviders {
    fun createMaskDataProvider(view: SelectionStickerView): () -> Observable<List<ClickableItem>> = {
        (PickerStickers.getCachedStickers()?.let { Observable.just(it) }
            ?: PickerStickers().toObservable())
            .map<List<ClickableItem>> {
                // The extra slot in size+1 leaves room for the header, and the view's fields are
                // read when the list is mapped.
                ArrayList<ClickableItem>(it.size + 1).apply {
                    it.forEach { item ->
                        val itemWidth = Screen.realWidth() / 3
                        // A sticker with no URL for this width throws here, which fails the whole
                        // stream.
                        add(ClickableStickerItem(Objects.requireNonNull(item.getImageUrl(itemWidth)), item.id))
                    }

                    if (view.permittedStickers.isNotEmpty()) {
                        val headerItem = ClickableHeaderItem()
                        if (!view.preloadedHashtag.isNullOrEmpty()) {
                            headerItem.setHashtag(view.preloadedHashtag)
                        }
                        headerItem.setTimeStyle(view.timeStyle)
                        add(0, headerItem)
                    }
                }
            }
    }
}
