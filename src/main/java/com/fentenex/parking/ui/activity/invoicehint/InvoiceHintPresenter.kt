/*
 * Presenter with no logic of its own; all its behaviour comes from BasePresenterImpl.
 */
package com.fentenex.parking.ui.activity.invoicehint

import com.fentenex.parking.basemvp.BasePresenterImpl

class InvoiceHintPresenter: BasePresenterImpl<InvoiceHintContract.View>(), InvoiceHintContract.Presenter {
}
