/*
 * Shows a paged list of parking history records in a RecyclerView, with pull-to-refresh and
 * load-more from the refresh layout. Each gesture asks HistoryPresenter for a page and passes a
 * refreshState. The presenter echoes that state back to onSuccessData or onDefeatData, which stop
 * the matching spinner and replace or append the adapter data. mPage holds the next page to
 * request across these calls.
 */
package com.fentenex.parking.ui.fragment.history

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.medicalcircle.utils.log
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseFragment
import com.fentenex.parking.module.apibean.Historybean
import com.fentenex.parking.module.apibean.ResultHistory
import kotlinx.android.synthetic.main.history_fragment.*

class HistoryFragment : MVPBaseFragment<HistoryContract.View, HistoryPresenter>(), HistoryContract.View {
    override fun getLayoutRes() = R.layout.history_fragment
    private var mPage = 1
    private var mAdapter = object : BaseQuickAdapter<Historybean, BaseViewHolder>(R.layout.history_item_layout1, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: Historybean?) {
            // Joins created_at and the order's enter_at with a hyphen; a missing value prints as
            // null.
            helper?.setText(R.id.tv_time, "${item?.created_at}-${item?.park_order_id?.enter_at}")
            helper?.setText(R.id.tv_chName, "停车场：${item?.park_id?.name}")
            helper?.setText(R.id.tv_carNumber, "车牌号：${item?.park_order_id?.licence_plate_id?.licence_plate_id}")
        }
    }

    // refreshState: 1 = pull to refresh, 2 = load more
    override fun onSuccessData(refreshState: Int, data: ResultHistory) {
        log("WWWWWW=" + data.list.size)
        if (refreshState == 1) {
            refreshLayout?.finishRefresh()
            mAdapter?.replaceData(data.list)
        } else {
            refreshLayout?.finishLoadmore()
            mAdapter?.addData(data.list)
        }
        // Advanced after a refresh too, so a refreshed page 1 leaves load-more asking for page 2.
        ++mPage
        ll_hint.isShow(false)
    }

    override fun onDefeatData(refreshState: Int) {
        if (refreshState == 1) {
            refreshLayout?.finishRefresh()
            mAdapter?.replaceData(ArrayList())
        } else {
            refreshLayout?.finishLoadmore()
        }
        // mPage is 1 only before any page has loaded since start or the last refresh, so a failed
        // load-more keeps the list and does not show the hint.
        if (mPage == 1) {
            ll_hint.isShow(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        recyclerview.layoutManager = LinearLayoutManager(activity)
        recyclerview.adapter = mAdapter
        // The first load requests page 1 as a refresh.
        mPresenter?.gethistorylist(1, 1)
        refreshLayout.setOnLoadmoreListener { mPresenter?.gethistorylist(2, mPage) }
        refreshLayout.setOnRefreshListener {
            mPage = 1
            mPresenter?.gethistorylist(1, mPage)
        }
    }
}
