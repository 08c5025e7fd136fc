/*
 * Shows the entry screen with login and register buttons, or skips straight to the home screen
 * when a stored token exists. initView marks the splash as seen, styles the status bar, wires both
 * buttons and then calls initData, so the token check runs last. Every path out starts the next
 * activity and then finishes this one, so Back will not return here. initDiWei sets up an AMap
 * client for high-accuracy updates every 2000 ms and starts it only once location permissions are
 * granted; results arrive in onLocationChanged.
 */
package com.fentenex.parking

import android.Manifest
import android.content.Intent
import android.widget.Button
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.commonlibs.utils.SPUtil
import com.fentenex.parking.app.App
import com.fentenex.parking.base.BaseActivity
import com.fentenex.parking.ui.activity.login.LoginActivity
import com.fentenex.parking.ui.activity.registerandforget.RegisterAndForgetActivity
import com.fentenex.parking.ui.home.HomeActivity
import com.fentenex.parking.utils.getToken
import com.fentenex.parking.utils.log
import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast
import java.text.SimpleDateFormat
import java.util.Date

class SplaseActivity : BaseActivity(), AMapLocationListener {

    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    //定位回调
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            // An errorCode of 0 means the fix succeeded; any other code goes to the else branch,
            // which logs the code and errorInfo.
            if (amapLocation!!.errorCode == 0) {
                //可在其中解析amapLocation获取相应内容。
                val locationType = amapLocation!!.locationType//获取当前定位结果来源，如网络定位结果，详见定位类型表
                val latitude = amapLocation!!.getLatitude()//获取纬度
                val longitude = amapLocation!!.getLongitude()//获取经度
                val accuracy = amapLocation!!.accuracy//获取精度信息
                val city = amapLocation!!.city
                // The fields are read and the time is formatted, but nothing is stored or passed
                // on, so a successful fix has no further effect here.
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(amapLocation!!.time)
                df.format(date)//定位时间
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                log("AmapError location Error, ErrCode:" + "\"" + amapLocation.errorCode.toString() + ", errInfo:" + amapLocation.errorInfo)
            }
        }
    }

    override fun getLayoutRes() = R.layout.splase_activity

    override fun initData() {
        // 登录了自动进入主页面, 否则 提示登录或注册
        val token = App.sContext.getToken()
        // A null or zero-length token keeps the user on this screen; any other value counts as
        // logged in.
        if (!token.isNullOrEmpty()) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    override fun initView() {
        // 关闭splase
        SPUtil.put(this, "IsOne", true)

        immersionBar
                .statusBarColor(R.color.transparent)
                .fitsSystemWindows(false)
                .init()
        findViewById<Button>(R.id.login_btn).onClick {
            startActivity(Intent(this@SplaseActivity, LoginActivity::class.java))
            finish()
        }
        findViewById<Button>(R.id.register).onClick {
            // 跳转登录注册页面
            val intent = Intent(this@SplaseActivity, RegisterAndForgetActivity::class.java)
            // The extra is the string "1", not an Int, so the receiving side must read it as a
            // string.
            intent.putExtra("type", "1")
            startActivity(intent)
            finish()
        }

        // Runs after the buttons are wired, so a logged-in user is redirected even though the
        // listeners were already set.
        initData()
    }

    private fun initDiWei(){
        val mlocationClient = AMapLocationClient(this)
        mlocationClient.setLocationListener(this)
        var mLocationOption = AMapLocationClientOption()
        //高精度模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //最小间隔时间
        mLocationOption.interval = 2000
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption)

        Gota.Builder(this)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_NETWORK_STATE)
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestCode: Int, response: GotaResponse) {
                        // Location starts only if every requested permission was granted; a
                        // partial grant shows the toast and no updates arrive.
                        if (response.isAllGranted) {
                            //所有权限通过
                            mlocationClient.startLocation()
                        } else {
                            toast("未同意定位权限")
                        }
                    }
                }).check()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call makes this a no-op when the field holds null.
        mlocationClient?.onDestroy()
    }


}
