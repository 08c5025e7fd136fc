/*
 * Shows a parking lot's details only from intent extras, with no presenter or network request. It
 * fills the title, name and address, and computes the distance from the "latitude" and "longitude"
 * strings. The navigation button opens a dialog with the same coordinates.
 */
package com.fentenex.parking.ui.activity.parkindetails

import com.amap.api.maps2d.model.LatLng
import com.fentenex.parking.R
import com.fentenex.parking.base.BaseActivity
import com.fentenex.parking.utils.MyUtils
import kotlinx.android.synthetic.main.parkin_details_activity1.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/****
 * 停车场详情
 */
class ParkinDetailsActivity1: BaseActivity() {
    override fun getLayoutRes()= R.layout.parkin_details_activity1

    override fun initData() {

    }

    override fun initView() {
        val title = intent.getStringExtra("title")
        // A null or empty title falls back to 停车场详情; otherwise "详情" is appended, so "A" becomes
        // "A详情".
        if(title == null || title.isEmpty())
            toolbar_title.text = "停车场详情"
        else
           toolbar_title.text = intent.getStringExtra("title")+"详情"
        tv_car_name.text = intent.getStringExtra("name")
        tv_name.text = intent.getStringExtra("dz")
        val latitude = intent.getStringExtra("latitude")
        val longitude = intent.getStringExtra("longitude")
        distance_from_me.text = "距我"+MyUtils().getDistance(LatLng(latitude.toDouble(), longitude.toDouble()))
        tv_dh.onClick {
            MyUtils().ShowDhDialog(this@ParkinDetailsActivity1,LatLng(latitude.toDouble(),longitude.toDouble()))
        }
    }
}
