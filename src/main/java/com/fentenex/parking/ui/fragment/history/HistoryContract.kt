/*
 * MVP contract for the parking-history list: refreshState (1 for refresh, otherwise load-more)
 * goes out with each page request and comes back in both view callbacks.
 */
package com.fentenex.parking.ui.fragment.history

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.ResultHistory

class HistoryContract{
    interface View : BaseView {
        fun onSuccessData(refreshState: Int, data: ResultHistory)
        fun onDefeatData(refreshState: Int)
    }
    interface Presenter : BasePresenter<View>{
        fun gethistorylist(refreshState: Int,page:Int)
    }
}
