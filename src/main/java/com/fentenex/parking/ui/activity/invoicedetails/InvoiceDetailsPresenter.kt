/*
 * Drives the invoice details screen with two independent requests. One is a search by the given
 * string, whose non-null result is pushed to the view; the other submits the invoice form and
 * reports success. Both run on the io scheduler and deliver their callbacks on the Android main
 * thread.
 */
package com.fentenex.parking.ui.activity.invoicedetails

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.InvoiceSearchBean
import com.fentenex.parking.module.apibean.RequestAddInvoiceInfo
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import com.fentenex.parking.utils.log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InvoiceDetailsPresenter : BasePresenterImpl<InvoiceDetailsContract.View>(), InvoiceDetailsContract.Presenter {
    override fun getinvoicesearch(string: String) {
        log("WWWWWW=" + string)
        NetWorkFactory.get().getinvoicesearch(string).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<InvoiceSearchBean>() {
                    override fun doOnNoData() {

                    }

                    override fun doOnNext(t: InvoiceSearchBean?, code: String, msg: String) {
                        // A null body is dropped without notice, so the view is not updated for
                        // it.
                        if (t != null) {
                            mView?.onInvoiceSearchData(t)

                        }
                    }
                })
    }

    override fun addinvoiceinfo(bank: String, card_number: String, duty_paragraph: String, email: String, mark: String, order_id: String, phone: String, head: String, type: String) {
        // The request is built once for logging and again for sending, from the same nine
        // arguments in the same order.
        log("WXQQ=" + RequestAddInvoiceInfo(bank, card_number, duty_paragraph, email, mark, order_id, phone, head, type))
        NetWorkFactory.get().addinvoiceinfo(RequestAddInvoiceInfo(bank, card_number, duty_paragraph, email, mark, order_id, phone, head, type)).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNoData() {

                    }

                    // Success is any doOnNext call; the response body is ignored.
                    override fun doOnNext(t: Any?, code: String, msg: String) {
                        mView?.onSuccessData()
                    }
                })
    }
}
