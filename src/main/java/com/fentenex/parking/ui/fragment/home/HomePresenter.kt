/*
 * Requests weather for a city on an IO thread and delivers the result to the home view on the main
 * thread.
 */
package com.fentenex.parking.ui.fragment.home

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.ResultWeather
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomePresenter : BasePresenterImpl<HomeContract.View>(), HomeContract.Presenter {
    override fun getweather(city: String) {
        NetWorkFactory.get().getweather(city).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ResultWeather>() {
            override fun doOnNext(data: ResultWeather?, code: String, msg: String) {
                // Only non-null data reaches the view; a null result and the no-data callback both
                // leave the view uncalled.
                if (data != null) mView?.onWeatherData(data)
            }

            override fun doOnNoData() {
            }
        })
    }

}
