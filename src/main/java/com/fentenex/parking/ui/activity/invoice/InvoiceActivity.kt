/*
 * Shows the user's parking payment records as a sectioned, selectable list and lets them pick
 * records to invoice. Pages come from the presenter; onSuccessData turns each response into header
 * rows and record rows in sectionList, groupList keeps every group since the last refresh so a
 * load-more can rebuild the whole list, and mPage tracks which page comes next. Row taps and the
 * select-all button flip each row's ischeck flag, and getZmoney then re-sums the checked amounts
 * into mZmoney. The bottom button passes the checked ids and that total on to the invoice details
 * screen.
 */
package com.fentenex.parking.ui.activity.invoice

import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView

import com.app.commonlibs.utils.SPUtil
import com.app.commonlibs.utils.ToastMgr
import com.app.commonlibs.utils.Utils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.bean.MyInvoiceSection
import com.fentenex.parking.module.apibean.Childbean
import com.fentenex.parking.module.apibean.InvoiceListBean1
import com.fentenex.parking.module.apibean.ResultInvoiceList1
import com.fentenex.parking.ui.activity.invoicedetails.InvoiceDetailsActivity
import com.fentenex.parking.ui.activity.invoicehistory.InvoiceHistoryActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.invoice_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 类描述：发票列表
 */
class InvoiceActivity : MVPBaseActivity<InvoiceContract.View, InvoicePresenter>(), InvoiceContract.View {

    override fun onSuccessData(refreshState: Int, data: ResultInvoiceList1) {
        // Every successful page is appended to groupList, so it holds all groups loaded since
        // the last refresh.
        if (data.list.isNotEmpty()) {
            for (i in data.list) {
                groupList.add(InvoiceListBean1(i.child_list, i.name))
            }
        }
        // State 1 is a pull-to-refresh or first load and rebuilds from this response alone. Any
        // other state is a load-more and rebuilds from every page gathered in groupList.
        if (refreshState == 1) {
            sectionList.clear()
            mPosition = 0
            refreshLayout?.finishRefresh()
            // Each group yields one header row named after it, then one record row per child, so a
            // response with 2 groups holding 3 and 1 records gives 6 rows.
            for (i in 0 until data.list.size) {
                sectionList.add(MyInvoiceSection(true, data.list[i].name))//头
                for (s in 0 until data.list[i].child_list.size) {
                    sectionList.add(MyInvoiceSection(Childbean(
                            data.list[i].child_list[s].amount,
                            data.list[i].child_list[s].id,
                            data.list[i].child_list[s].is_pay,
                            data.list[i].child_list[s].name,
                            data.list[i].child_list[s].pay_time,
                            data.list[i].child_list[s].week ?: "",
                            mPosition)))
                }
            }
            mAdapter.replaceData(sectionList)
        } else {
            // Rows already loaded keep their selection; the new page's rows come unselected, so
            // select-all is off again.
            val checked = sectionList.filter { !it.isHeader && it.t.ischeck }.map { it.t.id }
            // An empty page leaves the select-all state alone, since it adds no unselected rows.
            if (data.list.isNotEmpty()) {
                IsAllSel = true
                iv_icon_qx.setImageResource(R.drawable.qx_off)
            }
            sectionList.clear()
            refreshLayout?.finishLoadmore()
            for (i in 0 until groupList.size) {
                // A header is written only where the group name changes, so if page 1 ends with
                // group A and page 2 starts with group A, the page-2 rows continue under the one
                // existing A header.
                if (i == 0 || groupList[i].name != groupList[i - 1].name) {
                    sectionList.add(MyInvoiceSection(true, groupList[i].name))//头
                }
                for (s in 0 until groupList[i].child_list.size) {
                    sectionList.add(MyInvoiceSection(Childbean(
                            groupList[i].child_list[s].amount,
                            groupList[i].child_list[s].id,
                            groupList[i].child_list[s].is_pay,
                            groupList[i].child_list[s].name,
                            groupList[i].child_list[s].pay_time,
                            groupList[i].child_list[s].week ?: "",
                            mPosition, groupList[i].child_list[s].id in checked)))
                }
            }
            mAdapter.replaceData(sectionList)
        }

        // Counts record rows in the whole adapter, so after pages of 10 and 4 records the hint
        // says 14.
        val datalist = mAdapter.data
                .filter { it?.isHeader == false }
                .map { it.t.id }
        tv_zs.text = "* 您有" + datalist.size + "个停车缴费记录,可以开具发票"
        // Advanced only on success, so the next load-more asks for the following page; a failed
        // request leaves mPage as is, and a retry asks for the same page.
        mPage++
        ll_hint.isShow(false)
    }

