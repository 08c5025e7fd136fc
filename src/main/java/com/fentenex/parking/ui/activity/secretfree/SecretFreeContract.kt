/*
 * Pairs the add-car request with the success callback that the presenter invokes when the server
 * returns data.
 */
package com.fentenex.parking.ui.activity.secretfree

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class SecretFreeContract {
interface Presenter : BasePresenter<View> {
        fun  getaddcar(licence_plate_id:String, car_type_id:String )
    }

    interface View : BaseView {
        fun onSuccessData()
    }

}
