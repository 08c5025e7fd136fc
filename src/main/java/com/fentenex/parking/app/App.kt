/*
 * Application subclass that, at process start, stores itself in companion statics for code without
 * a Context. It installs the default SmartRefreshLayout header and footer factories. It then
 * starts the toast helper, crash reporting and the Meiqia chat SDK. Both statics are lateinit, so
 * reading them before onCreate has run throws.
 */
package com.fentenex.parking.app

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDexApplication
import android.util.Log

import com.app.commonlibs.utils.ToastMgr
import com.fentenex.parking.R
import com.fentenex.parking.utils.log
import com.meiqia.core.callback.OnInitCallback
import com.meiqia.meiqiasdk.util.MQConfig
import com.pgyersdk.crash.PgyCrashManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class App : MultiDexApplication(){
    override fun onCreate() {
        super.onCreate()
        Log.e("app","运行了吗")
        sContext = this
        sApplication = this
        initRefresh()
        ToastMgr.init(this)
        //蒲公英统计分析
        PgyCrashManager.register(this)
        // The callback only logs the result, so a failed chat SDK init does not stop app startup.
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", object :OnInitCallback{
            override fun onSuccess(clientId: String) {
                log("init=success")
            }

            override fun onFailure(code: Int, message: String) {
                log("init=failure" )
            }

        })
    }

    /*初始化smartRefresh*/
    private fun initRefresh() {
        // These factories are global defaults, used by every SmartRefreshLayout created afterwards
        // that sets no header or footer of its own. The header factory also sets the layout's
        // primary colours.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, layout ->
            layout.setPrimaryColorsId(R.color.color_F2F2F2, R.color.color_555)
            return@setDefaultRefreshHeaderCreater ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreater { context, layout ->
            ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate)
        }

    }

    companion object {
        lateinit var sContext: Context
        lateinit var sApplication: Application
    }

}
