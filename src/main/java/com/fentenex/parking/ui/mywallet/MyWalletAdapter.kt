/*
 * Binds each recharge record to one list row, showing its amount, title, order number after a
 * label prefix, and payment time.
 */
package com.fentenex.parking.ui.mywallet

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.parking.R
import com.fentenex.parking.module.apibean.RechargeListBean

class MyWalletAdapter(layoutResId: Int, data: MutableList<RechargeListBean>) : BaseQuickAdapter<RechargeListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: RechargeListBean?) {
        helper?.setText(R.id.tv_order_num, item?.amount)
        helper?.setText(R.id.tv_title, item?.title)
        // Because the text is built with a string template, a null item or order_no shows as the
        // text "null" after the prefix.
        helper?.setText(R.id.order_no, "订单号:${item?.order_no}")
        helper?.setText(R.id.tv_create_time, item?.pay_time)
    }
}
