/*
 * Runs the car-management network calls for the view. Each method builds a request through
 * NetWorkFactory, runs it on the IO scheduler, and hands the result to mView on the Android main
 * thread through a BaseObserver. The only state it relies on is the view reference inherited from
 * BasePresenterImpl, which may be absent, so both result callbacks reach it through a safe call.
 */
package com.fentenex.parking.ui.activity.carmanage

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.RequestDelete
import com.fentenex.parking.module.apibean.ResultAllmyCar
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CarManagePresenter: BasePresenterImpl<CarManageContract.View>(), CarManageContract.Presenter {

    override fun deletecar(car_id: String) {
        // the first API parameter keeps its default value
        NetWorkFactory.get().deletecar(body = RequestDelete(car_id))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                // The response body is typed Any and ignored; the view only learns that the delete
                // completed.
                override fun doOnNext(data: Any?, code: String, msg: String) {
                    mView?.onDeleteCarData()
                }

                override fun doOnNoData() {}

            })
    }

    override fun getAllMyCar(page : String) {
        // the first API parameter keeps its default value
        NetWorkFactory.get().getallmycar(page = page)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultAllmyCar>() {
                override fun doOnNext(data: ResultAllmyCar?, code: String, msg: String) {
                    // A null body is dropped without telling the view, so onSuccessData never
                    // receives null.
                    data?.let { mView?.onSuccessData(data) }
                }

                override fun doOnNoData() {}

            })
    }
}
