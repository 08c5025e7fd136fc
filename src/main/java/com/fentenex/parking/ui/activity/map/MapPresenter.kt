/*
 * Fetches parks near given coordinates and hands them to the attached map view. Each getParkList
 * call builds a fresh observer, subscribes it to the request and forwards a non-null result
 * through mView.
 */
package com.fentenex.parking.ui.activity.map

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.ResultParkList
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MapPresenter : BasePresenterImpl<MapContract.View>(), MapContract.Presenter {

    override fun getParkList(longitude: String, latitude: String, type: String, is_charging_pile: String) {
         val observer=object : BaseObserver<ResultParkList>(){
             override fun doOnNext(data: ResultParkList?, code: String, msg: String) {
                 // Null data or a detached view drops the result, and the no-data callback does
                 // nothing.
                 if(data!=null){
                     mView?.onSuccessData(data)
                 }
             }
             override fun doOnNoData() {

             }
         }
        // The first API parameter keeps its default value
        val observable=NetWorkFactory.get().getparklist(longitude = longitude, latitude = latitude, type = type, is_charging_pile = is_charging_pile)
        // Work runs on the IO scheduler and results come back on the main thread, where the view
        // may update widgets.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

    }
}
