/*
 * Pairs the recharge presenter, which takes a channel string and an amount string, with the view
 * that receives the resulting order info.
 */
package com.fentenex.parking.ui.recharge

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.OrderInfo

class RechargeContract {

    interface Presenter : BasePresenter<View> {
        fun getrecharge(type: String, money: String)
    }

    interface View : BaseView {
        fun onSuccessData(data: OrderInfo)
    }
}
