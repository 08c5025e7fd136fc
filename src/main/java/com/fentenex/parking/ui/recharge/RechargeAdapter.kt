/*
 * Binds each amount label to tv_monye and disables that view for the checked item. It also
 * registers tv_monye clicks so the activity's child-click listener handles selection.
 */
package com.fentenex.parking.ui.recharge

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.parking.R

class RechargeAdapter(layoutResId: Int, data: MutableList<RechargeActivity.MoneyBean>) :
        BaseQuickAdapter<RechargeActivity.MoneyBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: RechargeActivity.MoneyBean?) {
        helper?.setText(R.id.tv_monye, item?.monye)
        helper?.getView<TextView>(R.id.tv_monye)?.isEnabled = item == null || !item.ischeck
        helper?.addOnClickListener(R.id.tv_monye)
    }
}
