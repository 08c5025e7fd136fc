/*
 * Shows a map of parking places around a location passed in the launching intent, merging two
 * marker sources into one list. Places from an AMap keyword POI search become type "1" entries,
 * and parking lots returned by the presenter through onSuccessData become type "2" entries. Each
 * marker added here stores its index into mCoordinate, so the marker click listener can look the
 * entry up and fill the matching bottom panel. The filter tabs and a search result clear the list
 * and the map together, call initData to restore the camera, then refill, which keeps marker
 * indexes and list positions in step.
 */
package com.fentenex.parking.ui.activity.map

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle

import com.amap.api.location.AMapLocationClient
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.app.commonlibs.utils.SPUtil
import com.app.commonlibs.utils.ToastMgr
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.ResultParkList
import com.fentenex.parking.ui.activity.SearchActivity
import com.fentenex.parking.ui.activity.mycollection.MyCollectionActivity
import com.fentenex.parking.ui.activity.parkindetails.ParkinDetailsActivity
import com.fentenex.parking.ui.activity.parkindetails.ParkinDetailsActivity1
import com.fentenex.parking.utils.MyUtils

import kotlinx.android.synthetic.main.map_activity.*

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class MapActivity : MVPBaseActivity<MapContract.View, MapPresenter>(), MapContract.View, PoiSearch.OnPoiSearchListener {
    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }

    /**
     * On success each POI is appended as a type "1" entry, but no marker is drawn yet; the
     * presenter is then asked for the park list, and onSuccessData draws markers for the whole
     * list, POI entries included. On any other code the presenter is never called, so nothing is
     * drawn.
     */
    override fun onPoiSearched(p0: PoiResult?, p1: Int) {
        when (p1) {
            AMapException.CODE_AMAP_SUCCESS -> {
                if (null != p0) {
                    var pois: ArrayList<PoiItem>? = p0.pois
                    if (null != pois) {
                        for (item in pois) {
                            // The address is the city name and the snippet joined with no
                            // separator.
                            mCoordinate.add(CodeBean(item.title,
                                    item.cityName+item.snippet,
                                    LatLng(item.latLonPoint.latitude, item.latLonPoint.longitude), "1"))
                        }
                    }
                }
                // mType is read here, when the asynchronous search returns, so a tab handler that
                // sets mType after starting the search still passes its new value.
                mPresenter?.getParkList(intent.getStringExtra("longitude"), intent.getStringExtra("latitude"), mType, "")
            }
            else -> {
                runOnUiThread { ToastMgr.show("搜索结果为空") }
            }
        }
    }

    /**
     * Taken from mMapView once in onCreate; every later use goes through a null-safe call.
     */
    var aMap: AMap? = null
    private var mIsPoi: Boolean = false
    var mlocationClient: AMapLocationClient? = null
    private var myLocationStyle: MyLocationStyle? = null
    /**
     * Positions in this list are the objects stored on the markers, so it must be cleared whenever
     * the map's markers are cleared, and refilled before markers are added.
     */
    var mCoordinate = ArrayList<CodeBean>()
    /**
     * Type filter passed to the presenter: "" for the all tab and "1" for the tc tab; the lb tab
     * passes "2" directly and leaves this value unchanged.
     */
    private var mType: String = "";
    /**
     * When this extra is null or empty the POI search runs first; otherwise only the presenter's
     * list is loaded, with "1" as the fourth argument.
     */
    private val iscd by lazy { intent.getStringExtra("iscd") }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must receive onCreate before its map is read on the next lines.
        mMapView.onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = mMapView.map
            // The marker's object is turned back into an index through its string form; a marker
            // set with 3 shows mCoordinate[3]. The listener returns true, so the map's default
            // marker handling does not run.
            aMap?.setOnMarkerClickListener { it ->
                hint_layout1.isShow(false)
                if (it.getObject() != null) {
                    var i = Integer.parseInt(it.getObject().toString())
                    var codeBean: CodeBean = mCoordinate.get(i)
                    when (codeBean.type) {
                        "1" -> {
                            hint_layout1.isShow(true)
                            hint_layout.isShow(false)
                            tv_name1.text = codeBean.title
                            position1.text = codeBean.dz
                            // Click handlers are set again on every marker click, replacing the
                            // previous ones, so the buttons always act on the last marker clicked.
                            ll_dh.onClick {
                                hint_layout1.isShow(false)
                                MyUtils().ShowDhDialog(this@MapActivity, LatLng(codeBean.latLng.latitude, codeBean.latLng.longitude))
                            }
                            hint_layout1.onClick {
                                // POI entries have no id, so the details screen receives the name,
                                // the address and the coordinates as strings.
                                val intent = Intent(this@MapActivity, ParkinDetailsActivity1::class.java)
                                intent.putExtra("name", codeBean.title)
                                intent.putExtra("dz", codeBean.dz)
                                intent.putExtra("latitude", codeBean.latLng.latitude.toString())
                                intent.putExtra("longitude", codeBean.latLng.longitude.toString())
                                startActivity(intent)
                                hint_layout1.isShow(false)

                            }
                        }
                        "2" -> {
                            hint_layout1.isShow(false)
                            hint_layout.isShow(true)
                            hint_layout.onClick {
                                val intent = Intent(this@MapActivity, ParkinDetailsActivity::class.java)
                                // Park-list entries are opened by their pid alone.
                                intent.putExtra("id", codeBean.pid)
                                startActivity(intent)
                                hint_layout.isShow(false)
                            }
                            tv_name.text = codeBean.title
                            position.text = codeBean.dz
                            parking_spaces_num.text = codeBean.parking_spaces_num
                            unused_space_count.text = codeBean.unused_space_count

                            ll_dh_1.onClick {
                                hint_layout.isShow(false)
                                MyUtils().ShowDhDialog(this@MapActivity, LatLng(codeBean.latLng.latitude, codeBean.latLng.longitude))
                            }
                        }
                    }
                }
                true
            }
            // Tapping empty map hides both panels.
            aMap?.setOnMapClickListener { it ->
                hint_layout1.isShow(false)
                hint_layout.isShow(false)
            }
        }
        if (iscd.isNullOrEmpty()) {
            initPioData()
        } else {
            // Initial load on the iscd path: empty type filter and "1" as the fourth argument.
            mPresenter?.getParkList(intent.getStringExtra("longitude"), intent.getStringExtra("latitude"), "", "1")
        }
    }

    override fun initView() {
        toolbar_title.text = "地图"
        toolbar_rigth_iv.isShow(true)
        toolbar_rigth_iv.onClick {
            startActivity(Intent(this@MapActivity, MyCollectionActivity::class.java))
        }
        // Launched with request code 0; the returned coordinates are handled in onActivityResult,
        // which checks only the result code.
        ss_btn.onClick {
            val searchIntent = Intent(this@MapActivity, SearchActivity::class.java)
            searchIntent.putExtra("code", intent.getStringExtra("code"))
            startActivityForResult(searchIntent, 0)
        }
        // Location setup in initData runs here only when both permissions are granted; the tab
        // handlers call initData without checking.
        Gota.Builder(this).withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE)
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestCode: Int, response: GotaResponse) {
                        if (response.isAllGranted) {
                            initData()
                        } else toast("未同意定位权限")
                    }
                }).check()
        // Order: clear the list and the map first, then initData re-centres the camera on the
        // intent's location, then the new filter is set before any result can arrive.
        tv_all.onClick {
            tv_all.isEnabled = false
            tv_tc.isEnabled = true
            tv_lb.isEnabled = true
            mCoordinate.clear()
            aMap?.clear()
            initData()
            mType = ""
            if (iscd.isNullOrEmpty()) {
                initPioData()
            } else {
                mPresenter?.getParkList(intent.getStringExtra("longitude"), intent.getStringExtra("latitude"), mType, "1")
            }
            hint_layout1.isShow(false)
            hint_layout.isShow(false)
        }
        // Same steps as the all tab, with "1" as the type filter.
        tv_tc.onClick {
            tv_all.isEnabled = true
            tv_tc.isEnabled = false
            tv_lb.isEnabled = true
            mCoordinate.clear()
            aMap?.clear()
            initData()
            mType = "1"
            if (iscd.isNullOrEmpty()) {
                initPioData()
            } else {
                mPresenter?.getParkList(intent.getStringExtra("longitude"), intent.getStringExtra("latitude"), mType, "1")
            }
            hint_layout1.isShow(false)
            hint_layout.isShow(false)
        }
        // Skips the POI search, so only park-list entries of type "2" are shown.
        tv_lb.onClick {
            tv_all.isEnabled = true
            tv_tc.isEnabled = true
            tv_lb.isEnabled = false
            mCoordinate.clear()
            aMap?.clear()
            initData()
            hint_layout1.isShow(false)
            hint_layout.isShow(false)
            if (iscd.isNullOrEmpty()) {
                mPresenter?.getParkList(intent.getStringExtra("longitude"), intent.getStringExtra("latitude"), "2", "")
            } else {
                mPresenter?.getParkList(intent.getStringExtra("longitude"), intent.getStringExtra("latitude"), "2", "1")
            }
        }
    }

    override fun initData() {
        myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle?.interval(2000)//设置连续定位模式下的定位间隔，单位为毫秒。
        aMap?.setMyLocationStyle(myLocationStyle)//设置定位蓝点的Style
        aMap?.getUiSettings()?.setZoomControlsEnabled(false);//隐藏缩放按钮
        aMap?.setMyLocationEnabled(true);// 显示定位蓝点并启动定位
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(18f));
        aMap?.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(intent.getStringExtra("latitude").toDouble(), intent.getStringExtra("longitude").toDouble())))
        myLocationStyle?.radiusFillColor(Color.argb(130, 218, 224, 238))
    }

    //开始poi搜索
    private fun initPioData() {
        // Keyword search with an empty type, limited to the city code from the intent's "code"
        // extra; the first page holds at most 30 results.
        val query = PoiSearch.Query("停车场", "", intent.getStringExtra("code"))
        query.pageSize = 30// 设置每页最多返回多少条poiitem
        query.pageNum = 1//设置查询页码
        val poiSearch = PoiSearch(this, query)//初始化poiSearch对象
        poiSearch.setOnPoiSearchListener(this)
        // The search centre comes from the stored preferences, not from the intent, and covers a
        // 1000 metre radius; results go to this activity's onPoiSearched.
        val latitude = SPUtil.getString(this, "latitude").toDouble()
        val longitude = SPUtil.getString(this, "longitude").toDouble()
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), 1000)//设置周边搜索的中心点以及区域
        poiSearch.searchPOIAsyn()//异步搜索
    }

    /**
     * Only result code 0 with data starts a new search, centred on the returned coordinates.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            0 -> {
                if (data != null) {
                    initPoiData1(data.getStringExtra("latitude").toDouble(), data.getStringExtra("longitude").toDouble())
                }
            }
        }
    }

    //开始poi搜索
    private fun initPoiData1(latitude: Double, longitude: Double) {
        // Unlike initPioData, this search uses its own listener that draws markers directly and
        // never calls the presenter, so after a search only POI entries are shown.
        mCoordinate.clear()
        aMap?.clear()
        initData()
        // Must follow initData, which centres on the intent's location; this move replaces that
        // centre with the searched point.
        aMap?.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(latitude, longitude)))
        hint_layout1.isShow(false)
        hint_layout.isShow(false)
        val query = PoiSearch.Query("停车场", "", intent.getStringExtra("code"))
        query.pageSize = 30// 设置每页最多返回多少条poiitem
        query.pageNum = 1//设置查询页码
        val poiSearch = PoiSearch(this, query)//初始化poiSearch对象
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
            }

            override fun onPoiSearched(p0: PoiResult?, p1: Int) {
                when (p1) {
                    AMapException.CODE_AMAP_SUCCESS -> {
                        if (null != p0) {
                            var pois: ArrayList<PoiItem>? = p0.pois
                            if (null != pois) {
                                for (item in pois) {
                                    mCoordinate.add(CodeBean(item.title,
                                            item.cityName+item.snippet,
                                            LatLng(item.latLonPoint.latitude, item.latLonPoint.longitude), "1"))
                                }
                            }
                        }
                        // Each marker stores its list index, matching what the marker click
                        // listener expects.
                        for (i in 0 until mCoordinate.size) {
                            val markeroption = MarkerOptions()
                            markeroption.position(mCoordinate.get(i).latLng)//设置marker的位置
                            markeroption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.dt_marke)))//设置marker的头像
                            var marker:Marker? = aMap?.addMarker(markeroption)
                            marker?.setObject(i)
                        }
                    }
                    else -> {
                        runOnUiThread { ToastMgr.show("搜索结果为空") }
                    }
                }
            }
        })
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), 1000)//设置周边搜索的中心点以及区域
        poiSearch.searchPOIAsyn()//异步搜索
    }

    /**
     * Appends the lots after any POI entries already in the list, then adds a marker for every
     * entry; with 30 POI entries and 5 lots, the lots get indexes 30 to 34. It relies on the
     * caller having cleared the list and the map together.
     */
    override fun onSuccessData(data: ResultParkList) {

        data.list.forEach {
            mCoordinate.add(CodeBean(it.name, it.position,
                    LatLng(it.latitude.toDouble(), it.longitude.toDouble()), "2",
                    it.parking_spaces_num, it.parking_space_usage.unused_space_count, it.pid))
        }
        for (i in 0 until mCoordinate.size) {
            val markeroption = MarkerOptions()
            markeroption.position(mCoordinate.get(i).latLng)//设置marker的位置
            markeroption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.dt_marke)))//设置marker的头像
            var marker:Marker? = aMap?.addMarker(markeroption)
            marker?.setObject(i)
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.map_activity
    }

    /**
     * The map view and the location client, when one is set, are destroyed with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
        if (null != mlocationClient) {
            mlocationClient?.onDestroy()
        }
    }

    /**
     * MapView needs the activity's resume, pause and save-state callbacks forwarded to keep its
     * state in step.
     */
    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    /**
     * 地图标记点数据
     */
    data class CodeBean(var title: String,
                        var dz: String,
                        var latLng: LatLng,
                        var type: String,
                        var parking_spaces_num: String = "",
                        var unused_space_count: String = "",
                        var pid: String = "") {
    }
}
