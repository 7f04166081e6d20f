/*
 * Declares the balance screen's contracts. The presenter handles refresh, vote buying, promo codes
 * and retry, and reports results back through showBalance or showError.
 */
package com.vk.balance

import com.vk.core.fragments.BaseFragment
import com.vk.core.fragments.FragmentImpl
import common.mvp.contract.BaseContract

/** The balance screen's presenter. */
interface BalanceContract : BaseContract {
    fun refreshBalance()

    fun buyVotes(fragment: BaseFragment)

    fun openPromoCodes(fragment: FragmentImpl)

    fun onRetry()
}

/** The balance screen. */
interface BalanceView {
    fun showBalance(balance: Int)

    fun showError()
}
