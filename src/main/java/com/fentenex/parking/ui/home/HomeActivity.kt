/*
 * The home screen of the parking app, acting as the presenter's view and as the AMap location
 * listener. The presenter's callbacks fill a banner, a rolling news strip, cached user info and an
 * order list. A one-shot location fix is saved to SPUtil and used as extras when opening the map
 * or list search. Three tab buttons share one recyclerview: the disabled button marks the active
 * tab, tck shows orders through mAdapter, and gsglk/cdk show the plates copied from the last order
 * reply through mAdapter1. onResume refreshes user info, refreshes orders only while tck is
 * active, and reloads when the stored theme differs from the one captured in initView.
 */
package com.fentenex.parking.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.commonlibs.utils.DialogUtils
import com.app.commonlibs.utils.SPUtil
import com.app.commonlibs.witget.PhotoViewActivity
import com.app.ganggoubao.utils.onMClick
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.bean.PayBean
import com.fentenex.parking.module.apibean.ListData
import com.fentenex.parking.module.apibean.NewListData
import com.fentenex.parking.module.apibean.ResultOrderList
import com.fentenex.parking.module.apibean.ResultOrderListBean
import com.fentenex.parking.module.apibean.ResultUserInfo
import com.fentenex.parking.ui.activity.InformationActivity
import com.fentenex.parking.ui.activity.citylist.CityListActivity
import com.fentenex.parking.ui.activity.map.MapActivity
import com.fentenex.parking.ui.activity.parkinlist.ParkinListActivity
import com.fentenex.parking.ui.activity.pay.PayActivity
import com.fentenex.parking.ui.fragment.me.MeActivity
import com.fentenex.parking.ui.fragment.service.ServiceActivity
import com.fentenex.parking.ui.help.helpcore.HelpCoreActivity
import com.fentenex.parking.ui.mywallet.MyWalletActivity
import com.fentenex.parking.utils.log
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.home_activity.*
import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class HomeActivity : MVPBaseActivity<HomeContract.View, HomePresenter>(), HomeContract.View, AMapLocationListener {

    /**
     * Set to false by tv_zcw and true by tv_qcd just before the shared dialog opens, then sent as
     * the "iscd" extra: "1" when true, "" when false.
     */
    var iscz = false

    /**
     * Set to 1 by gsglk and 2 by cdk before mAdapter1 is refilled, so convert reads the new value
     * when it binds; 0 leaves tv_car_name_1 as the layout sets it.
     */
    private var mCarType = 0

    private var mLocationOption: AMapLocationClientOption? = null
    private var mlocationClient: AMapLocationClient? = null

    data class CarBean(var carnum: String, var isxny: Boolean)

    /**
     * Cleared and refilled on every order reply, so the card tabs always show the plates of the
     * most recent reply, in the same order as the order rows.
     */
    private var mNumList = ArrayList<CarBean>()

    /**
     * Both stay "" until a successful fix arrives, and getShowDialog passes them as they are, so
     * an early tap sends empty strings.
     */
    var latitude: String = ""
    var longitude: String = ""

    override fun getLayoutRes(): Int = R.layout.home_activity

    private var iv_icon = ""
    var finance = ""
    private var is_secret_free: String = ""

    /**
     * One instance reused for every payment: yemoney comes from onUserInfoData, and the other
     * fields are overwritten from the tapped order before PayActivity starts.
     */
    private var mPayBean = PayBean()

    override fun onNewsListData(data: NewListData) {
        initNewItems(data.list.map { it.title })
    }

    override fun onBannerData(data: ListData) {
        initBanner(data.list)
    }

    var code = ""

    override fun onSuccessData(data: ResultOrderList) {
        mNumList.clear()
        // The adapter is set again because the card tabs swap mAdapter1 into the same list; a late
        // reply leaves a card tab's list in place.
        if (!tck.isEnabled) recyclerview.adapter = mAdapter
        // Each order adds one CarBean, so three orders give three plate rows when a card tab is
        // opened later.
        mAdapter.replaceData(data.list)
        data.list.forEach {
            mNumList.add(CarBean(it.licence_plate_id, it.is_new_energy))
        }
    }

    override fun onUserInfoData(data: ResultUserInfo) {
        log("WXQ=$data")
        iv_icon = data.head_img
        finance = data.finance
        is_secret_free = data.is_secret_free
        mPayBean.yemoney = data.finance
        // The balance is also stored under "mfinance" so it can be read from preferences outside
        // this screen.
        SPUtil.put(this@HomeActivity, "mfinance", data.finance)
    }

    /**
     * Banner and news load once per creation; user info and orders are fetched in onResume
     * instead, so they refresh after every return from another screen.
     */
    override fun initData() {
        mPresenter?.getBanner()
        mPresenter?.getNewsList()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.getUserInfo()
        if (!tck.isEnabled)
            mPresenter?.getOrderlist()
        // mType holds the theme read in initView; if a launched screen changed "THEMETYPE",
        // reload() is called.
        if (mType != SPUtil.getInt(this, "THEMETYPE")) {
            this.reload()
        }
    }

    private var mType = 0
    override fun initView() {
        mType = SPUtil.getInt(this, "THEMETYPE")
        // 沉浸式管理
        immersionBar.statusBarColor(R.color.white).fitsSystemWindows(true).init()
        // Themes 0, 1 and 2 tint the logo blue, red and green; any other value leaves it untinted.
        when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
            0 -> {
                home_logo.setColorFilter(Color.argb(255, 72, 114, 255))
            }
            1 -> {
                home_logo.setColorFilter(Color.argb(255, 237, 62, 55))
            }
            2 -> {
                home_logo.setColorFilter(Color.argb(255, 49, 210, 147))
            }
        }
        initDiWei()
        // Returning false keeps the recyclerview from scrolling vertically by itself.
        recyclerview.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        tv_zcw.onMClick {
            iscz = false
            getShowDialog()
        }
        tv_qcd.onMClick {
            iscz = true
            getShowDialog()
        }

        tv_qcsh.onMClick {
            val intent = Intent(this@HomeActivity, ServiceActivity::class.java)
            // The three-argument overload with an options Bundle exists only from API 16. Both
            // branches pass request code -1, and a negative code means onActivityResult is never
            // called, so these launches behave like startActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        ll_icon.onClick {
            val intent = Intent(this@HomeActivity, MeActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        ll_help.onClick {
            val intent = Intent(this@HomeActivity, HelpCoreActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        ll_qb.onClick {
            val intent = Intent(this@HomeActivity, MyWalletActivity::class.java)
            intent.putExtra("finance", finance)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        dwcity.onClick {
            val intent = Intent(this@HomeActivity, CityListActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        tv_gd_btn.onClick {
            val intent = Intent(this@HomeActivity, InformationActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        // Selecting the orders tab does not change the adapter here: the adapter switches back to
        // mAdapter only when onSuccessData sees tck disabled.
        tck.onClick {
            tck.isEnabled = false
            gsglk.isEnabled = true
            cdk.isEnabled = true
            mPresenter?.getOrderlist()
        }
        // The card tabs make no request; they show the plates already in mNumList.
        gsglk.onClick {
            mCarType = 1
            tck.isEnabled = true
            gsglk.isEnabled = false
            cdk.isEnabled = true
            recyclerview.adapter = mAdapter1
            mAdapter1.replaceData(mNumList)
        }
        cdk.onClick {
            mCarType = 2
            tck.isEnabled = true
            gsglk.isEnabled = true
            cdk.isEnabled = false
            recyclerview.adapter = mAdapter1
            mAdapter1.replaceData(mNumList)
        }
        // Only mAdapter rows register child clicks, so taps on card-tab rows reach no handler;
        // position indexes mAdapter's current data.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
            // 车辆看图
                R.id.licence_plate_img -> {
                    PhotoViewActivity.startPhotoView(this, arrayListOf(mAdapter.getData()[position].enter_img), 0);
                }
                R.id.tv_qzf -> {
                    log("WXQ=" + mAdapter.getData()[position].id)
                    // Filling the shared bean from the tapped row keeps the balance set earlier by
                    // onUserInfoData; if user info has not arrived yet, yemoney keeps its
                    // PayBean() default.
                    val orderListBean = mAdapter.getData()[position]
                    mPayBean.id = orderListBean.id
                    mPayBean.xfmoney = orderListBean.total_price
                    mPayBean.tcTime = orderListBean.park_date_format_length
                    mPayBean.carNumber = orderListBean.licence_plate_id
                    mPayBean.iv_img = orderListBean.enter_img
                    mPayBean.jcTime = orderListBean.enter_at
                    val intent = Intent(this, PayActivity::class.java)
                    intent.putExtra("data", mPayBean)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivityForResult(intent, -1, null)
                    } else {
                        startActivityForResult(intent, -1)
                    }
                }

            }
        }
    }

    /**
     * Runs on every banner reply, reconfiguring the same view: paths are loaded with Glide through
     * toString(), pages advance every 3000 ms, and the empty listener makes taps do nothing.
     */
    private fun initBanner(list: List<String>) {
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setIndicatorGravity(BannerConfig.CENTER)
                .setImageLoader(object : ImageLoader() {
                    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                        Glide.with(context).load(path.toString()).into(imageView)
                    }
                })
        banner.setBannerAnimation(Transformer.Default)//设置动画

        banner.isAutoPlay(true)//轮播
        banner.setDelayTime(3000)//间隔
        banner.setImages(list)
        banner.start()
        banner.setOnBannerListener { }
    }

    /**
     * Titles roll two at a time and change every 2000 ms; the inline notes say setEndText and
     * setLayoutResource must be called together.
     */
    private fun initNewItems(list: List<String>) {
        rtv_temp.setAppearCount(2)
                .setInterval(2000L)
                .setOrderVisible(false)
                .setEndText("", false)              //需要调用 setLayoutResource()
                .setLayoutResource(R.layout.item_roll_text_view1)   //需要调用 setEndText()
                .setRollDirection(0)
                .refreshData(list)
    }

    /**
     * Builds the client for a single high-accuracy fix, since isOnceLocation is true. Location
     * starts only after Gota reports both permissions granted; otherwise a toast is shown and the
     * coordinates stay empty.
     */
    private fun initDiWei() {
        //初始化定位
        mlocationClient = AMapLocationClient(this)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位回调监听
        mlocationClient?.setLocationListener(this)
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption?.interval = 2000
        mLocationOption?.isOnceLocation = true
        //给定位客户端对象设置定位参数
        mlocationClient?.setLocationOption(mLocationOption)
        Gota.Builder(this)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE)
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestId: Int, gotaResponse: GotaResponse) {
                        if (gotaResponse.isAllGranted) {
                            //启动定位
                            mlocationClient?.startLocation()
                        } else toast("未同意定位权限")
                    }
                }).check()
    }

    /**
     * 定位监听
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // A null result or a non-zero errorCode leaves the previous values; an error is only
        // logged.
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                // replace removes every 市 in the name, not only a trailing one; the unmodified
                // city name is what gets saved under "city".
                dwcity.text = amapLocation.city.replace("市", "")
                latitude = amapLocation.latitude.toString()
                longitude = amapLocation.longitude.toString()
                SPUtil.put(App.sContext, "latitude", latitude)
                SPUtil.put(App.sContext, "longitude", longitude)
                // adCode is kept for the map screen; the list screen is opened without it.
                code = amapLocation.adCode
                SPUtil.put(App.sContext, "city", amapLocation.city)
            } else {
                log("AmapError location Error, ErrCode:\"" + amapLocation.errorCode
                        + ", errInfo:" + amapLocation.errorInfo)
            }
        }
    }

    /**
     * A new dialog is built on each call. Both options pass the current coordinates and the iscz
     * flag, and dismiss the dialog after launching.
     */
    private fun getShowDialog() {
        val view = DialogUtils().setLayouy(this, R.layout.home_diaolog_layout)
        val show = DialogUtils().setShowDialog(this, view)
        view?.findViewById<TextView>(R.id.tv_dtcz)?.onClick {
            val intent = Intent(this@HomeActivity, MapActivity::class.java)
            intent.putExtra("latitude", latitude)
            intent.putExtra("longitude", longitude)
            intent.putExtra("code", code)
            intent.putExtra("iscd", if (iscz) "1" else "")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
            show.dismiss()
        }
        view?.findViewById<TextView>(R.id.tv_lbcz)?.onClick {
            val intent = Intent(this@HomeActivity, ParkinListActivity::class.java)
            intent.putExtra("latitude", latitude)
            intent.putExtra("longitude", longitude)
            intent.putExtra("iscd", if (iscz) "1" else "")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
            show.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location client when the screen is destroyed.
        mlocationClient?.onDestroy()
    }

    /**
     * Order rows: going_order true shows ll_top and the plate-image button, false shows ll_bottom,
     * and a null item hides both sections. The two child-click views registered here feed the
     * listener in initView.
     */
    private var mAdapter = object : BaseQuickAdapter<ResultOrderListBean, BaseViewHolder>(R.layout.stop_car_item_layout, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: ResultOrderListBean?) {
            helper?.addOnClickListener(R.id.licence_plate_img)
            helper?.addOnClickListener(R.id.tv_qzf)
            helper?.setText(R.id.licence_plate_id, item?.licence_plate_id)
            helper?.setText(R.id.park_name, item?.park_name)
            helper?.setText(R.id.enter_at, "进场时间：" + item?.enter_at)
            helper?.setText(R.id.total_price, item?.total_price)
            helper?.getView<LinearLayout>(R.id.ll_top)?.isShow(item?.going_order ?: false)
            helper?.getView<LinearLayout>(R.id.ll_bottom)?.isShow(item != null && item.going_order.not())
            helper?.getView<ImageView>(R.id.xmy)?.isShow(item?.is_new_energy ?: false)
            helper?.getView<TextView>(R.id.licence_plate_img)?.isShow(item?.going_order ?: false)
        }
    }

    /**
     * Card rows reuse the order layout but always show only the bottom section, with the "暂无可用"
     * text and the new-energy icon taken from isxny.
     */
    private var mAdapter1 = object : BaseQuickAdapter<CarBean, BaseViewHolder>(R.layout.stop_car_item_layout, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: CarBean?) {
            helper?.setText(R.id.licence_plate_id, item?.carnum)
            helper?.getView<LinearLayout>(R.id.ll_top)?.isShow(false)
            helper?.getView<LinearLayout>(R.id.ll_bottom)?.isShow(true)
            helper?.getView<TextView>(R.id.licence_plate_img)?.isShow(false)
            helper?.getView<ImageView>(R.id.xmy)?.isShow(item?.isxny ?: false)
            helper?.setText(R.id.tv_zw, "暂无可用")
            // The card name follows whichever card tab set mCarType last; because the tab handlers
            // call replaceData after setting it, every row shows the same name.
            when (mCarType) {
                1 -> {
                    helper?.setText(R.id.tv_car_name_1, "高速公路卡")
                }

                2 -> {
                    helper?.setText(R.id.tv_car_name_1, "充电卡")
                }
            }
        }
    }

}
