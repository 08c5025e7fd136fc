/*
 * Loads one page of the user's invoice list on the io scheduler and reports on the main thread.
 * refreshState is never sent to the server; it is only passed back so the view can match each
 * answer to the request that caused it.
 */
package com.fentenex.parking.ui.activity.invoice

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.ResultInvoiceList1
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InvoicePresenter : BasePresenterImpl<InvoiceContract.View>(), InvoiceContract.Presenter {
    override fun getmyinvoicelist(refreshState: Int, page: Int) {
        NetWorkFactory.get().getmyinvoicelist(page = page).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultInvoiceList1>() {
                    // A no-data answer is reported as a failure, the same as an empty list.
                    override fun doOnNoData() {
                        mView?.onDefeatData(refreshState)

                    }

                    override fun doOnNext(t: ResultInvoiceList1?, code: String, msg: String) {
                        // Success needs a non-null body with a non-empty list; isNullOrEmpty
                        // treats a null list as empty.
                        if (t != null && !t.list.isNullOrEmpty()) {
                            mView?.onSuccessData(refreshState, t)

                        } else {
                            mView?.onDefeatData(refreshState)

                        }

                    }
                })
    }

}
