/*
 * Contract for the paged invoice list: the presenter loads a page and answers with either data or
 * failure, passing back the caller's refreshState each time.
 */
package com.fentenex.parking.ui.activity.invoice

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.ResultInvoiceList1

class InvoiceContract {
    interface View : BaseView {
        fun onSuccessData(refreshState: Int, data: ResultInvoiceList1);
        fun onDefeatData(refreshState: Int);
    }

    interface Presenter : BasePresenter<View> {
        fun getmyinvoicelist(refreshState: Int, page: Int)

    }
}
