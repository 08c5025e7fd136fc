/*
 * Wraps the plate and car type id in a RequestAddCar body and sends it through the shared network
 * client. The request is subscribed and unsubscribed on the io scheduler, and results are observed
 * on the main thread so the view callback can update the UI.
 */
package com.fentenex.parking.ui.activity.addcar

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.RequestAddCar
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddCarPresenter : BasePresenterImpl<AddCarContract.View>(), AddCarContract.Presenter {
    override fun setAddCar(licence_plate_id: String, car_type_id: String) {
        NetWorkFactory.get().addcar(body = RequestAddCar(licence_plate_id = licence_plate_id, car_type_id = car_type_id))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    // The payload is ignored, since reaching this callback counts as success; if
                    // mView is null, nothing happens.
                    override fun doOnNext(data: Any?, code: String, msg: String) {
                        mView?.onSuccessData()
                    }

                    // An empty response leaves the screen open and shows no message.
                    override fun doOnNoData() {
                    }
                })
    }
}
