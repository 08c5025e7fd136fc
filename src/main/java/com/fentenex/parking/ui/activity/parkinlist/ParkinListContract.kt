/*
 * Defines the park-list screen contract: the presenter takes coordinates, type and charging-pile
 * filter, and hands the parsed list back through onSuccessData.
 */
package com.fentenex.parking.ui.activity.parkinlist

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.ResultParkList

class ParkinListContract {
    interface View : BaseView {
        fun onSuccessData(data: ResultParkList)
    }

    interface Presenter : BasePresenter<View> {
        fun getParkList(longitude: String, latitude: String, type: String, is_charging_pile: String)
    }
}
