/*
 * Declares the empty view and presenter interfaces that pair InvoiceHintActivity with
 * InvoiceHintPresenter.
 */
package com.fentenex.parking.ui.activity.invoicehint

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class InvoiceHintContract {
    interface View: BaseView{

    }
    interface Presenter: BasePresenter<View> {

    }
}
