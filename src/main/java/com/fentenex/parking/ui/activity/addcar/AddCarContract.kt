/*
 * Links the add-car screen's success callback to the presenter call that submits a plate and a car
 * type id.
 */
package com.fentenex.parking.ui.activity.addcar

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class AddCarContract {
    interface View : BaseView {
        fun onSuccessData()
    }

    interface Presenter : BasePresenter<View> {
        fun setAddCar(licence_plate_id:String,car_type_id: String)
            }
}
