package com.vk.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.core.fragments.FragmentImpl

/**
 * Opens a fragment in the host activity ([NavigatorActivity]): the intent names the fragment class
 * and carries its arguments.
 */
open class Navigator(private val fragmentClass: Class<out FragmentImpl>, val args: Bundle = Bundle()) {

    fun intent(context: Context): Intent = Intent(context, NavigatorActivity::class.java)
        .putExtra(KEY_FRAGMENT, fragmentClass.name)
        .putExtra(KEY_ARGS, args)

    fun go(context: Context) = context.startActivity(intent(context))

    fun startForResult(fragment: Fragment, requestCode: Int) =
        fragment.startActivityForResult(intent(fragment.requireContext()), requestCode)

    companion object {
        const val KEY_FRAGMENT = "navigator_fragment"
        const val KEY_ARGS = "navigator_args"
    }
}
