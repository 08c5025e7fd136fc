/*
 * Pairs the wallet screen with its presenter, and refreshState passes through unchanged so the
 * view can tell a refresh response from a load-more response.
 */
package com.fentenex.parking.ui.mywallet

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.RechargeList

class MyWalletContract {

    public interface View : BaseView {

        fun onSuccessData(refreshState: Int, data: RechargeList)

        fun onDefeatData(refreshState: Int)
    }

    public interface Presenter : BasePresenter<View> {

        fun getrechargelist(refreshState: Int, page: Int)
    }
}
