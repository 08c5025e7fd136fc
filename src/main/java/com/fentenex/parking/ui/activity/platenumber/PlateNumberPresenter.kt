/*
 * Presenter for the plate number screen that adds nothing to BasePresenterImpl.
 */
package com.fentenex.parking.ui.activity.platenumber

import com.fentenex.parking.basemvp.BasePresenterImpl

class PlateNumberPresenter : BasePresenterImpl<PlateNumberContract.View>(), PlateNumberContract.Presenter {
}
