/*
 * Lets a view be handed its presenter, typed only as BaseContract, which the view casts to its own
 * presenter type.
 */
package base.mvp.contract

import common.mvp.contract.BaseContract

/** A view that is handed its presenter. */
interface BaseContractView {
    fun setPresenter(presenter: BaseContract)
}
