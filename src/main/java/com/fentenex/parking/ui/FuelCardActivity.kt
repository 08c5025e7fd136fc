/*
 * Sets up a fuel card screen with three parts: two option rows that act like radio buttons, a
 * two-column grid of four fixed amounts where the user picks one, and a toggle icon. Each
 * selected-state icon depends on the integer stored under "THEMETYPE" in SPUtil. The amount
 * selection lives in each MoneyBean's ischeck flag. The child-click handler rewrites these flags
 * and refreshes the whole list, and convert then shows the chosen amount as disabled. All wiring
 * happens in initView, and initData does nothing.
 */
package com.fentenex.parking.ui

import android.support.v7.widget.GridLayoutManager
import android.widget.TextView

import com.app.commonlibs.utils.SPUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.base.BaseActivity
import com.fentenex.parking.ui.recharge.RechargeActivity.MoneyBean

import kotlinx.android.synthetic.main.fuel_card_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class FuelCardActivity : BaseActivity() {
    override fun getLayoutRes() = R.layout.fuel_card_activity
    override fun initData() {

    }
    /**
     * While true, the next tap on iv_icon_qx shows the theme's "on" icon, and every tap flips the
     * flag.
     */
    private var IsAllSel = true
    /**
     * Starts with an empty list that initView fills; taps reach the code through the child-click
     * listener on tv_monye, not through item clicks.
     */
    private var mAdapter = object : BaseQuickAdapter<MoneyBean, BaseViewHolder>(R.layout.recharge_item_layout, mutableListOf<MoneyBean>()) {
        override fun convert(helper: BaseViewHolder?, item: MoneyBean?) {
            helper?.setText(R.id.tv_monye, item?.monye)
            // the selected amount is shown disabled
            helper?.getView<TextView>(R.id.tv_monye)?.isEnabled = !(item?.ischeck ?: false)
            // Registering tv_monye as a clickable child sends its taps to
            // setOnItemChildClickListener below.
            helper?.addOnClickListener(R.id.tv_monye)
        }
    }
    override fun initView() {
        toolbar_title.text = "加油卡"
        // THEMETYPE 0 picks the default drawable, 1 picks red and 2 picks green; any other value
        // falls back to the default.
        when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
            0 -> iv_2.setImageResource(R.drawable.ttlx_on)
            1 -> iv_2.setImageResource(R.drawable.red_xuanze_on)
            2 -> iv_2.setImageResource(R.drawable.ttlx_on_green)
            else -> iv_2.setImageResource(R.drawable.ttlx_on)
        }
        // Tapping row 2 gives iv_2 the theme's "on" icon and sets iv_3 to off; ll_3 does the
        // reverse, so only one row looks selected.
        ll_2.onClick {
            when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
                0 -> iv_2.setImageResource(R.drawable.ttlx_on)
                1 -> iv_2.setImageResource(R.drawable.red_xuanze_on)
                2 -> iv_2.setImageResource(R.drawable.ttlx_on_green)
                else -> iv_2.setImageResource(R.drawable.ttlx_on)
            }
            iv_3.setImageResource(R.drawable.ttlx_off )
        }
        ll_3.onClick {
            iv_2.setImageResource(R.drawable.ttlx_off )
            when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
                0 -> iv_3.setImageResource(R.drawable.ttlx_on)
                1 -> iv_3.setImageResource(R.drawable.red_xuanze_on)
                2 -> iv_3.setImageResource(R.drawable.ttlx_on_green)
                else -> iv_3.setImageResource(R.drawable.ttlx_on)
            }

        }


        // Vertical scrolling is turned off, so the four amounts lay out as two rows of two and the
        // grid never scrolls by itself.
        recyclerview.layoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerview.adapter = mAdapter
        // All four amounts start unchecked, so none is selected until the first tap.
        mAdapter.replaceData(
                arrayListOf(
                        MoneyBean("100元", false), MoneyBean("200元", false),
                        MoneyBean("500元", false), MoneyBean("1000元", false)
                ))

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_monye -> {
                    // Example: tapping position 2 ("500元") checks it, then collects indices 0, 1
                    // and 3 and clears them, leaving only that item checked.
                    mAdapter.data[position].ischeck = true
                    arrayListOf<Int>().also {
                        for (x in 0 until mAdapter.data.size) {
                            if (x != position)
                                it.add(x)
                        }
                    }.forEach {
                        mAdapter.data[it].ischeck = false
                    }

                    // A full refresh redraws both the old and the new selection, and convert
                    // disables the newly chosen amount.
                    mAdapter.notifyDataSetChanged()

                }
            }

        }

        // Both branches flip the flag; the true branch shows the themed "on" icon and the false
        // branch restores qx_off.
        iv_icon_qx.onClick {
            if (IsAllSel) {
                IsAllSel = !IsAllSel
                when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
                    0 -> iv_icon_qx.setImageResource(R.drawable.qx_on)
                    1 -> iv_icon_qx.setImageResource(R.drawable.qx_on_red)
                    2 -> iv_icon_qx.setImageResource(R.drawable.qx_on_green)
                    else -> iv_icon_qx.setImageResource(R.drawable.qx_on)
                }
            } else {
                IsAllSel = !IsAllSel
                iv_icon_qx.setImageResource(R.drawable.qx_off)
            }

        }

    }

}
