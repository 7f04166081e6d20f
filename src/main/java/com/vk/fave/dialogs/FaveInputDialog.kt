/*
 * Shows a single text-input dialog for both adding and renaming a fave tag. It chooses the title
 * and prefilled text by whether a tag is given, then sends the trimmed name, so "  Work " becomes
 * "Work".
 */
package com.vk.fave.dialogs

import android.content.Context
import com.vk.api.base.showToastError
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.fave.FaveController
import com.vk.fave.entities.FaveTag
import com.vtosters.lite.R
import io.reactivex.Observable

/** Asks for a tag's name, then adds a tag or renames [tag] through [FaveController]. */
fun showFaveInput(context: Context, tag: FaveTag? = null) {
    val title = context.getString(if (tag == null) R.string.fave_tag_add else R.string.fave_tag_rename)
    // The dialog is dismissed at once rather than after the request finishes; a failed request
    // shows a toast.
    VkAlertDialog.Builder(context).setInput(title, null, tag?.name, onPositive = { dialog, text ->
        val name = text.toString().trim()
        val request: Observable<*> = if (tag == null) FaveController.addTag(name) else FaveController.editTag(tag, name)
        request.subscribe({}, { it.showToastError() })
        dialog.dismiss()
    }).show()
}
