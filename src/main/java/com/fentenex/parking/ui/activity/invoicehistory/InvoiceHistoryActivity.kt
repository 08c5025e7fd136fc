/*
 * Shows a paged, pull-to-refresh list of the user's invoices. initView binds the adapter and
 * registers the refresh and load-more listeners, and initData asks the presenter for page 1 as a
 * refresh. The presenter answers through onSuccessData or onDefeatData and passes back the same
 * refreshState, so the view knows whether to replace or append rows. mPage holds the next page to
 * request across these calls.
 */
package com.fentenex.parking.ui.activity.invoicehistory

import android.support.v7.widget.LinearLayoutManager
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.ResultInvoiceList
import kotlinx.android.synthetic.main.invoice_history_activity.*

class InvoiceHistoryActivity :
    MVPBaseActivity<InvoiceHistoryContract.View, InvoiceHistoryPresenter>(),InvoiceHistoryContract.View {

    // Next page to fetch. Pull-to-refresh resets it to 1, and only a non-empty result advances it,
    // so once page 1 loads, a load-more asks for page 2.
    private var mPage = 1
    private var mAdapter: InvoiceHistoryAdapter = InvoiceHistoryAdapter(R.layout.invoice_history_item_layout, mutableListOf())

    // refreshState: 1 = refresh, 2 = load more
    override fun onSuccessData(refreshState: Int, data: ResultInvoiceList) {
        if (refreshState == 1) {
            refreshLayout?.finishRefresh()
            mAdapter?.replaceData(data.list)
        } else {
            refreshLayout?.finishLoadmore()
            mAdapter?.addData(data.list)
        }
        mPage++
        ll_hint.isShow(false)
    }

    override fun onDefeatData(refreshState: Int) {
        if (refreshState == 1) {
            refreshLayout?.finishRefresh()
            mAdapter?.replaceData(mutableListOf())
        } else {
            refreshLayout?.finishLoadmore()
        }
        // The empty hint appears only when no page has loaded since the last refresh; a failed
        // load-more leaves earlier rows in place and keeps the hint hidden.
        if (mPage == 1) {
            ll_hint.isShow(true)
        }
    }

    override fun initData() {
        mPresenter?.getmyinvoicelist(1, 1)
    }

    override fun getLayoutRes(): Int  = R.layout.invoice_history_activity



    override fun initView() {
        toolbar_title.text = "开票历史"
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        refreshLayout.setOnLoadmoreListener {
            mPresenter?.getmyinvoicelist(2, mPage)
        }
        refreshLayout.setOnRefreshListener {
            mPage = 1
            mPresenter?.getmyinvoicelist(1, mPage)
        }


    }
}
