/*
 * Computes a display distance from the last saved location to a map point, and shows a bottom
 * dialog whose three choices hand that point to an external navigation app. getDistance reads
 * coordinates stored through SPUtil under "latitude" and "longitude", so they must be saved
 * beforehand to measure from a real position. ShowDhDialog needs a Context that can start
 * activities.
 */
package com.fentenex.parking.utils

import android.content.Context
import android.widget.TextView
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng
import com.app.commonlibs.utils.DialogUtils
import com.app.commonlibs.utils.SPUtil
import com.app.commonlibs.utils.Utils
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class MyUtils {
    fun getDistance(latLng: LatLng): String {
        var latitude = SPUtil.getString(App.sContext, "latitude") ?: "0"
        var longitude = SPUtil.getString(App.sContext, "longitude") ?: "0"
        // The straight-line distance in metres is truncated to an Int and kept as its decimal
        // string, so its length gives the digit count.
        var distance= AMapUtils.calculateLineDistance(LatLng(latitude.toDouble(),longitude.toDouble()), latLng).toInt().toString()

        // Fewer than four digits means under 1000 m, e.g. 850 gives "850m"; otherwise integer
        // division drops the remainder, e.g. 2500 gives "2km".
        return if (distance.length<4) distance.toInt().toString()+"m" else (distance.toInt()/1000).toString()+"km"
    }

    /**
     * Each option checks whether the target package is installed, then dismisses the dialog and
     * starts that app's intent; if not installed it only shows a toast and the dialog stays open.
     */
    fun ShowDhDialog(content: Context,latLng:LatLng){
        var view = DialogUtils().setLayouy(content, R.layout.map_sel_item_layout_1)
        var dialog = DialogUtils().setShowBottomDialog(content, view)
        var tv_gd = view.findViewById<TextView>(R.id.tv_gd)
        tv_gd?.onClick {
            if (Utils.isInstallApk(content, "com.autonavi.minimap")) {
                dialog.dismiss()
                content.startActivity(Utils.ToGaoDeMap(latLng.latitude.toString(), latLng.longitude.toString()))
            } else {
                content.toast("未安装高德地图")
            }
        }
        var tv_bd = view.findViewById<TextView>(R.id.tv_bd)
        tv_bd?.onClick {
            if (Utils.isInstallApk(content, "com.baidu.BaiduMap")) {
                dialog.dismiss()
                // Convert GCJ-02 coordinates to Baidu's BD-09 coordinate system
                var X_PI = Math.PI * 3000.0 / 180.0
                var x = latLng.longitude
                var y = latLng.latitude
                // This branch alone converts the coordinates; the other two options pass latLng
                // unchanged.
                var z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI)
                var theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI)
                var bd_lng = z * Math.cos(theta) + 0.0065
                var bd_lat = z * Math.sin(theta) + 0.006
                content.startActivity(Utils.ToBaiDuMap(bd_lat.toString(), bd_lng.toString()))
            } else {
                content.toast("未安装百度地图")
            }
        }
        var tv_tx = view.findViewById<TextView>(R.id.tv_tx)
        tv_tx?.onClick {
            if (Utils.isInstallApk(content, "com.tencent.map")) {
                dialog.dismiss()
                content.startActivity(Utils.ToTenXunMap(latLng.latitude.toString(), latLng.longitude.toString()))
            } else {
                content.toast("未安装腾讯地图")
            }
        }
    }

    companion object{
        /**
         * A companion property, so one value is shared by every instance; it starts as false.
         */
        var iszc: Boolean = false
    }

}
