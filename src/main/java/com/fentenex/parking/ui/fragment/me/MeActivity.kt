/*
 * Shows the signed-in user's profile summary and acts as a hub that opens the related account
 * screens. Each time the screen returns to the foreground, onResume asks the network layer for
 * user info on an IO thread and fills the avatar, balance, secret-free-payment status and name on
 * the main thread. initView only wires click handlers, each of which starts another activity. The
 * wallet handler reads the balance text that onResume wrote, so what it passes depends on whether
 * that request has already finished.
 */
package com.fentenex.parking.ui.fragment.me

import android.content.Intent
import android.os.Build

import com.app.ganggoubao.utils.onMClick
import com.fentenex.medicalcircle.utils.setCircleUrl
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.ResultUserInfo
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import com.fentenex.parking.ui.activity.carmanage.CarManageActivity
import com.fentenex.parking.ui.activity.invoice.InvoiceActivity
import com.fentenex.parking.ui.activity.mycollection.MyCollectionActivity
import com.fentenex.parking.ui.activity.userinfo.UserInfoActivity
import com.fentenex.parking.ui.fragment.history.HistoryActivity
import com.fentenex.parking.ui.mywallet.MyWalletActivity
import com.fentenex.parking.ui.nosecretpay.NoSecretPayActivity
import com.fentenex.parking.ui.recharge.RechargeActivity
import com.fentenex.parking.ui.setting.SettingActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.me_fragment.*

class MeActivity : MVPBaseActivity<MeContract.View, MePresenter>(), MeContract.View {
    // Fetching here rather than in initView re-reads the profile after any child screen closes, so
    // edits made there show up without a result callback.
    override fun onResume() {
        super.onResume()
        var getuserInfo = NetWorkFactory.get().getuserInfo()
        // Work is subscribed and unsubscribed on the IO scheduler but observed on the main thread,
        // because doOnNext touches views.
        getuserInfo.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ResultUserInfo>() {
                    override fun doOnNext(data: ResultUserInfo?, code: String, msg: String) {
                        if (null != data) {
                            // An empty or null avatar URL skips the load, leaving whatever image
                            // the view already holds.
                            if (!data.head_img.isNullOrEmpty())
                                iv_icon.setCircleUrl(data.head_img)
                            tv_finance.text = data.finance
                            // Only the exact string "0" shows "not enabled"; any other value,
                            // including null, shows "enabled", because Kotlin's nullable equals
                            // returns false for null.
                            tv_mm.text = if (data.is_secret_free.equals("0")) "未开通" else "已开通"
                            tv_name.text = data.username
                        }
                    }

                    override fun doOnNoData() {
                    }
                })
    }


    override fun getLayoutRes(): Int = R.layout.me_fragment


    // Data loading lives in onResume instead, so this hook has nothing to do.
    override fun initData() {
    }

    override fun initView() {
        toolbar_title.text = "我的"


        tv_clgl.onMClick {
            var intent = Intent(this@MeActivity, CarManageActivity::class.java)
            // The overload taking an options Bundle exists only from API 16 (JELLY_BEAN), hence
            // the version branch repeated in every handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A negative request code means Android returns no result, so this behaves like a
                // plain startActivity and onActivityResult is never called for these launches.
                startActivityForResult(intent, -1, null)

            } else {
                startActivityForResult(intent, -1)

            }

        }
        tv_wyfp.onMClick { var intent = Intent(this@MeActivity, InvoiceActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)

            } else {
                startActivityForResult(intent, -1)

            }

        }
        tv_tcjl.onMClick { var intent = Intent(this@MeActivity, HistoryActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)

            } else {
                startActivityForResult(intent, -1)

            }
        }
        tv_wdsc.onMClick {
            var intent = Intent(this@MeActivity, MyCollectionActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)

            } else {
                startActivityForResult(intent, -1)

            }

        }

        ed_info_btn.onMClick {
            var intent = Intent(this@MeActivity, UserInfoActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)

            } else {
                startActivityForResult(intent, -1)

            }
        }
        setting.onMClick{
            var intent=Intent(this@MeActivity,SettingActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)

            } else {
                startActivityForResult(intent, -1)

            }
        }
        ll_mm.onMClick {
            var intent=Intent(this@MeActivity,NoSecretPayActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)

            } else {
                startActivityForResult(intent, -1)

            }
        }
        ll_yecz.onMClick {
            var intent=Intent(this@MeActivity,RechargeActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)

            } else {
                startActivityForResult(intent, -1)

            }
        }
        ll_wdqb.onMClick {
            var intent=Intent(this@MeActivity,MyWalletActivity::class.java).apply {
                // The balance is copied from the label as displayed, not from the response object;
                // if onResume's request has not returned yet, the wallet receives the layout's
                // default text.
                putExtra("finance",tv_finance.text.toString())
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)

            } else {
                startActivityForResult(intent, -1)

            }
        }

    }
}
