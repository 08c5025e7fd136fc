/*
 * Requests one page of recharge records and routes the outcome to the view, echoing back the
 * caller's refreshState.
 */
package com.fentenex.parking.ui.mywallet

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.RechargeList
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyWalletPresenter : BasePresenterImpl<MyWalletContract.View>(), MyWalletContract.Presenter {


    override fun getrechargelist(refreshState: Int, page: Int) {
        val mObservable = NetWorkFactory.get().getrechargelist(page = page);
        val observer = object : BaseObserver<RechargeList>() {
            override fun doOnNext(data: RechargeList?, code: String, msg: String) {
                // Only a non-empty list counts as success. A null body, a null list or an empty
                // list all go to onDefeatData, which the view treats as the end of that refresh or
                // load-more attempt.
                if (data != null && data.list != null && !data.list!!.isEmpty()) {
                    mView?.onSuccessData(refreshState, data)
                } else {
                    mView?.onDefeatData(refreshState)
                }

            }

            // The no-data path is reported exactly like an empty page.
            override fun doOnNoData() {
                mView?.onDefeatData(refreshState)
            }
        }
        mObservable?.subscribeOn(Schedulers.io())?.unsubscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(observer)
    }
}
