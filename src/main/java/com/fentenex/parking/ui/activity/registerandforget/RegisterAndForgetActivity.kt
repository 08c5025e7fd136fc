/*
 * Runs one screen that either registers an account or resets a password, chosen by the "type"
 * intent extra ("1" or "2"). Taps on the send-code and submit buttons check the text fields, then
 * call the presenter, which reports back through the View callbacks. A successful code request
 * disables the send button and starts a countdown whose Disposable is held until onDestroy. A
 * successful registration opens a dialog that can log in with the entered credentials, and a
 * successful login saves the token and opens HomeActivity.
 */
package com.fentenex.parking.ui.activity.registerandforget

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import com.app.commonlibs.utils.SPUtil
import com.app.commonlibs.utils.ToastMgr
import com.app.ganggoubao.utils.onMClick
import com.app.youquanqianbao.youyuanqianbao.widget.DialogView
import com.privovel.newsongqian.utils.countDown
import com.fentenex.parking.AppManage
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.ui.activity.login.LoginActivity
import com.fentenex.parking.ui.home.HomeActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.register_and_forget_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class RegisterAndForgetActivity : MVPBaseActivity<RegisterAndForgetContract.View, RegisterAndForgetPresenter>(), RegisterAndForgetContract.View {


    /**
     * Set by onSuccessData so onDestroy can dispose the running countdown.
     */
    private var mDisposable: Disposable? = null

    /**
     * Read once, on first access; it is null when the extra is missing, and then neither when
     * block below matches, so taps do nothing past the empty-field checks.
     */
    private val mType: String? by lazy {
        intent.getStringExtra("type")
    }

    override fun getLayoutRes(): Int {

        return R.layout.register_and_forget_activity
    }


    override fun initData() {


    }

    override fun onForgetData() {

        ToastMgr.show("修改成功请重新登入")
        val loginIntent = Intent(this, LoginActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A negative request code means no result is delivered back here, so this works like a
            // plain start.
            startActivityForResult(loginIntent, -1, null)
        } else {
            startActivityForResult(loginIntent, -1)
        }

    }

    override fun onLoginData(token: String) {

        ToastMgr.show("登入成功")
        // Saved with the prefix already attached: a token abc is stored as "Bearer abc".
        SPUtil.put(App.sContext, "TOKEN", "Bearer $token")
        val homeIntent = Intent(this, HomeActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(homeIntent, -1, null)
        } else {
            startActivityForResult(homeIntent, -1)
        }
        AppManage.INSTANT.finishAllActivity()

    }

    override fun onRegisterData() {

        showDialogToast()


    }

    override fun onSuccessData() {

        // Disabled before the countdown starts so taps are ignored while it runs; onDefail enables
        // it again.
        sendcode.isEnabled = false
        mDisposable = sendcode.countDown()
    }

    override fun onDefail() {
        sendcode.isEnabled = true

    }

    override fun initView() {
        immersionBar.statusBarColor(R.color.transparent).fitsSystemWindows(false).init()

        // Only type "2" relabels the button and the password hint; type "1" keeps the layout's own
        // texts.
        if (mType == "2") {
            tv_btn.text = "确定"
            ed_paw.hint = "请输入新密码"
        }



        finish_btn.onClick {
            finish()
        }
        //注册登入以及修改密码
        tv_btn.onMClick {

            // Fields are checked in the order phone, code, password; the first empty one shows a
            // toast and nothing is sent.
            if (phone_num.text.toString().isEmpty()) {
                ToastMgr.show("请输入手机号")
            } else if (ed_sendcode.text.toString().isEmpty()) {
                ToastMgr.show("请输入验证码")

            } else if (ed_paw.text.toString().isEmpty()) {
                ToastMgr.show("请输入密码")

            } else {

                when (mType) {
                //注册登入
                    "1" -> {
                        // The two calls take their arguments in different orders: setregister
                        // takes the password before the code, setforget takes the code before the
                        // password.
                        mPresenter?.setregister(phone_num.text.toString(), ed_paw.text.toString(), ed_sendcode.text.toString())
                    }
                //忘记密码
                    "2" -> {
                        mPresenter?.setforget(phone_num.text.toString(), ed_sendcode.text.toString(), ed_paw.text.toString())
                    }
                }

            }

        }


        //发送验证码
        sendcode.onMClick {

            if (phone_num.text.toString().isEmpty()) {
                ToastMgr.show("请输入手机号")
            } else {
                // The screen's type is passed on unchanged as the type of the code request.
                when (mType) {
                    "1" -> {
                        mPresenter?.sendCode(phone_num.text.toString(), "1")

                    }
                    "2" -> {
                        mPresenter?.sendCode(phone_num.text.toString(), "2")

                    }

                }

            }


        }

    }

    /**
     * 注册成功后弹窗：直接登录或返回登录页
     */
    private fun showDialogToast() {
        DialogView(this).apply {
            setView(R.layout.dialog_toast_layout).setOnClickId(R.id.ck_sucess_tv, View.OnClickListener {
                // Reads the fields at tap time, so it logs in with whatever phone and password are
                // shown then; a success arrives in onLoginData.
                mPresenter?.getLogin(phone_num.text.toString(), ed_paw.text.toString())

            }).setOnClickId(R.id.bacck_btn, View.OnClickListener {
                val activity: Activity = this@RegisterAndForgetActivity
                val loginIntent = Intent(activity, LoginActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.startActivityForResult(loginIntent, -1, null)
                } else {
                    activity.startActivityForResult(loginIntent, -1)
                }


            }).show()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the countdown subscription along with the activity; it is null if no code was ever
        // requested successfully.
        mDisposable?.dispose()
    }
}
