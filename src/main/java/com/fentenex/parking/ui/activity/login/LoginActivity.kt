/*
 * Drives the login screen. It switches between a password form and a verification-code form,
 * checks the phone number and the active form's input, and passes requests to LoginPresenter
 * through mPresenter. The presenter answers through the View callbacks: onSuccessData starts the
 * resend countdown, onDefail re-enables the send button, and onLoginData stores the token and
 * moves on to HomeActivity. Whether SendLayout is shown is the shared state that decides which
 * form btn_tv submits. The countdown subscription is kept in mDisposable and disposed in
 * onDestroy.
 */
package com.fentenex.parking.ui.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.util.TypedValue

import com.app.commonlibs.utils.SPUtil
import com.app.commonlibs.utils.ToastMgr
import com.privovel.newsongqian.utils.countDown
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.AppManage
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.ui.activity.registerandforget.RegisterAndForgetActivity
import com.fentenex.parking.ui.home.HomeActivity

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.login_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class LoginActivity : MVPBaseActivity<LoginContract.View, LoginPresenter>(), LoginContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.login_activity
    }

    /**
     * Disables the send button while the countdown runs so another code can't be requested, and
     * keeps the returned Disposable so onDestroy can stop it.
     */
    override fun onSuccessData() {
        tv_sendcode.isEnabled = false
        mDisposable = tv_sendcode.countDown()
    }

    /**
     * Re-enables the send button after a failed send so the user can try again.
     */
    override fun onDefail() {
        tv_sendcode.isEnabled = true
    }

    override fun onLoginData(token: String) {
        ToastMgr.show("登入成功")
        // The token is saved with a "Bearer " prefix, so a token "abc" is stored as "Bearer abc"
        // under the "TOKEN" key.
        SPUtil.put(App.sContext, "TOKEN", "Bearer $token")
        // requestCode -1: started without waiting for a result
        val intent = Intent(this, HomeActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
        // HomeActivity is started first, and only then are the activities tracked by AppManage
        // finished.
        AppManage.INSTANT.finishAllActivity()
    }

    private var mDisposable: Disposable? = null
    @SuppressLint("ResourceAsColor")
    override fun initView() {
        immersionBar
                .statusBarColor(R.color.transparent)
                .fitsSystemWindows(false)
                .init()
        // This tab enlarges tv_mm and view1 and gives them the theme colour, greys out the other
        // tab and shows PawLayout. layout2 does the mirror image. The SendLayout visibility set
        // here is what btn_tv later reads.
        layout1.onClick {
            tv_mm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
            tv_mm.setTextColor(resources.getColor(getThemeColor()))
            view1.setBackgroundColor(resources.getColor(getThemeColor()))
            tv_yzm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            tv_yzm.setTextColor(resources.getColor(R.color.color_999))
            view2.setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
            PawLayout.isShow(true)
            SendLayout.isShow(false)
        }
        layout2.onClick {
            tv_yzm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
            tv_yzm.setTextColor(resources.getColor(getThemeColor()))
            view2.setBackgroundColor(resources.getColor(getThemeColor()))
            tv_mm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            tv_mm.setTextColor(resources.getColor(R.color.color_999))
            view1.setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
            PawLayout.isShow(false)
            SendLayout.isShow(true)
        }
        register_btn.onClick {
            val intent = Intent(this@LoginActivity, RegisterAndForgetActivity::class.java)
            // The "type" extra tells this launch ("1") apart from the forget_btn launch ("2") of
            // the same activity.
            intent.putExtra("type", "1")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        forget_btn.onClick {
            val intent = Intent(this@LoginActivity, RegisterAndForgetActivity::class.java)
            intent.putExtra("type", "2")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        finish_btn.onClick {
            finish()
        }
        tv_sendcode.onClick {
            if (phone_num.text.toString().isEmpty()) {
                ToastMgr.show("手机号不能为空")
                return@onClick
            }
            // Only an empty phone number is rejected before the request, and "4" is passed through
            // unchanged.
            mPresenter?.sendCode(phone_num.text.toString(), "4")
        }
        btn_tv.onClick {
            if (phone_num.text.toString().isEmpty()) {
                ToastMgr.show("手机号不能为空")
                return@onClick
            }
            // The visible form decides the branch: a hidden SendLayout means password login.
            when (SendLayout.isShow) {
                false -> {
                    if (ed_paw.text.toString().isEmpty()) {
                        ToastMgr.show("密码不能为空")
                        return@onClick
                    }
                    // This length check runs after the empty check, so "12345" is rejected and
                    // "123456" passes.
                    if (ed_paw.text.toString().length < 6) {
                        ToastMgr.show("密码长度不够")
                        return@onClick
                    }
                    mPresenter?.pawLogin(phone_num.text.toString(), ed_paw.text.toString())
                }
                true -> {
                    if (ed_sendcode.text.toString().isEmpty()) {
                        ToastMgr.show("验证码不能为空")
                        return@onClick
                    }
                    // This branch also calls pawLogin, passing the code where the password branch
                    // passes the password.
                    mPresenter?.pawLogin(phone_num.text.toString(), ed_sendcode.text.toString())
                }
            }

        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Null-checked because mDisposable is set only after onSuccessData has run.
        mDisposable?.dispose()
    }
}
