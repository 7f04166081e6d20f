/*
 * Exposes Android resource ids of layouts, views, drawables and colors as @JvmField properties of
 * objects. Java code can then read them as static fields instead of referring to R directly. Each
 * object reads its values from R when it is first initialized.
 */
package com.vk.catalog2.core

/** The catalog's resources, by kind. */
object LayoutIds {
    @JvmField val actions_popup_item = R.layout.actions_popup_item
    @JvmField val catalog_video_large_item = R.layout.catalog_video_large_item
}

object ViewIds {
    @JvmField val content = R.id.content
    @JvmField val video_wrap = R.id.video_wrap
    @JvmField val action_text = R.id.action_text
    @JvmField val action_icon = R.id.action_icon
    @JvmField val action_check_icon = R.id.action_check_icon
}

object DrawableIds {
    @JvmField val ic_check_fill_accent_24 = R.drawable.ic_check_fill_accent_24
    @JvmField val ic_add_outline_24 = R.drawable.ic_add_outline_24
    @JvmField val ic_upload_outline_24 = R.drawable.ic_upload_outline_24
}

object ColorIds {
    @JvmField val text_secondary = R.color.text_secondary
}
