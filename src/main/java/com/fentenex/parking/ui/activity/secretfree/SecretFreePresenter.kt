/*
 * Sends the add-car request with a plate id and a car type id, and notifies the view on the main
 * thread when it succeeds.
 */
package com.fentenex.parking.ui.activity.secretfree

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.RequestAddCar
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SecretFreePresenter : BasePresenterImpl<SecretFreeContract.View>(), SecretFreeContract.Presenter {


    /**
     * Named arguments keep the two ids in their own fields; the activity passes its "id" extra as
     * car_type_id.
     */
    override fun getaddcar(licence_plate_id: String, car_type_id: String) {
        var observable =
                NetWorkFactory.get().addcar(body = RequestAddCar(licence_plate_id = licence_plate_id, car_type_id = car_type_id))
        var observer = object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, code: String, msg: String) {
                mView?.onSuccessData()
            }

            // The no-data case is ignored, so the view is not notified and the screen stays open.
            override fun doOnNoData() {
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

}
