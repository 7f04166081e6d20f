/*
 * Base screens: a fragment that can close its host activity, and one that forwards its lifecycle
 * to a presenter.
 */
package com.vk.core.fragments

import androidx.fragment.app.Fragment
import common.mvp.contract.BaseContract

/** A screen that a Navigator opens in its own host activity. */
open class FragmentImpl : Fragment() {
    /** Closes the screen. */
    fun finish() {
        // Does nothing while the fragment is not attached to an activity.
        activity?.finish()
    }
}

open class BaseFragment : FragmentImpl()

/** A screen with a presenter, which gets the screen's lifecycle. */
abstract class BaseMvpFragment<P : BaseContract> : BaseFragment() {
    var presenter: P? = null

    /**
     * Each hook calls super first, then the presenter if one is set.
     */
    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
