/*
 * Declares the empty view and presenter interfaces that pair the city list screen with its
 * presenter.
 */
package com.fentenex.parking.ui.activity.citylist

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class CityListContract {
    interface View:BaseView{

    }
    interface Presenter : BasePresenter<CityListContract.View> {

    }
}
