/*
 * Pairs a favourites view that receives a park list with a presenter that requests favourites for
 * a longitude and latitude.
 */
package com.fentenex.parking.ui.activity.mycollection

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.ResultParkList

class MyCollectionContract {
    interface View : BaseView {
        fun onSuccessData(data: ResultParkList)
    }
    interface Presenter : BasePresenter<View>{
        fun  getfavouritepark(longitude:String,latitude:String)
    }
}
