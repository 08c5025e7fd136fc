/*
 * Shows a paged list of parking records with pull-to-refresh and load-more, and opens the payment
 * screen for unpaid records. Each request passes refreshState to the presenter: 1 replaces the
 * list and 2 appends to it. The view expects onSuccessData or onDefeatData to carry that same
 * state back. mPage holds the next page to request: a refresh resets it to 1, and each success
 * advances it.
 */
package com.fentenex.parking.ui.fragment.history

import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.TextView
import com.app.commonlibs.utils.SPUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.bean.PayBean
import com.fentenex.parking.module.apibean.Historybean
import com.fentenex.parking.module.apibean.ResultHistory
import com.fentenex.parking.ui.activity.pay.PayActivity
import kotlinx.android.synthetic.main.history_fragment.*

class HistoryActivity : MVPBaseActivity<HistoryContract.View, HistoryPresenter>(), HistoryContract.View {
    // Starts at 1 and is advanced after each successful load, e.g. 1 becomes 2 once page 1
    // arrives, so load-more asks for the page after the last one fetched.
    private var mPage = 1
    // Only the pay button is registered for child clicks, and the listener set in initView handles
    // those clicks.
    private var mAdapter = object : BaseQuickAdapter<Historybean, BaseViewHolder>(R.layout.history_item_layout1, ArrayList()) {

        override fun convert(helper: BaseViewHolder?, item: Historybean?) {
            helper?.setText(R.id.tv_time, item?.park_order_id?.enter_at + "-" + item?.park_order_id?.leave_at ?: "0000:00:00 00:00:00")
            helper?.setText(R.id.tv_chName, "停车场：" + item?.park_id?.name)
            helper?.setText(R.id.tv_carNumber, "车牌号：" + item?.park_order_id?.licence_plate_id?.licence_plate_id)
            // Unpaid rows (is_pay "0") get an enabled button labelled to pay; every other value
            // gives a disabled button labelled as paid.
            helper?.getView<TextView>(R.id.tv_qzf)?.isEnabled=item?.is_pay=="0"
            helper?.getView<TextView>(R.id.tv_qzf)?.text=if(item?.is_pay=="0") "去支付" else "已支付"
            // The icon is shown only when is_new_energy is the string "true".
            helper?.getView<ImageView>(R.id.xmy)?.isShow(item?.park_order_id?.is_new_energy=="true")

            helper?.addOnClickListener(R.id.tv_qzf)
        }
    }

    override fun initData() {
        // The first load is sent as a refresh of page 1, so mPage becomes 2 on success.
        mPresenter?.gethistorylist(1, 1)
    }

    // State 1 ends the refresh animation and replaces the rows; any other state ends load-more and
    // appends. Both paths hide the empty hint.
    override fun onSuccessData(refreshState: Int, data: ResultHistory) {
        if (refreshState == 1) {
            refreshLayout?.finishRefresh()
            mAdapter?.replaceData(data?.list)
        } else {
            refreshLayout?.finishLoadmore()
            mAdapter?.addData(data?.list)
        }
        mPage++
        ll_hint.isShow(false)
    }

    // A failed refresh clears the rows. A failed load-more keeps the rows already shown.
    override fun onDefeatData(refreshState: Int) {
        if (refreshState == 1) {
            refreshLayout?.finishRefresh()
            mAdapter?.replaceData(ArrayList())
        } else {
            refreshLayout?.finishLoadmore()
        }
        // The hint shows only while mPage is still 1, meaning no page has loaded since the last
        // refresh.
        if (mPage == 1) {
            ll_hint.isShow(true)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.history_fragment
    }

    override fun initView() {
        toolbar_title.text = "停车记录"
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter

        refreshLayout.setOnLoadmoreListener {
            // Requests mPage, which the last success already advanced past the previous page.
            mPresenter?.gethistorylist(2, mPage)
        }
        refreshLayout.setOnRefreshListener {
            // mPage is reset before the request, so a successful refresh leaves it at 2.
            mPage = 1
            mPresenter?.gethistorylist(1, mPage)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_qzf -> {
                    // Copies fields of the tapped record into a PayBean and sends it as the "data"
                    // extra; yemoney comes from the stored "mfinance" value, not from the record.
                    var data = mAdapter.data[position]
                    var bean=PayBean()
                    bean.yemoney=SPUtil.getString(this,"mfinance")
                    bean.id=data.id
                    bean.xfmoney=data.amount
                    bean.tcTime=data.park_order_id.park_date_format_length
                    bean.carNumber=data.park_order_id.licence_plate_id.licence_plate_id
                    bean.iv_img=data.park_order_id.enter_img
                    bean.jcTime=data.park_order_id.enter_at
                    val intent = Intent(this, PayActivity::class.java)
                    intent.putExtra("data", bean)
                    // requestCode -1 behaves like a plain start
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The overload that takes an options Bundle exists only from API 16
                        // (JELLY_BEAN), so older devices use the two-argument form.
                        startActivityForResult(intent, -1, null)
                    } else {
                        startActivityForResult(intent, -1)
                    }
                }
            }
        }
    }
}
