/*
 * Shows one parking bill from the PayBean passed in the intent and drives its payment. Tapping pay
 * opens PayDialogActivity, and its result picks a payment channel. The presenter then requests an
 * order, and onSuccessdata hands it to Alipay, the WeChat SDK, or ConfirmOrderActivity for
 * balance. A bus event of type 2 also leads to ConfirmOrderActivity. The WeChat api is set up in
 * initView and the bus subscription in initData.
 */
package com.fentenex.parking.ui.activity.pay

import android.content.Intent
import android.os.Build

import com.app.commonlibs.bean.RxSubinfo1
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.witget.PhotoViewActivity
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.bean.PayBean
import com.fentenex.parking.module.apibean.OrderInfo
import com.fentenex.parking.ui.activity.PayDialogActivity
import com.fentenex.parking.ui.activity.confirmorder.ConfirmOrderActivity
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

import kotlinx.android.synthetic.main.pay_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 支付界面
 */
class PayActivity : MVPBaseActivity<PayContract.View, PayPresenter>(), PayContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.pay_activity
    }

    /**
     * The launching intent must carry a PayBean under "data". Otherwise the cast throws on first
     * access, which happens in initView.
     */
    private val mData: PayBean by lazy {
        intent.getSerializableExtra("data") as PayBean
    }
    /**
     * Set by regToWx from initView. A weixin order arriving before that would hit an uninitialized
     * property.
     */
    private lateinit var api: IWXAPI

    override fun onSuccessdata(data: OrderInfo) {
        log("WXQQ=${data.type}")
        when (data.type) {
            "alipay" -> {
                AliPayUtils().getAlipay(data.orderinfo, this, 1)
            }
            "weixin" -> {
                // orderinfo is a JSON string whose partnerid, prepayid, noncestr, timestamp and
                // sign fields are copied into the WeChat pay request below.
                val obj = Gson().fromJson(data.orderinfo, Data::class.java)
                log("obj=$obj")
                val request = PayReq().apply {
                    appId = "WECHAT_APP_ID_PLACEHOLDER"
                    partnerId = obj.partnerid
                    prepayId = obj.prepayid
                    packageValue = "Sign=WXPay"
                    nonceStr = obj.noncestr
                    timeStamp = obj.timestamp
                    sign = obj.sign
                }
                api.sendReq(request)
            }
            "balance" -> {
                // Balance payment needs no outside app: the same PayBean goes to
                // ConfirmOrderActivity and this screen closes. A negative request code means no
                // result comes back here.
                Intent(this, ConfirmOrderActivity::class.java).apply {
                    putExtra("data", mData)
                }.also {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivityForResult(it, -1, null)
                    } else {
                        startActivityForResult(it, -1)
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Creates the WeChat API handle and registers the app with WeChat, so that sendReq in
     * onSuccessdata can start a payment.
     */
    fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true)
        // 将该app注册到微信
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER")
    }

    override fun initData() {
        // Listens on the shared RxBus for RxSubinfo1 events. Type 2 leads to the same
        // confirm-and-finish step as a balance payment, and other types are ignored.
        mDisposable = RxBus.get().subscribe(RxSubinfo1::class.java, Consumer<Any> {
            val bean = it as RxSubinfo1
            when (bean.type) {
                2 -> {
                    Intent(this, ConfirmOrderActivity::class.java).apply {
                        putExtra("data", mData)
                    }.also {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            startActivityForResult(it, -1, null)
                        } else {
                            startActivityForResult(it, -1)
                        }
                        finish()
                    }
                }
            }
        })
    }

    override fun initView() {
        MyUtils.iszc = false
        regToWx()
        toolbar_title.text = "支付"
        tv_xfje.text = mData.xfmoney
        tv_car_num.text = mData.carNumber
        tv_rctime.text = mData.jcTime
        tv_tctime.text = mData.tcTime
        // Opens PayDialogActivity with the balance amount under request code 0. Its reply arrives
        // in onActivityResult.
        tv_pay_btn.onClick {
            Intent(this@PayActivity, PayDialogActivity::class.java).apply {
                putExtra("money", mData.yemoney)
            }.also {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(it, 0, null)
                } else {
                    startActivityForResult(it, 0)
                }
            }
        }
        iv_img.onClick {
            PhotoViewActivity.startPhotoView(this@PayActivity, arrayListOf(mData.iv_img), 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 0 with an Intent triggers payment. The "type" extra maps to a
        // channel: "1" becomes weixin, "2" becomes alipay, and anything else, including a missing
        // extra, becomes balance. For example, "2" calls getPay("alipay", id).
        if (resultCode == 0 && data != null) {
            val type = when (data.getStringExtra("type")) {
                "1" -> "weixin"
                "2" -> "alipay"
                else -> "balance"
            }
            mPresenter?.getPay(type, mData.id)
        }
    }

    // The bus subscription lives as long as this screen.
    private var mDisposable: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops bus events from starting ConfirmOrderActivity after this screen is gone.
        mDisposable?.dispose()
    }
}
