/*
 * Declares the MVP view and presenter pair for the plate number screen, both without members of
 * their own.
 */
package com.fentenex.parking.ui.activity.platenumber

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class PlateNumberContract {
    interface View : BaseView {

    }


    interface Presenter : BasePresenter<View> {

    }



}
