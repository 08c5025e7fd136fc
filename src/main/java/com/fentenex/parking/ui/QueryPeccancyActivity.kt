/*
 * Shows a fixed two-row list and opens a different screen depending on which row is tapped.
 * initView attaches the adapter to the RecyclerView, fills it with the strings "1" and "2", then
 * registers the click listener. The same strings drive both the adapter's choice of layout and the
 * listener's choice of target activity. initData is empty.
 */
package com.fentenex.parking.ui

import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.R
import com.fentenex.parking.base.BaseActivity
import com.fentenex.parking.ui.peccancydetails.PeccancyDetailsActivity

class QueryPeccancyActivity : BaseActivity() {
    /**
     * Built when the activity is constructed with an empty list, so it has no rows until initView
     * calls replaceData.
     */
    private var mAdapter =
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.query_peccancy_item_layout, ArrayList<String>()) {
            // Item "1" shows the top layout, any other item the bottom layout
            override fun convert(helper: BaseViewHolder?, item: String?) {
                val mTop = helper?.getView<LinearLayout>(R.id.top_layout)
                val mBottom = helper?.getView<LinearLayout>(R.id.bottom_layout)
                if (item == "1") {
                    mTop?.isShow(true)
                    mBottom?.isShow(false)
                } else {
                    mTop?.isShow(false)
                    mBottom?.isShow(true)
                }
            }
        }

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "查违章"
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        // With this data, position 0 shows the top layout and opens PeccancyDetailsActivity, and
        // position 1 shows the bottom layout and opens PerfectionInfoActivity.
        mAdapter.replaceData(arrayListOf("1", "2"))
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Chooses the target by the row's value, not its position, so reordering the data
                // keeps each value tied to its screen.
                if (mAdapter.data[position] == "1") {
                    val intent = Intent(this@QueryPeccancyActivity, PeccancyDetailsActivity::class.java)
                    // The overload that takes an options Bundle exists only from API 16, hence the
                    // version check. A negative request code such as -1 means onActivityResult is
                    // not called for the launch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivityForResult(intent, -1, null)
                    } else {
                        startActivityForResult(intent, -1)
                    }
                } else {
                    val intent = Intent(this@QueryPeccancyActivity, PerfectionInfoActivity::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivityForResult(intent, -1, null)
                    } else {
                        startActivityForResult(intent, -1)
                    }
                }

            }
        })
    }

    override fun getLayoutRes() = R.layout.query_peccancy_activity

}
