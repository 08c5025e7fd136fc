/*
 * Calls the recharge endpoint with the channel and amount off the main thread, and hands non-null
 * order info to the attached view on the main thread.
 */
package com.fentenex.parking.ui.recharge

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.OrderInfo
import com.fentenex.parking.module.apibean.RequestRecharge
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RechargePresenter : BasePresenterImpl<RechargeContract.View>(), RechargeContract.Presenter {
    override fun getrecharge(type: String, money: String) {
        val observable: Observable<com.fentenex.parking.module.base.BaseResponse<OrderInfo>>
        // the first parameter of the API call keeps its default value
        observable = NetWorkFactory.get().getrecharge(request = RequestRecharge(type, money))
        val observer = object : BaseObserver<OrderInfo>() {
            override fun doOnNext(data: OrderInfo?, code: String, msg: String) {
                // If the data is null or the view has detached, nothing reaches the screen.
                // doOnNoData is also empty, so no feedback is shown in either case.
                data ?: return
                mView?.onSuccessData(data)
            }

            override fun doOnNoData() {
            }
        }
        // Network work runs on IO, and results are observed on the main thread because
        // onSuccessData starts the payment SDKs from the activity.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
