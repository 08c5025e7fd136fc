/*
 * Fetches one page of parking history on an IO thread and reports it to the history view on the
 * main thread. It passes back the refreshState so the view knows whether to replace or append.
 */
package com.fentenex.parking.ui.fragment.history

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.ResultHistory
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HistoryPresenter : BasePresenterImpl<HistoryContract.View>(), HistoryContract.Presenter {
    override fun gethistorylist(refreshState: Int, page: Int) {
        NetWorkFactory.get().gethistorylist(page = page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ResultHistory>() {
            override fun doOnNext(data: ResultHistory?, code: String, msg: String) {
                // A null result or an empty list is treated like a failure, so reaching the last
                // page ends load-more through onDefeatData.
                if (data == null || data.list.isNullOrEmpty()) {
                    mView?.onDefeatData(refreshState)
                } else {
                    mView?.onSuccessData(refreshState, data)
                }
            }

            override fun doOnNoData() {
                mView?.onDefeatData(refreshState)
            }
        })
    }

}
