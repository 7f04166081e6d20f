/*
 * Handles the input dialog's positive button. At click time it reads the dialog that create stored
 * and the current text, and passes both to the positive listener in VkAlertDialog.Builder's
 * companion, whichever builder set that listener last.
 */
package com.vk.core.dialogs.alert

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Positive-button click that passes the dialog and current input text to the shared listener.
 */
internal class VkAlertDialogPositiveInputClick(private val inputView: InputView, private val dialog: Ref.ObjectRef<AlertDialog?>) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(p1: View) {
        val alertDialog = dialog.element
        // Does nothing until the dialog reference has been set.
        if (alertDialog != null) {
            VkAlertDialog.Builder.getInputPositiveListener()?.invoke(alertDialog, inputView.etInput.text)
        }
    }

}
