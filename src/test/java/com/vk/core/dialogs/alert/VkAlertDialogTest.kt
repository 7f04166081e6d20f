/*
 * Shows input dialogs built by VkAlertDialog.Builder in a Robolectric activity. A titled dialog
 * with a blank message shows the title and hides the message. The positive button passes the
 * edited text to the callback, which dismisses the dialog. The negative button closes a second
 * dialog without calling its input callback.
 */
package com.vk.core.dialogs.alert

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.vk.dialogs.R
import com.vk.navigation.NavigatorActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VkAlertDialogTest {
    private val activity = Robolectric.buildActivity(NavigatorActivity::class.java).setup().get()

    @Test
    fun inputDialogPassesTheTypedText() {
        val typed = mutableListOf<String>()
        val dialog = VkAlertDialog.Builder(activity).setInput("Rename", " ", "old", { d, text -> typed += "$text"; d.dismiss() }).show()
        // Lets the work that show posts to the main looper finish before any views are queried.
        shadowOf(Looper.getMainLooper()).idle()
        val visible = listOf(R.id.title, R.id.message).map { dialog.findViewById<View>(it)!!.visibility }
        dialog.findViewById<EditText>(R.id.input_text)!!.setText("new")
        dialog.findViewById<View>(R.id.tv_positive_btn)!!.performClick()
        // The field starts as "old"; the callback must receive the edited "new", and it is the
        // callback's dismiss that leaves the dialog hidden.
        assertEquals(listOf(View.VISIBLE, View.GONE, "new", false), visible + typed + dialog.isShowing)

        val other = VkAlertDialog.Builder(activity).setInput(null, null, "", { _, _ -> typed += "ok" }).show()
        other.findViewById<View>(R.id.tv_negative_btn)!!.performClick()
        // typed is unchanged, so the negative button skipped the callback, yet the dialog still
        // closed.
        assertEquals(listOf("new", false), typed + other.isShowing)
    }
}