    override fun initData() {
        // The first load uses state 1 and page 1; groupList is still empty at this point, so it
        // needs no clearing here.
        mPresenter?.getmyinvoicelist(1, 1)
        tv_btn.onClick {
            val s = mAdapter.data
                    .filter { it?.isHeader == false }//筛选处不是头部的item
                    .filter { it?.t?.ischeck == true }//筛选处选择的item
                    .map { it.t.id }//获取第一层中的id
            // List.toString joins with a comma and a space, so ids 3 and 7 give "[3, 7]" and then
            // "3, 7"; with nothing checked it gives "[]" and then an empty string, which the check
            // below catches.
            val shlist = s.toString().replace("[", "").replace("]", "")//去掉括号，得到以逗号分隔的id
            if (shlist.isEmpty()) {
                ToastMgr.show("请选择需要打印的发票")
            } else {
                val it = Intent(this@InvoiceActivity, InvoiceDetailsActivity::class.java)
                it.putExtra("shlist", shlist)
                // mZmoney is the total from the latest getZmoney call, which runs after every row
                // tap and every select-all press.
                it.putExtra("money", Utils.DoubleToString(mZmoney))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A negative request code means no result is delivered back; the JELLY_BEAN
                    // check picks the overload with an options Bundle only on versions that have
                    // it.
                    startActivityForResult(it, -1, null)
                } else {
                    startActivityForResult(it, -1)
                }
            }
        }
    }

    /**
     * Total of the checked amounts, rebuilt from zero by each getZmoney call.
     */
    var mZmoney: Double = 0.0
    /**
     * Rows currently shown, headers and records in display order, handed to the adapter through
     * replaceData.
     */
    private val sectionList = ArrayList<MyInvoiceSection>()
    /*将列表数据为每一条停车缴费的发票*/
    private var groupList: ArrayList<InvoiceListBean1> = ArrayList()

    override fun initView() {
        toolbar_title.text = "发票列表"
        toolbar_rigth_iv.setImageResource(R.drawable.kpls)
        toolbar_rigth_iv.isShow(true)
        toolbar_rigth_iv.onClick {
            val intent = Intent(this@InvoiceActivity, InvoiceHistoryActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // State 2 marks a load-more, so onSuccessData rebuilds from all gathered pages
                // instead of this page alone.
                mPresenter?.getmyinvoicelist(2, mPage)
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Clear the gathered pages first, because onSuccessData appends this response to
                // groupList again.
                groupList.clear()
                mPage = 1
                mPresenter?.getmyinvoicelist(1, mPage)
            }
        })
        // Fires only for rl_layout, which convert registers on every record row.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.rl_layout -> {
                    // A manual tap turns select-all off, even when the tap happens to check the
                    // last unchecked row.
                    IsAllSel = true
                    iv_icon_qx.setImageResource(R.drawable.qx_off)
                    // Flips the tapped row's flag: a checked row becomes unchecked and the
                    // reverse.
                    mAdapter.getItem(position)?.t?.ischeck =
                            mAdapter.getItem(position)?.t?.ischeck == false //选中效果
                    mAdapter.notifyDataSetChanged()
                    getZmoney()
                }
            }
        }
        // 全选 / 取消全选
        tv_qx_brn.onClick {
            // IsAllSel true means the icon shows off and this press checks every row; false means
            // this press clears them all.
            if (IsAllSel) {
                IsAllSel = false
                // THEMETYPE values 0, 1 and 2 each pick their own icon variant; any other value
                // uses the default one.
                when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
                    0 -> iv_icon_qx.setImageResource(R.drawable.qx_on)
                    1 -> iv_icon_qx.setImageResource(R.drawable.qx_on_red)
                    2 -> iv_icon_qx.setImageResource(R.drawable.qx_on_green)
                    else -> iv_icon_qx.setImageResource(R.drawable.qx_on)
                }
            } else {
                IsAllSel = true
                iv_icon_qx.setImageResource(R.drawable.qx_off)
            }
            mAdapter.data
                    .filter { it?.isHeader == false }
                    .forEach { it?.t?.ischeck = !IsAllSel }
            mAdapter.notifyDataSetChanged()
            getZmoney()
        }
    }

    /**
     * Re-sums from zero over the adapter's checked record rows on each call; for example, checked
     * amounts 5 and 12.5 give dex 2 and mZmoney 17.5.
     */
    fun getZmoney(): Unit {
        var dex = 0
        mZmoney = 0.0
        var list = mAdapter.data.filter { it?.isHeader == false }.filter { it?.t?.ischeck == true }//筛选处选择的item
        for (it in list) {
            mZmoney += it.t.amount.toDouble()
            dex++
        }
        tv_content.text = "* 已选中" + dex + "个停车记录,共计" + Utils.DoubleToString(mZmoney) + "元."
    }

    /**
     * Next page to request; it stays 1 until a page loads successfully after launch or after a
     * refresh.
     */
    private var mPage: Int = 1
    private var IsAllSel = true
    /**
     * Record rows use invoice_bottom_item_layout and header rows use invoice_top_item_layout;
     * convertHead fills the headers and convert fills the records.
     */
    private var mAdapter = object : BaseSectionQuickAdapter<
            MyInvoiceSection, BaseViewHolder>
    (R.layout.invoice_bottom_item_layout, R.layout.invoice_top_item_layout, ArrayList()) {
        override fun convertHead(helper: BaseViewHolder?, item: MyInvoiceSection?) {
            helper?.setText(R.id.title, item?.header)
        }

        override fun convert(helper: BaseViewHolder?, item: MyInvoiceSection?) {
            // Registers the row's rl_layout for the child-click listener set up in initView, which
            // toggles the row.
            helper?.addOnClickListener(R.id.rl_layout)
            // The checked icon follows the theme in the same way as the select-all icon; all
            // unchecked rows share one icon.
            if (item?.t?.ischeck != false) {
                when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
                    0 -> helper?.getView<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.xz_on)
                    1 -> helper?.getView<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.xz_on_red)
                    2 -> helper?.getView<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.xz_on_green)
                    else -> helper?.getView<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.xz_on)
                }
            } else {
                helper?.getView<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.xz_off)
            }
            helper?.setText(R.id.pay_time, item?.t?.pay_time + " " + item?.t?.week)
            helper?.setText(R.id.name, item?.t?.name)
            helper?.setText(R.id.amount, item?.t?.amount + "元")
        }
    }
    private var mPosition = 0

    override fun onDefeatData(refreshState: Int) {
        // A failed refresh empties the list; a failed load-more keeps the rows already shown and
        // only stops the loading indicator.
        if (refreshState == 1) {
            refreshLayout?.finishRefresh()
            mAdapter.replaceData(ArrayList())
        } else {
            refreshLayout?.finishLoadmore()
        }
        // mPage is still 1 only when no page has loaded since launch or the last refresh, so the
        // empty hint shows only then.
        if (mPage == 1)
            ll_hint.isShow(true)
    }

    override fun getLayoutRes(): Int = R.layout.invoice_activity
}
