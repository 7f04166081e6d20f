/*
 * Shows a BottomSheetDialogFragment configured by a Builder that the fragment holds only in
 * memory. build stores the builder on a new sheet, sets the sheet's theme and shows it.
 * onCreateView stacks the optional title over the content view, onStart applies the drag and
 * expand settings to the dialog's behavior, and onDismiss calls the builder's listener. After the
 * activity is recreated the builder is gone, so the sheet creates no view and dismisses itself in
 * onStart.
 */
package com.vk.core.dialogs.bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.core.util.Screen
import com.vk.core.util.toActivity
import com.vk.stat.scheme.SchemeStat

/** A bottom sheet in the activity: the builder's title over its content view. */
class ModalBottomSheet : BottomSheetDialogFragment() {
    /**
     * Not saved with the fragment's state, so it is null in a restored sheet.
     */
    private var builder: Builder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = builder ?: return null
        return LinearLayout(b.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(b.background)
            // A title of 0 means no title. Otherwise the string resource is shown at 20 sp, with
            // 16 dp padding on the sides and top and 8 dp below.
            if (b.title != 0) addView(TextView(context).apply {
                setText(b.title)
                textSize = 20f
                setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(8))
            })
            addView(b.content)
        }
    }

    override fun onStart() {
        super.onStart()
        // a sheet restored by the activity has no content: it closes
        val b = builder ?: return dismiss()
        (dialog as BottomSheetDialog).behavior.apply {
            isDraggable = b.draggable
            // With the collapsed state skipped, a downward drag hides the sheet instead of
            // stopping it halfway.
            if (b.expanded) {
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // not when the stopped activity takes the sheet down with it
        if (!isStateSaved) builder?.onDismiss?.invoke()
    }

    class Builder(val context: Context) {
        internal var title = 0
        internal var content: View? = null
        internal var background = 0
        private var style = 0
        internal var onDismiss: (() -> Unit)? = null
        internal var expanded = false
        internal var draggable = true

        /** The screen that the stats service would be told of; it has no part here. */
        @Suppress("UNUSED_PARAMETER")
        fun setStatScreen(screen: SchemeStat.EventScreen) = this

        fun setTitle(title: Int) = apply { this.title = title }

        fun setContentView(view: View) = apply { content = view }

        fun setBackground(color: Int) = apply { background = color }

        /** The sheet's theme; 0 for the context's bottom-sheet theme. */
        fun setStyle(style: Int) = apply { this.style = style }

        fun setOnDismissListener(listener: () -> Unit) = apply { onDismiss = listener }

        /** The sheet opens expanded and skips the collapsed state. */
        fun setSnapStrategy() = apply { expanded = true }

        fun setDraggable(draggable: Boolean) = apply { this.draggable = draggable }

        /** Builds the sheet and shows it in the context's activity under [tag]. */
        fun build(tag: String) = ModalBottomSheet().also {
            it.builder = this
            // The style must be set before show, because the dialog is created later using it.
            it.setStyle(STYLE_NORMAL, style)
            // The context must resolve to a FragmentActivity. show commits a fragment transaction,
            // so the view is built later.
            it.show((context.toActivity() as FragmentActivity).supportFragmentManager, tag)
        }
    }
}
