/*
 * Binds each invoice to one row, filling four text views with its update time plus weekday and its
 * head, email and amount fields, each after a fixed label.
 */
package com.fentenex.parking.ui.activity.invoicehistory

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.parking.R
import com.fentenex.parking.module.apibean.InvoiceListBean

class InvoiceHistoryAdapter(layoutResId: Int, data: MutableList<InvoiceListBean>?) :
    BaseQuickAdapter<InvoiceListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: InvoiceListBean?) {



        // A null item field is interpolated as the text "null" rather than being left blank.
        helper?.setText(R.id.updated_at, "${item?.updated_at} ${item?.week}")
        helper?.setText(R.id.head, "发票抬头：${item?.head}")
        helper?.setText(R.id.email, "接收邮箱：${item?.email}")
        helper?.setText(R.id.amount, "发票金额：${item?.amount}元")



    }
}
