/*
 * Fetches car-type data over the network and hands it to one of two view callbacks, chosen by the
 * requested type. The request is subscribed on the IO scheduler and observed on the Android main
 * thread, so the view can update widgets directly.
 */
package com.fentenex.parking.ui.activity.selcarlogo

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.bean.CarTypeModel
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelCarLogoPresenter : BasePresenterImpl<SelCarLogoContract.View>(), SelCarLogoContract.Presenter {
    override fun getcartype(type: String) {
        NetWorkFactory.get().getcartype(type = type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CarTypeModel>() {
                    override fun doOnNoData() {
                    }

                    // Type "1" goes to onSuccessData and any other value to onSuccessData1. Null
                    // data is dropped, and doOnNoData is empty, so the view gets no callback in
                    // those cases; a null mView also drops the result.
                    override fun doOnNext(data: CarTypeModel?, code: String, msg: String) {
                        if (data != null) {
                            if(type=="1"){
                                mView?.onSuccessData(data)
                            }else{
                                mView?.onSuccessData1(data)
                            }

                        }
                    }
                })
    }
}
