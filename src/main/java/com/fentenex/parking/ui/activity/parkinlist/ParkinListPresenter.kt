/*
 * Fetches the park list for the screen's presenter. getParkList runs the NetWorkFactory request on
 * an IO thread and switches to the main thread for the result. It then passes any non-null result
 * to the attached view. Null data and the no-data callback leave the view untouched.
 */
package com.fentenex.parking.ui.activity.parkinlist

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.ResultParkList
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ParkinListPresenter : BasePresenterImpl<ParkinListContract.View>(), ParkinListContract.Presenter {
    override fun getParkList(longitude: String, latitude: String, type: String, is_charging_pile: String) {
        NetWorkFactory.get().getparklist(longitude = longitude, latitude = latitude, type = type, is_charging_pile = is_charging_pile)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultParkList>() {
                    override fun doOnNext(data: ResultParkList?, code: String, msg: String) {
                        if (data != null) {
                            // mView is null-checked, so a response that arrives after the view has
                            // detached is dropped.
                            mView?.onSuccessData(data)
                        }
                    }

                    override fun doOnNoData() {

                    }
                })
    }
}
