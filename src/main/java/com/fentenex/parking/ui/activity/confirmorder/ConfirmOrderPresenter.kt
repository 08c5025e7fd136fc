/*
 * Presenter for order confirmation that adds nothing to the inherited base behaviour.
 */
package com.fentenex.parking.ui.activity.confirmorder

import com.fentenex.parking.basemvp.BasePresenterImpl

class ConfirmOrderPresenter : BasePresenterImpl<ConfirmOrderContract.View>(), ConfirmOrderContract.Presenter {
}
