/*
 * Declares the empty view and presenter interfaces that pair the order confirmation screen with
 * its presenter.
 */
package com.fentenex.parking.ui.activity.confirmorder

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class ConfirmOrderContract {
    interface View:BaseView{

    }
    interface Presenter : BasePresenter<ConfirmOrderContract.View> {

    }
}
