package com.vk.dto.stories.model.clickable

import android.graphics.PointF

/** A tappable area of a story, its corners on the story's canvas, and the mention it opens. */
class ClickableSticker(val mention: String, val area: List<PointF>)
