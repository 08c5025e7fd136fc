/*
 * Contract for the invoice details screen: getinvoicesearch feeds onInvoiceSearchData, and
 * addinvoiceinfo submits the form and ends in onSuccessData.
 */
package com.fentenex.parking.ui.activity.invoicedetails

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.InvoiceSearchBean

class InvoiceDetailsContract {
    interface View : BaseView {
        fun onSuccessData();
        fun onInvoiceSearchData(data: InvoiceSearchBean);

    }

    interface Presenter : BasePresenter<View> {
        fun getinvoicesearch(string: String)
        /**
         * The presenter passes these positionally, in this order, into RequestAddInvoiceInfo, so
         * the compiler does not catch two same-typed arguments being swapped.
         */
        fun addinvoiceinfo(bank: String,
                           card_number: String,
                           duty_paragraph: String,
                           email: String,
                           mark: String,
                           order_id: String,
                           phone: String,
                           head: String,
                           type: String)
    }
}
