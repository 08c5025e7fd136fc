/*
 * Fetches the favourite parks for given coordinates and hands them to the attached view. Each
 * getfavouritepark call builds a fresh observer and subscribes it, requesting on the IO scheduler
 * and delivering on the main thread.
 */
package com.fentenex.parking.ui.activity.mycollection

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.ResultParkList
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCollectionPresenter : BasePresenterImpl<MyCollectionContract.View>(), MyCollectionContract.Presenter {

    override fun getfavouritepark(longitude: String, latitude: String) {
         val observer=object : BaseObserver<ResultParkList>(){
             override fun doOnNext(data: ResultParkList?, code: String, msg: String) {
                 // Null data or a detached view drops the result, and the no-data callback leaves
                 // the screen unchanged, so an earlier list stays shown.
                 if(data!=null){
                     mView?.onSuccessData(data)
                 }
             }
             override fun doOnNoData() {

             }
         }
        // The first API parameter keeps its default value
        val observable=NetWorkFactory.get().getfavouritepark(longitude = longitude, latitude = latitude)
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

    }
}
