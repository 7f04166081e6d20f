/*
 * Shows the user's votes balance with pull-to-refresh, a retry button and buttons to add votes or
 * activate promo codes, handing all loading and navigation to a presenter created at construction.
 * onCreateView wires the views, shows a spinner and asks the presenter for the balance; the
 * presenter answers through showBalance or showError. The dataLoaded flag keeps an already shown
 * balance on screen when a later refresh fails. Any activity result triggers another refresh.
 */
package com.vk.balance

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vk.core.fragments.BaseMvpFragment
import com.vk.extensions.findView
import com.vk.extensions.hide
import com.vk.extensions.show
import com.vk.navigation.Navigator
import com.vk.toggle.FeatureManager
import com.vk.toggle.Features
import com.vtosters.lite.R

class BalanceFragment : BaseMvpFragment<BalanceContract>(), BalanceView {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var balanceTv: TextView

    private lateinit var progressView: ProgressBar

    private lateinit var retryBtn: View

    private lateinit var activatePromoBtn: View

    /**
     * Becomes true after the first shown balance and is never reset, so later errors leave the old
     * value visible instead of the retry button.
     */
    private var dataLoaded = false

    /**
     * The presenter is set before onCreateView, which calls it at once.
     */
    init {
        presenter = BalancePresenter(this)
    }

    class BalanceNavigator : Navigator(BalanceFragment::class.java) {}

    override fun showBalance(balance: Int) {
        // The balance picks the plural form and also fills the format argument, so 5 yields the
        // form chosen for 5 with "5" inserted.
        balanceTv.text = resources.getQuantityString(R.plurals.form_votes, balance, balance)
        swipeRefreshLayout.isRefreshing = false
        balanceTv.show()
        progressView.hide()
        retryBtn.hide()
        dataLoaded = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes after any returning screen, whatever the request or result code; the presenter
        // starts its payment and promo screens for a result.
        presenter?.refreshBalance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_balance, container, false)
        view.findView<View>(R.id.btn_add) { presenter?.buyVotes(this) }
        activatePromoBtn = view.findView(R.id.btn_activate) { presenter?.openPromoCodes(this) }
        // Only the visibility is toggled; the click listener stays attached.
        if (!FeatureManager.isEnabled(Features.Type.FEATURE_VOTES_BALANCE_PROMO)) {
            activatePromoBtn.hide()
        }
        swipeRefreshLayout = view.findView(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener {
            presenter?.refreshBalance()
        }
        balanceTv = view.findView(R.id.balance_tv)
        // Initial state: balance and retry hidden, spinner shown until the first callback.
        balanceTv.hide()
        progressView = view.findView(R.id.progress)
        progressView.show()
        retryBtn = view.findView(R.id.retry_btn) { presenter?.refreshBalance() }
        retryBtn.hide()
        val tb = view.findView<Toolbar>(R.id.toolbar)
        tb.setTitle(R.string.settings_balance)
        tb.setNavigationIcon(R.drawable.ic_back_24)
        tb.setNavigationOnClickListener { finish() }
        // The first load starts only after every lateinit view is assigned, because both callbacks
        // touch them.
        presenter?.refreshBalance()
        return view
    }

    override fun showError() {
        swipeRefreshLayout.isRefreshing = false
        progressView.hide()
        // A failure swaps in the retry button only while no balance has been shown yet.
        if (!dataLoaded) {
            balanceTv.hide()
            retryBtn.show()
        }
    }
}
