/*
 * Shows map markers for points of interest that match the "type" extra, searched near a latitude
 * and longitude saved through SPUtil. initView sets the title and asks for location permissions.
 * Once both are granted, initData sets up the location dot and zoom and starts an asynchronous POI
 * search. onPoiSearched appends each result to mCoordinate and adds a marker whose object is that
 * entry's index. The marker click listener uses that index to fill the hint panel, which opens
 * either a navigation dialog or the details screen.
 */
package com.fentenex.parking.ui.fragment.service

import android.Manifest
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.content.Intent

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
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
import com.fentenex.parking.base.BaseActivity
import com.fentenex.parking.ui.activity.map.MapActivity
import com.fentenex.parking.ui.activity.parkindetails.ParkinDetailsActivity1
import com.fentenex.parking.utils.MyUtils

import kotlinx.android.synthetic.main.life_map_activity.*

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class LifeMapActivity : BaseActivity(), PoiSearch.OnPoiSearchListener {
    override fun getLayoutRes(): Int = R.layout.life_map_activity
    /**
     * Read lazily from the "type" extra and used three ways: as the toolbar title, as the search
     * keyword and as the "title" extra for the details screen. The extra must be present, because
     * initPioData takes a non-null String.
     */
    val mType by lazy { intent.getStringExtra("type") }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMapView.onCreate(savedInstanceState)
        // The map is fetched once, so the listeners are registered only once per activity
        // instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap?.setOnMarkerClickListener {
                // Only markers added in onPoiSearched carry an object. Markers without one are
                // ignored, but the click is still consumed.
                if (it.`object` != null) {
                    val i = it.`object`.toString()
                    // The object is the marker's list index. For example, object 3 selects
                    // mCoordinate[3].
                    val place = mCoordinate[i.toInt()]
                    hint_layout1.isShow(true)
                    tv_name1.text = place.title
                    position1.text = place.dz
                    // The panel handlers are reassigned on every marker click, so they always act
                    // on the marker tapped last.
                    ll_dh.onClick {
                        hint_layout1.isShow(false)
                        MyUtils().ShowDhDialog(this@LifeMapActivity, LatLng(place.latLng.latitude, place.latLng.longitude))
                    }
                    hint_layout1.onClick {
                        val intent = Intent(this@LifeMapActivity, ParkinDetailsActivity1::class.java)
                        intent.putExtra("title", mType)
                        intent.putExtra("dz", place.dz)
                        intent.putExtra("name", place.title)
                        intent.putExtra("latitude", place.latLng.latitude.toString())
                        intent.putExtra("longitude", place.latLng.longitude.toString())
                        startActivity(intent)
                        hint_layout1.isShow(false)
                    }
                }
                // Returning true marks the marker click as handled.
                true
            }
            // Tapping anywhere else on the map closes the hint panel.
            aMap?.setOnMapClickListener {
                hint_layout1.isShow(false)
            }
        }
    }

    private var myLocationStyle: MyLocationStyle? = null

    //绘制一个圆形（暂时就是一个定位蓝点）
    override fun initData() {
        //自定义系统定位蓝点
        myLocationStyle = MyLocationStyle()
        //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle?.interval(2000);
        //设置定位蓝点的Style
        aMap?.setMyLocationStyle(myLocationStyle);
        aMap?.getUiSettings()?.setZoomControlsEnabled(false);
        aMap?.setMyLocationEnabled(true);
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(18f));
        myLocationStyle?.radiusFillColor(Color.argb(130, 218, 224, 238));
        initPioData(mType)
    }

    override fun initView() {
        toolbar_title.text = mType
        Gota.Builder(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_NETWORK_STATE)
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestCode: Int, response: GotaResponse) {
                        // The search only starts when both permissions are granted. Otherwise only
                        // a toast is shown.
                        if (response.isAllGranted)
                            initData()
                        else
                            toast("未同意定位权限")
                    }
                })
                .check()
    }

    var aMap: AMap? = null
    private fun initPioData(keyword: String) {
        // The type argument is empty, and the city comes from the "code" extra.
        val query: PoiSearch.Query = PoiSearch.Query(keyword, "", intent.getStringExtra("code"))
        // Only page 1 is requested, so one search yields at most 30 results.
        query.setPageSize(30)
        query.setPageNum(1)
        val poiSearch = PoiSearch(this@LifeMapActivity, query)
        poiSearch.setOnPoiSearchListener(this@LifeMapActivity)
        val latitude = SPUtil.getString(this@LifeMapActivity, "latitude").toDouble()
        val longitud = SPUtil.getString(this@LifeMapActivity, "longitude").toDouble()
        // The search is limited to a 1000 m radius around the saved point.
        poiSearch.setBound(PoiSearch.SearchBound(LatLonPoint(latitude, longitud), 1000))
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

    }

    /**
     * Each entry's list index is the object stored on its marker, so entries must only ever be
     * appended and never reordered.
     */
    var mCoordinate = ArrayList<MapActivity.CodeBean>()
    override fun onPoiSearched(pageResult: PoiResult?, p1: Int) {
        when (p1) {
            AMapException.CODE_AMAP_SUCCESS -> {
                // The address is built by joining the city name and the snippet with no separator.
                pageResult?.pois?.forEach {
                    val title: String = it.title
                    val address = it.cityName + it.snippet
                    val latLng = LatLng(it.latLonPoint.latitude, it.latLonPoint.longitude)
                    mCoordinate.add(MapActivity.CodeBean(title, address, latLng, "1"))
                }
                val size = mCoordinate.size
                // Markers are created for every entry in the list, not only for the entries this
                // search just added.
                for (i in 0 until size) {
                    val markerOption = MarkerOptions()
                            .position(mCoordinate[i].latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.csh)))
                    val marker = aMap?.addMarker(markerOption)
                    marker?.`object` = i
                }
            }
            else -> {
                // Any non-success code, including errors, shows the same empty-result toast. The
                // toast is posted to the UI thread.
                runOnUiThread { ToastMgr.show("搜索结果为空") }
            }
        }
    }

    /**
     * 必须重写以下生命周期
     */
    override fun onResume() {
        // MapView must receive each activity lifecycle call forwarded to it, in step with the
        // activity.
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }
}
