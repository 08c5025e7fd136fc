/*
 * Runs the recharge screen. The user picks one of six fixed amounts in a grid and a payment
 * channel, and the next button passes both to the presenter. The presenter's order info comes back
 * through onSuccessData and is handed to the WeChat SDK or the Alipay helper. The channel lives in
 * mType and the amount in the adapter's ischeck flags, and both are read only when the button is
 * tapped. regToWx runs in initView and must come before any order arrives, because api is
 * lateinit.
 */
package com.fentenex.parking.ui.recharge

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.commonlibs.bean.RxSubinfo1
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.SPUtil
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.OrderInfo
import com.fentenex.parking.utils.AliPayUtils
import com.fentenex.parking.utils.Data
import com.fentenex.parking.utils.MyUtils
import com.fentenex.parking.utils.log
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.jetbrains.anko.sdk25.coroutines.onClick

class RechargeActivity : MVPBaseActivity<RechargeContract.View, RechargePresenter>(), RechargeContract.View {


    /**
     * The payment channel sent to the server. It starts as weixin to match the icon initView shows
     * as selected, and the two row click handlers switch it between weixin and alipay.
     */
    private var mType: String = "weixin"

    /**
     * Backs the amount grid. Its list is replaced in initView, and its items' ischeck flags hold
     * the current selection.
     */
    private var mAdapter = RechargeAdapter(R.layout.recharge_item_layout, arrayListOf())
    override fun getLayoutRes(): Int = R.layout.recharge_activity

    /**
     * Dispatches on the type echoed back in the server's order, not on mType; an unknown type does
     * nothing.
     */
    override fun onSuccessData(data: OrderInfo) {
        when (data.type) {
        //weixin 调用微信充值
            "weixin" -> {
                // orderinfo is a JSON string whose partner, prepay, nonce, timestamp and sign
                // fields are copied into the payment request.
                val obj = Gson().fromJson<Data>(data.orderinfo, Data::class.java)
                log("obj=$obj")
                val request = PayReq()//调起微信APP的对象
                //将服务器返回的支付参数json串赋值给请求体
                request.appId = "YOUR_WECHAT_APP_ID"
                request.partnerId = obj.partnerid
                request.prepayId = obj.prepayid
                request.packageValue = "Sign=WXPay"
                request.nonceStr = obj.noncestr
                request.timeStamp = obj.timestamp
                request.sign = obj.sign
                api.sendReq(request)
            }
            "alipay" -> {
                AliPayUtils().getAlipay(data.orderinfo, this, 1)
            }
            else -> {
            }
        }


    }

    private lateinit var api: IWXAPI
    fun regToWx() {
        //通过WXAPIFactory工厂获取IWXApI的示例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        //将应用的appid注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID")
    }

    override fun initData() {
        // Kept in mDisposable so onDestroy can end the subscription; a bus event of type 3 closes
        // this screen.
        mDisposable = RxBus.get().subscribe(RxSubinfo1::class.java, Consumer {
                    val bean = it as RxSubinfo1
                    when (bean.type) {

                        3 -> {
                            finish()
                        }
                        else -> {
                        }
                    }
                })
    }

    override fun initView() {
        MyUtils.iszc = true
        regToWx()
        findViewById<TextView>(R.id.toolbar_title).text = "充值"
        // Picks the selected-state icon by saved theme, and unknown values fall back to the same
        // icon as 0. The click handlers below repeat this choice.
        when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
            0 -> findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.ttlx_on)
            1 -> findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.red_xuanze_on)//红色
            2 -> findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.ttlx_on_green)//绿色
            else -> findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.ttlx_on)
        }
        // Selecting WeChat lights iv_2 and clears iv_3; the Alipay handler below mirrors this.
        findViewById<RelativeLayout>(R.id.ll_2).onClick {
            when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
                0 -> findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.ttlx_on)
                1 -> findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.red_xuanze_on)//红色
                2 -> findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.ttlx_on_green)//绿色
                else -> findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.ttlx_on)
            }
            findViewById<ImageView>(R.id.iv_3).setImageResource(R.drawable.ttlx_off)
            mType = "weixin"
        }
        findViewById<RelativeLayout>(R.id.ll_3).onClick {
            findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.ttlx_off)
            when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
                0 -> findViewById<ImageView>(R.id.iv_3).setImageResource(R.drawable.ttlx_on)
                1 -> findViewById<ImageView>(R.id.iv_3).setImageResource(R.drawable.red_xuanze_on)//红色
                2 -> findViewById<ImageView>(R.id.iv_3).setImageResource(R.drawable.ttlx_on_green)//绿色
                else -> findViewById<ImageView>(R.id.iv_3).setImageResource(R.drawable.ttlx_on)
            }
            mType = "alipay"
        }

        findViewById<TextView>(R.id.tv_next_btn).onClick {

            var mAmount = ""
            // Takes the checked amount's label minus the currency suffix, so 100元 gives 100. If
            // nothing were checked, an empty string would be sent.
            mAdapter.data.indices.filter { mAdapter.data[it].ischeck }.forEach { mAmount = mAdapter.data[it].monye.replace("元", "") }
            mPresenter?.getrecharge(mType, mAmount)
        }

        // Three columns with vertical scrolling turned off, so the six amounts show as two fixed
        // rows.
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean = false
        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        // The first amount starts checked, so tapping next without a pick sends 50.
        mAdapter.replaceData(arrayListOf(MoneyBean("50元", true),
                MoneyBean("100元", false),
                MoneyBean("200元", false),
                MoneyBean("300元", false),
                MoneyBean("500元", false),
                MoneyBean("1000元", false))
        )
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_monye -> {
                    // Checks the tapped item and unchecks every other one, keeping exactly one
                    // selection. The full refresh lets the adapter redraw every enabled state.
                    mAdapter.data[position].ischeck = true
                    mAdapter.data.indices.filter { it != position }.forEach { mAdapter.data[it].ischeck = false }
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }


    data class MoneyBean(var monye: String, var ischeck: Boolean)

    // The bus subscription lives as long as this screen.
    private var mDisposable: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }
}
