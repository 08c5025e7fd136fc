/*
 * Fetches one page of invoice history on an IO thread and delivers the result to the attached view
 * on the main thread. A page whose list is null or empty is reported as a failure through
 * onDefeatData; any other page goes to onSuccessData. Both callbacks carry the caller's
 * refreshState unchanged.
 */
package com.fentenex.parking.ui.activity.invoicehistory

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.ResultInvoiceList
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InvoiceHistoryPresenter : BasePresenterImpl<InvoiceHistoryContract.View>(), InvoiceHistoryContract.Presenter {



    override fun getmyinvoicelist(refreshState: Int, page: Int)  {


        NetWorkFactory.get().getmyinvoicehistorylist(page = page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultInvoiceList>() {
                    override fun doOnNext(data: ResultInvoiceList?, code: String, msg: String) {
                        // isNullOrEmpty is true for a null data object as well as for a null list,
                        // so the cast below runs only on a non-null result.
                        if (data?.list.isNullOrEmpty()) {
                            mView?.onDefeatData(refreshState)
                        } else {
                            mView?.onSuccessData(refreshState, data as ResultInvoiceList)

                        }

                    }

                    override fun doOnNoData() {
                        // 没有更多数据了
                        mView?.onDefeatData(refreshState)
                    }
                })


    }
}
