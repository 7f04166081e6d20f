/*
 * Builds the intent that opens a fragment in NavigatorActivity and starts it, either plainly or
 * for a result. The class name and the argument bundle travel as the two extras that
 * NavigatorActivity reads back.
 */
package com.vk.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.toActivity

/**
 * Opens a fragment in the host activity ([NavigatorActivity]): the intent names the fragment class
 * and carries its arguments.
 */
open class Navigator(private val fragmentClass: Class<out FragmentImpl>, val args: Bundle = Bundle()) {

    fun intent(context: Context): Intent = Intent(context, NavigatorActivity::class.java)
        .putExtra(KEY_FRAGMENT, fragmentClass.name)
        .putExtra(KEY_ARGS, args)

    /** Starts the host activity; from a context that is no activity, in a new task, as Android asks. */
    fun go(context: Context) = context.startActivity(
        intent(context).apply { if (context.toActivity() == null) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    )

    fun startForResult(fragment: Fragment, requestCode: Int) =
        fragment.startActivityForResult(intent(fragment.requireContext()), requestCode)

    companion object {
        // Shared with NavigatorActivity, which reads both extras back; renaming a key on one side
        // breaks the other.
        const val KEY_FRAGMENT = "navigator_fragment"
        const val KEY_ARGS = "navigator_args"
    }
}
