/*
 * Declares the invoice-history view callbacks and the presenter request; refreshState passes
 * unchanged from getmyinvoicelist to the callback the view receives.
 */
package com.fentenex.parking.ui.activity.invoicehistory

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.ResultInvoiceList

class InvoiceHistoryContract {

    interface View: BaseView {
        fun onSuccessData(refreshState: Int, data: ResultInvoiceList)

        fun onDefeatData(refreshState: Int)
    }

    interface Presenter: BasePresenter<View> {
        fun getmyinvoicelist(refreshState: Int, page: Int)
    }
}
