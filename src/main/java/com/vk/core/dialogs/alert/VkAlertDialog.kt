/*
 * Builds alert dialogs that can carry an InputView. setInput wires the input's own buttons to
 * click handlers that share a reference to the dialog with the builder. create fills that
 * reference, so the handlers can pass on the built dialog and the typed text. The callbacks
 * themselves sit in the companion and are read at click time.
 */
package com.vk.core.dialogs.alert

import android.content.Context
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

object VkAlertDialog {

    class Builder(context: Context) : AlertDialog.Builder(context) {
        /**
         * Empty until create runs; the handlers ignore a click made before then.
         */
        private val dialog = Ref.ObjectRef<AlertDialog?>()

        /**
         * Input mode: the dialog shows an [InputView] whose buttons pass the dialog and the typed text
         * to [onPositive] and [onNegative]; these dismiss the dialog themselves. The listeners are
         * shared: the last builder to set them wins.
         */
        fun setInput(
            title: CharSequence?,
            message: CharSequence?,
            text: CharSequence?,
            onPositive: (AlertDialog, CharSequence) -> Unit,
            onNegative: (AlertDialog, CharSequence) -> Unit = { alert, _ -> alert.dismiss() }
        ): Builder {
            val input = InputView(context)
            input.tvTitle.text = title
            input.tvMessage.text = message
            input.etInput.setText(text)
            input.positiveBtn.setOnClickListener(VkAlertDialogPositiveInputClick(input, dialog))
            input.negativeBtn.setOnClickListener(VkAlertDialogNegativeInputClick(input, dialog))
            positiveListener = onPositive
            negativeListener = onNegative
            // The buttons are the InputView's own, not the dialog's, so AlertDialog's
            // dismiss-on-click does not apply to them.
            setView(input)
            return this
        }

        override fun create(): AlertDialog = super.create().also { dialog.element = it }

        companion object {
            private var positiveListener: ((AlertDialog, CharSequence) -> Unit)? = null
            private var negativeListener: ((AlertDialog, CharSequence) -> Unit)? = null

            fun getInputPositiveListener() = positiveListener

            fun getInputNegativeListener() = negativeListener
        }
    }
}
