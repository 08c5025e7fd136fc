/*
 * Pairs a map view that receives a park list with a presenter that requests one by coordinates,
 * type and charging-pile flag.
 */
package com.fentenex.parking.ui.activity.map

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.ResultParkList

class MapContract {
    interface View : BaseView {
        fun onSuccessData(data: ResultParkList)
    }
    interface Presenter : BasePresenter<View>{
        fun  getParkList(longitude:String,latitude:String,type:String, is_charging_pile:String)
    }
}
