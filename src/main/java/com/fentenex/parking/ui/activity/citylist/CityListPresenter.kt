/*
 * Presenter for the city list that adds nothing to the inherited base behaviour.
 */
package com.fentenex.parking.ui.activity.citylist

import com.fentenex.parking.basemvp.BasePresenterImpl

class CityListPresenter : BasePresenterImpl<CityListContract.View>(), CityListContract.Presenter {
}
