/*
 * Shows the wallet balance and a paged list of recharge records, with pull-to-refresh and
 * load-more driven by the refresh layout. Every fetch goes through the presenter's getrechargelist
 * with a refresh state (1 for refresh, 2 for load-more) and a page number. The presenter answers
 * through onSuccessData or onDefeatData with that same state, and the state decides whether the
 * list is replaced or appended. mPage holds the next page to request and advances only on success.
 */
package com.fentenex.parking.ui.mywallet

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager

import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.RechargeList
import com.fentenex.parking.ui.nosecretpay.NoSecretPayActivity
import com.fentenex.parking.ui.recharge.RechargeActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.my_wallet_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyWalletActivity : MVPBaseActivity<MyWalletContract.View, MyWalletPresenter>(), MyWalletContract.View {
    /**
     * This is the next page to load, reset to 1 on refresh and on resume. For example, a
     * successful refresh sets it to 2, and load-more then requests page 2 and sets it to 3 on
     * success. A failed or empty page leaves it unchanged, so the same page is asked for again.
     */
    private var mPage = 1
    private val mAdapter = MyWalletAdapter(R.layout.my_wallet_item_layout, arrayListOf())

    override fun onSuccessData(refreshState: Int, data: RechargeList) {
        // The balance is overwritten by every successful page, load-more pages included.
        tv_ye.text = data.finance
        if (refreshState == 1) {
            refreshLayout?.finishRefresh()
            mAdapter.replaceData(data.list)
        } else {
            refreshLayout?.finishLoadmore()
            mAdapter.addData(data.list)
        }
        mPage++
    }

    override fun onDefeatData(refreshState: Int) {
        if (refreshState == 1) {
            refreshLayout?.finishRefresh()
            // A failed refresh clears the list, while a failed load-more keeps the rows already
            // shown.
            mAdapter.replaceData(arrayListOf())
        } else {
            refreshLayout?.finishLoadmore()
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 whenever the screen comes to the foreground, including the first start
        // and the return from recharge or payment screens.
        mPage = 1
        mPresenter?.getrechargelist(1, 1)
    }

    override fun initView() {
        toolbar_title.text = "我的钱包"
        toolbar_rigth.text = "充值"
        tv_ye.text = intent.getStringExtra("finance")

        toolbar_rigth.onClick {
            startActivityForResult(Intent(this@MyWalletActivity, RechargeActivity::class.java), -1)
        }

        // The list itself does not scroll; scrolling is left to the surrounding refresh layout
        recyclerview.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerview.adapter = mAdapter
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                mPresenter?.getrechargelist(2, mPage)
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                mPresenter?.getrechargelist(1, mPage)
            }
        })
        rl_mm.onClick {
            startActivityForResult(Intent(this@MyWalletActivity, NoSecretPayActivity::class.java), -1)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.my_wallet_activity
    }

}
