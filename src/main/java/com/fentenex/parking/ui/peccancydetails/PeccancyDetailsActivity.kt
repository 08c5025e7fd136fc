/*
 * Lists 违章详情 rows in a vertical RecyclerView. initView attaches mAdapter and fills it with three
 * empty strings. Because convert binds nothing, each row shows only what
 * peccancy_details_item_layout itself holds.
 */
package com.fentenex.parking.ui.peccancydetails

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity

/**违章详情*/
class PeccancyDetailsActivity : MVPBaseActivity<PeccancyDetailsContract.View, PeccancyDetailsPresenter>(), PeccancyDetailsContract.View {

    override fun getLayoutRes(): Int  = R.layout.peccancy_details_activity

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "违章详情"
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        // The three placeholder items give three rows, and their values are never read.
        mAdapter.replaceData(arrayListOf("", "", ""))
    }

    override fun initData() {

    }

    /**
     * Created with an empty list, so rows appear only after replaceData.
     */
    private val mAdapter =
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.peccancy_details_item_layout, arrayListOf()) {
            override fun convert(helper: BaseViewHolder?, item: String?) {
            }

        }

    }
