/*
 * Builds the picker's gallery thumbnail and tab views in code. The thumbnail stacks the image, an
 * optional overlay and an optional select button. A tap on the button asks the listener to toggle
 * the selection and redraws the button from the index the listener returns. TabView shows a tab's
 * title and marks the current tab.
 */
package com.vk.attachpicker.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vk.attachpicker.adapter.TabsAdapter
import com.vk.core.util.Screen
import com.vk.mediastore.system.MediaStoreEntry

/**
 * A gallery thumbnail [aspectRatio] times as high as wide, inset by [padding], dimmed by an
 * overlay if asked, with a select button showing the selection number when [selectable].
 */
class MediaStoreItemSmallView(context: Context, selectable: Boolean, withOverlay: Boolean, padding: Int, private val aspectRatio: Float) :
    FrameLayout(context) {
    fun interface SelectClickListener {
        /** Toggles the selection; the new selection index, or -1 when not selected. */
        fun onSelectClick(): Int
    }

    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val selectButton = TextView(context).apply { gravity = Gravity.CENTER; setTextColor(Color.WHITE) }
    private var selectClickListener: SelectClickListener? = null

    init {
        setPadding(padding, padding, padding, padding)
        addView(image)
        // The overlay is added after the image, so it is drawn over it; the select button is added
        // last and sits on top.
        if (withOverlay) addView(View(context).apply { setBackgroundColor(0x4D000000) })
        if (selectable) addView(selectButton, LayoutParams(Screen.dp(24), Screen.dp(24), Gravity.TOP or Gravity.END))
        // With no listener set, a tap changes nothing.
        selectButton.setOnClickListener { selectClickListener?.let { setSelectionPosition(it.onSelectClick()) } }
        setSelectionPosition(-1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height follows the width: a width of 300 with aspectRatio 1.5 gives an exact height
        // of 450, whatever height the parent offered.
        val height = (MeasureSpec.getSize(widthMeasureSpec) * aspectRatio).toInt()
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    fun bind(entry: MediaStoreEntry, animate: Boolean) {
        image.setImageURI(entry.uri)
    }

    /** Shows the number of a selected entry (0-based [position]), an empty button otherwise. */
    fun setSelectionPosition(position: Int) {
        // The 0-based index is shown from 1, so position 0 reads "1"; any negative value clears
        // the text.
        selectButton.text = if (position >= 0) "${position + 1}" else ""
        // Both colour literals exceed Int's range, so toInt() keeps their 32 bits.
        selectButton.setBackgroundColor(if (position >= 0) 0xFF2688EB.toInt() else 0x80FFFFFF.toInt())
    }

    fun setSelectClickListener(listener: SelectClickListener?) {
        selectClickListener = listener
    }
}

/** One tab of the picker's strip: its title, marked when it is the tab shown. */
class TabView(context: Context) : TextView(context) {
    init {
        gravity = Gravity.CENTER
    }

    fun bind(item: TabsAdapter.TabItem, position: Int, currentPosition: Int, enabled: Boolean) {
        text = item.title
        // isSelected is set first so that the text colour below follows it.
        isSelected = position == currentPosition
        // A disabled tab does not perform clicks.
        isEnabled = enabled
        setTextColor(if (isSelected) 0xFF2688EB.toInt() else 0xFF818C99.toInt())
    }
}
