package com.app.commonlibs.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The commonlibs general helpers.
 * The app calls dip2px and getVersionName on an instance (Utils().x()), the rest on the class (Utils.x()),
 * so those two are members and the rest live in the companion.
 */
class Utils {

    fun dip2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    companion object {

        /**
         * Characters with several readings whose first reading in pinyin4j is not the one city names use
         * (重庆, 长沙, 长春, 成都, 厦门, 蚌埠).
         */
        private val PLACE_READINGS = mapOf('重' to "chong", '长' to "chang", '都' to "du", '厦' to "xia", '蚌' to "beng")

        /**
         * A Chinese city name to toneless lower-case pinyin, e.g. "深圳" gives "shenzhen", "重庆" "chongqing";
         * other characters stay as they are. A character with several readings takes the one city names use
         * (PLACE_READINGS), otherwise pinyin4j's first.
         */
        fun getPingYin(inputString: String): String {
            val format = HanyuPinyinOutputFormat()
            format.caseType = HanyuPinyinCaseType.LOWERCASE
            format.toneType = HanyuPinyinToneType.WITHOUT_TONE
            format.vCharType = HanyuPinyinVCharType.WITH_V
            val sb = StringBuilder()
            for (c in inputString) {
                val pinyin = PLACE_READINGS[c] ?: PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull()
                if (pinyin != null) sb.append(pinyin) else sb.append(c)
            }
            return sb.toString()
        }

        /**
         * Splits on the literal separator and keeps every piece as it is (spaces and empty pieces included).
         */
        fun splitString(str: String, separator: String): Array<String> {
            return str.split(separator).toTypedArray()
        }

        /**
         * Today's date and weekday, "/"-separated, e.g. "2024年05月01日/星期三".
         */
        fun StringData(): String {
            return SimpleDateFormat("yyyy年MM月dd日/EEEE", Locale.CHINA).format(Date())
        }

        /**
         * Shows a loading dialog (a spinner and "加载中...") and returns it; the caller dismisses it.
         */
        fun toShowLoadingDialog(activity: Context?): AlertDialog {
            // A support Fragment's activity is nullable in Kotlin; the dialog needs one.
            val context = activity!!
            val padding = Utils().dip2px(context, 16f)
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.gravity = Gravity.CENTER_VERTICAL
            layout.setPadding(padding, padding, padding, padding)
            layout.addView(ProgressBar(context))
            val text = TextView(context)
            text.text = "加载中..."
            text.setPadding(padding, 0, 0, 0)
            layout.addView(text)
            val dialog = AlertDialog.Builder(context).setView(layout).create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            return dialog
        }

        fun isInstallApk(context: Context, packageName: String): Boolean {
            return try {
                context.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        /**
         * Gaode (AMap) app: route to the point, coordinates in GCJ-02 as the app's map uses them.
         */
        fun ToGaoDeMap(lat: String, lng: String): Intent {
            val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("androidamap://route?sourceApplication=parking&dlat=$lat&dlon=$lng&dev=0&t=0"))
            intent.setPackage("com.autonavi.minimap")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            return intent
        }

        /**
         * Baidu map app: route to the point, coordinates already converted to BD-09 by the caller.
         */
        fun ToBaiDuMap(lat: String, lng: String): Intent {
            val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("baidumap://map/direction?destination=latlng:$lat,$lng|name:终点&coord_type=bd09ll&mode=driving"))
            intent.setPackage("com.baidu.BaiduMap")
            return intent
        }

        /**
         * Tencent map app: driving route to the point, coordinates in GCJ-02.
         */
        fun ToTenXunMap(lat: String, lng: String): Intent {
            val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("qqmap://map/routeplan?type=drive&to=终点&tocoord=$lat,$lng&referer=parking"))
            intent.setPackage("com.tencent.map")
            return intent
        }

        /**
         * An amount with two decimals, rounded half up: 12.5 gives "12.50", 0.1 + 0.2 gives "0.30".
         */
        fun DoubleToString(d: Double): String {
            return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString()
        }
    }
}
