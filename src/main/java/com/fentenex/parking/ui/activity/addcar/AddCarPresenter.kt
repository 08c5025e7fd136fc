package com.fentenex.parking.ui.activity.addcar

import com.fentenex.parking.basemvp.BasePresenterImpl

/**
 * AddCarActivity calls setAddCar only after both fields pass non-empty checks.
 */
class AddCarPresenter : BasePresenterImpl<AddCarContract.View>(), AddCarContract.Presenter {
    override fun setAddCar(licence_plate_id: String, car_type_id: String) {
    }
}
