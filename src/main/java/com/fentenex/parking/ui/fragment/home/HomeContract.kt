/*
 * Declares the home screen contract, where the presenter fetches weather for a city name and the
 * view receives the result.
 */
package com.fentenex.parking.ui.fragment.home

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.ResultWeather

class HomeContract {
    interface View : BaseView {
        fun onWeatherData(data: ResultWeather)
    }

    interface Presenter : BasePresenter<View> {
        fun getweather(city: String)
    }
}
