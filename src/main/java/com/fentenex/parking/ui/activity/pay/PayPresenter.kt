/*
 * Requests payment order information for the pay screen. getPay calls the getalipay endpoint for
 * every channel type and runs it on an IO thread. It delivers a non-null OrderInfo to the view on
 * the main thread, and the view then chooses how to pay from its type.
 */
package com.fentenex.parking.ui.activity.pay

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.OrderInfo
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import com.fentenex.parking.utils.log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PayPresenter : BasePresenterImpl<PayContract.View>(), PayContract.Presenter {


    override fun getPay(type: String, id: String) {
        log("WWXXQQ=$type,$id")
        NetWorkFactory.get().getalipay(id = id, type = type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<OrderInfo>() {
                    override fun doOnNext(data: OrderInfo?, code: String, msg: String) {
                        if (data != null) {
                            // Skipped when the view has detached, so late responses do nothing.
                            mView?.onSuccessdata(data)
                        }
                    }

                    override fun doOnNoData() {

                    }
                })

    }
}
