/*
 * Fetches one park's details and sends a favourite request for a park, running each network call
 * on the io scheduler and delivering results on the Android main thread. Each call returns through
 * a BaseObserver: doOnNext passes the result to mView, and doOnNoData does nothing. mView is
 * reached through a null-safe call, so a result that arrives with no view attached is dropped.
 */
package com.fentenex.parking.ui.activity.parkindetails

import com.app.commonlibs.utils.ToastMgr
import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.ParkListBean
import com.fentenex.parking.module.apibean.RequestMyFavourite
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ParkinDetailsPresenter : BasePresenterImpl<ParkinDetailsContract.View>(), ParkinDetailsContract.Presenter {

    override fun getparkdetails(id: String) {
        // The first API parameter keeps its default value
        NetWorkFactory.get().getparkdetail(id = id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ParkListBean>() {
                    // A no-data response is ignored, so the view gets no callback at all.
                    override fun doOnNoData() {
                    }

                    override fun doOnNext(data: ParkListBean?, code: String, msg: String) {
                        // A null body is skipped, so onParkDetails only ever receives a non-null
                        // bean.
                        data?.let { mView?.onParkDetails(it) }
                    }
                })

    }

    /**
     * park_id and type are wrapped in RequestMyFavourite in that order.
     */
    override fun getmyfavouritepark(park_id: String, type: String) {
        // The first API parameter keeps its default value
        NetWorkFactory.get().getmyfavouritepark(request = RequestMyFavourite(park_id, type))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNoData() {
                    }

                    override fun doOnNext(data: Any?, code: String, msg: String) {
                        // The server message is shown before the view is told, and onSuccessData
                        // runs whatever the data or code values are.
                        ToastMgr.show(msg)
                        mView?.onSuccessData()
                    }
                })
    }
}
