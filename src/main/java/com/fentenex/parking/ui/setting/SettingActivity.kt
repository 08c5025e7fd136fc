/*
 * Builds the settings screen: initView sets the title and the version label, then attaches click
 * handlers that open the password reset flow, web pages, a theme screen or a logout confirmation
 * dialog. Confirming logout overwrites the stored TOKEN, starts LoginActivity from the application
 * context and then asks AppManage to finish every activity it tracks.
 */
package com.fentenex.parking.ui.setting

import android.content.Intent
import android.os.Build
import android.widget.TextView

import com.app.commonlibs.utils.DialogUtils
import com.app.commonlibs.utils.SPUtil
import com.app.commonlibs.utils.Utils
import com.app.ganggoubao.utils.onMClick
import com.fentenex.medicalcircle.base.BaseWebActivity
import com.fentenex.parking.AppManage
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.ui.ReplaceThemeActivity
import com.fentenex.parking.ui.activity.login.LoginActivity
import com.fentenex.parking.ui.activity.registerandforget.RegisterAndForgetActivity

import kotlinx.android.synthetic.main.setting_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class SettingActivity : MVPBaseActivity<SettingContract.View, SettingPresenter>(),SettingContract.View{
    override fun initData() {

    }
    override fun getLayoutRes(): Int = R.layout.setting_activity
    override fun initView() {
        toolbar_title.text="设置"


        // The bbh view shows the version name that Utils reads for this context.
        bbh.text=Utils().getVersionName(this)

        foget_btn.onClick {
            //忘记密码
            val intent = Intent(this@SettingActivity, RegisterAndForgetActivity::class.java)
            // The "type" extra with value "2" is the only data passed to RegisterAndForgetActivity
            // from this screen.
            intent.putExtra("type", "2")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A negative request code means no result comes back to onActivityResult, so this
                // behaves like a plain start; the overload with an options Bundle exists only from
                // API 16, hence the version check.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        gywm.onClick {
            BaseWebActivity.start(this@SettingActivity,"关于我们","https://www.baidu.com")
        }

        yhxy.onClick {
            BaseWebActivity.start(this@SettingActivity,"关于我们","https://www.baidu.com")
        }

        finish_btn.onClick {
            showDialogToast()
        }

        ghpf.onMClick {
            val intent = Intent(this@SettingActivity, ReplaceThemeActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The same pattern as the reset button: request code -1 returns no result.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
    }

    private fun showDialogToast(){
        // One DialogUtils instance inflates the layout and another shows it. The buttons are
        // looked up on that same view, and ?. skips a handler if an id is missing.
        var view= DialogUtils().setLayouy(this,R.layout.dialog_toast_layout_4)
        val dialog = DialogUtils().setShowDialog(this,view)
        view.findViewById<TextView>(R.id.dialog_toast_4_left_btn)?.onClick {
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.dialog_toast_4_right_btn)?.onClick {
            dialog.dismiss()
            //清空本地数据
            SPUtil.put(App.sContext, "TOKEN", "")
            //跳转登录页面
            val intent = Intent(App.sContext, LoginActivity::class.java)
            // An activity started from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.sContext.startActivity(intent)


            //退出整个APP
            AppManage.INSTANT.finishAllActivity()
        }
    }
}
