/*
 * Loads the account balance for BalanceView and opens the add-votes and promo-code screens.
 * refreshBalance and onRetry both go through loadBalance, which disposes any earlier balance
 * request so only the newest one can reach the view; onDestroyView disposes it as well. buyVotes
 * ignores a successful response and acts only in its error handler, opening a payment web page or
 * showing a toast. Both screens are started for a result, so the fragment refreshes once they
 * close.
 */
package com.vk.balance

import com.vk.api.account.AccountGetBalance
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.store.StoreGetReplenishBalanceLink
import com.vk.core.fragments.BaseFragment
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ToastUtils
import com.vk.extensions.VKRxExt
import com.vk.stat.scheme.SchemeStat
import com.vk.webapp.VkUiFragment
import com.vtosters.lite.R
import com.vtosters.lite.general.fragments.WebViewFragment
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ru.vtosters.lite.hooks.ProxyHook

class BalancePresenter(private val view: BalanceView) : BalanceContract {

    private var disposable: Disposable? = null

    override fun refreshBalance() {
        loadBalance()
    }

    private fun loadBalance() {
        // Overlapping refreshes, such as a swipe during a retry, would otherwise both call back
        // into the view.
        disposable?.dispose()
        disposable = AccountGetBalance().toObservable()
            .subscribe(Consumer { balance -> view.showBalance(balance) }, Consumer { view.showError() })
    }

    override fun buyVotes(fragment: BaseFragment) {
        val request = StoreGetReplenishBalanceLink()
        request.setSkipValidation(true)
        // Success is dropped by EmptyConsumer; only the error branch does anything.
        val subscription = request.toObservable()
            .subscribe(
                EmptyConsumer,
                Consumer { t -> if (t is VKApiExecutionException && t.u()) {
                    // The payment page address comes with the error's extras
                    openPaymentPage(fragment, t.extra!!.getString("validation_url", "https://m.vk.com/payments?act=buy_votes"))
                } else {
                    // Every other failure, including non-API errors, is shown as a toast of its
                    // localized message.
                    ToastUtils.showToast(t.localizedMessage)
                } }
            )
        // Ties the request to the fragment's lifecycle, separately from the balance disposable.
        VKRxExt.bindToLifecycle(subscription, fragment)
    }

    override fun openPromoCodes(fragment: FragmentImpl) {
        // The promo link is passed through ProxyHook.linkReplacer before the screen opens.
        VkUiFragment.Builder(ProxyHook.linkReplacer("https://static.vk.com/promo_codes/"))
            .startForResult(fragment, 228)
    }

    private fun openPaymentPage(fragment: FragmentImpl, url: String) {
        val title = fragment.getString(R.string.votes_fill_balance)
        val builder = WebViewFragment.Builder(url)
        builder.setTitle(title)
        builder.setScreen(SchemeStat.EventScreen.BALANCE_VOTES_ADD)
        builder.setInternal()
        builder.startForResult(fragment, 228)
    }

    override fun onRetry() {
        loadBalance()
    }

    /**
     * Cancels only the balance request; buyVotes subscriptions follow the fragment lifecycle
     * instead.
     */
    override fun onDestroyView() {
        disposable?.dispose()
    }

    private object EmptyConsumer : Consumer<Unit> {
        override fun accept(t: Unit?) {
        }

    }
}
