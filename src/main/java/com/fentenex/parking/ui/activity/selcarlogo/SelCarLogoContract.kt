/*
 * MVP contract for the car-type screen: the presenter fetches by a type string, and the view gets
 * the result through two callbacks.
 */
package com.fentenex.parking.ui.activity.selcarlogo

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.bean.CarTypeModel

class SelCarLogoContract {
    interface View : BaseView {
        fun onSuccessData(data: CarTypeModel)
        fun onSuccessData1(data: CarTypeModel)
    }

    interface Presenter : BasePresenter<View> {
        fun getcartype(type:String)
    }
}
