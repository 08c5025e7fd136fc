/*
 * Starts an Alipay payment on a background thread and reports the outcome on the handler's thread.
 * getAlipay stores the caller's type, runs PayTask.payV2 off the calling thread, and posts the
 * result map to mHandler tagged with SDK_PAY_FLAG. The handler wraps the map in PayResult. On
 * success it shows a toast and posts an RxSubinfo1 event whose code depends on the stored type;
 * otherwise it shows the result memo.
 */
package com.fentenex.parking.utils

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.alipay.sdk.app.PayTask
import com.app.commonlibs.bean.RxSubinfo1
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.ToastMgr

class AliPayUtils {
    /**
     * Tags payment results so handleMessage can tell them apart; messages with any other what are
     * ignored.
     */
    private val SDK_PAY_FLAG = 1
    /**
     * Set by getAlipay and read only when a result arrives, to choose which event to post.
     */
    private var mType: Int = 0
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * handleMessage runs there, not on the payment thread.
     */
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == SDK_PAY_FLAG) {
                val payResult = PayResult(msg.obj as Map<String, String>)
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult()// 同步返回需要验证的信息
                val resultStatus = payResult.getResultStatus()
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    when (mType) {
                        1 -> {
                            ToastMgr.show("支付成功")
                            RxBus.get().post(RxSubinfo1(2))
                        }
                        2 -> {
                            ToastMgr.show("支付成功")
                            RxBus.get().post(RxSubinfo1(3))

                        }
                    }
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    ToastMgr.show(payResult.getMemo().toString())
                }
            }
        }

    }

    fun getAlipay(orderinfo: String, activity: Activity, type: Int) {
        mType = type
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            // Runs on the worker thread; the map it returns becomes msg.obj and is cast back to a
            // map in handleMessage.
            val result = alipay.payV2(orderinfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            // Hands the result back to the handler's thread, where the toast and RxBus post
            // happen.
            mHandler.sendMessage(msg)
        }
        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}
