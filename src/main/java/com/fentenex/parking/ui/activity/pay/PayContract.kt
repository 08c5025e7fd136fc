/*
 * Pay screen contract: getPay requests an order for a channel and bill id, and onSuccessdata
 * receives the resulting OrderInfo.
 */
package com.fentenex.parking.ui.activity.pay

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.OrderInfo

class PayContract {
    interface View : BaseView {
        fun onSuccessdata(data: OrderInfo)

    }

    interface Presenter : BasePresenter<View> {
        fun getPay(type: String, id: String)
    }
}
