/*
 * Main screen of the parking app: a ViewPager of four fragments switched by a bottom navigation
 * bar, plus one high-accuracy location fix. initView sets up the status bar and the navigation
 * bar, builds the pager in initData, then configures the AMap client in initDiWei. The client
 * starts only after the Gota permission check passes. A successful fix is posted on RxBus as an
 * RxSubinfo carrying the city name run through Utils.getPingYin and the coordinates as strings,
 * and the client is destroyed in onDestroy.
 */
package com.fentenex.parking

import android.Manifest
import android.view.MenuItem
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.commonlibs.bean.RxSubinfo
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.Utils
import com.fentenex.parking.adapter.FragmentAdapter
import com.fentenex.parking.base.BaseActivity
import com.fentenex.parking.ui.fragment.history.HistoryFragment
import com.fentenex.parking.ui.fragment.home.HomeFragment
import com.fentenex.parking.ui.fragment.me.MeFragment
import com.fentenex.parking.ui.fragment.service.ServiceFragment
import com.fentenex.parking.utils.BottomNavigationViewHelper
import com.fentenex.parking.utils.log
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_main.*
import net.alhazmy13.gota.Gota
import org.jetbrains.anko.toast

class MainActivity : BaseActivity(), AMapLocationListener {
    private var mItemMenu: MenuItem? = null
    /**
     * Created in initDiWei and released in onDestroy; this activity is its listener.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    override fun getLayoutRes(): Int = R.layout.activity_main

    override fun initData() {
        // Returning false leaves the tapped item unselected by the bar itself, so setMainPageItem
        // marks it checked by hand; each index must match the fragment order below.
        bottom_navigation.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.item_history -> setMainPageItem(2, it)
                R.id.item_home -> setMainPageItem(0, it)
                R.id.item_life -> setMainPageItem(1, it)
                R.id.item_me -> setMainPageItem(3, it)
            }
            false
        }
        val fragments = listOf(
                HomeFragment(),
                ServiceFragment(),
                HistoryFragment(),
                MeFragment())
        mFragmentAdapter = FragmentAdapter(supportFragmentManager, fragments)
        viewMain.adapter = mFragmentAdapter
        // With four pages, a limit of 3 keeps every fragment alive on either side of the current
        // one.
        viewMain.offscreenPageLimit = 3
        setMainPageItem(0, mItemMenu)
    }
    private var mFragmentAdapter: FragmentAdapter? = null

    private fun setMainPageItem(index: Int, item: MenuItem?) {
        viewMain.currentItem = index
        // When item is null, only the page changes and the bar's checked item is left as it is.
        item?.isChecked = true
    }

    override fun initView() {
        immersionBar.statusBarColor(R.color.transparent).fitsSystemWindows(false).init()
        BottomNavigationViewHelper.disableShiftMode(bottom_navigation)
        initData()
        initDiWei()
    }

    private fun initDiWei() {
        mlocationClient = AMapLocationClient(this)
        mLocationOption = AMapLocationClientOption();
        mlocationClient!!.setLocationListener(this)
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        // Requests a single fix rather than continuous updates.
        mLocationOption!!.isOnceLocation = true
        mLocationOption!!.interval = 2000
        mlocationClient!!.setLocationOption(mLocationOption)
        // Location starts only if both permissions are granted; otherwise a toast says location
        // permission was refused.
        Gota.Builder(this)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE)
                .requestId(1)
                .setListener { _, response ->
                    if (response.isAllGranted) {
                        mlocationClient!!.startLocation()
                    } else {
                        toast("未同意定位权限")
                    }
                }
                .check()

    }


    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            // An errorCode of 0 marks a successful fix; any other code is logged with its
            // errorInfo.
            if (amapLocation.errorCode == 0) {
                amapLocation.locationType//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.latitude//获取纬度
                amapLocation.longitude//获取经度
                amapLocation.accuracy//获取精度信息
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(amapLocation.time)
                df.format(date)//定位时间

                // The city has "市" stripped first, so "北京市" becomes "北京" before it reaches
                // Utils.getPingYin.
                RxBus.get().post(RxSubinfo(1, Utils.getPingYin(amapLocation.city.replace("市", "")), amapLocation.latitude.toString(), amapLocation.longitude.toString()))
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                log("AmapError location Error, ErrCode:\"" + amapLocation.errorCode.toString() + ", errInfo:" + amapLocation.errorInfo)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁定位客户端之后，若要重新开启定位请重新New一个AMapLocationClient对象。
        if (mlocationClient != null) {
            // The client exists only once initDiWei has run, hence the null check.
            mlocationClient?.onDestroy()
        }
    }
}
