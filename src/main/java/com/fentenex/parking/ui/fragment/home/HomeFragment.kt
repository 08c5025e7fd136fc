/*
 * Home screen that shows the current date, the weather for a chosen place and a two-row parking
 * list, and opens the city, map, list and payment screens. On view creation it builds the views
 * and subscribes to RxSubinfo events on RxBus. A type-1 event swaps the header layouts, stores
 * latitude and longitude in fields and in SPUtil, and asks the presenter for weather, which comes
 * back through onWeatherData. The subscription is disposed in onDestroyView. The click handlers
 * read the latitude and longitude fields when clicked, so they pass whatever the last bus event
 * set, or empty strings before any event.
 */
package com.fentenex.parking.ui.fragment.home

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.commonlibs.bean.RxSubinfo
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.SPUtil
import com.app.commonlibs.utils.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.basemvp.MVPBaseFragment
import com.fentenex.parking.bean.PayBean
import com.fentenex.parking.module.apibean.ResultWeather
import com.fentenex.parking.ui.activity.citylist.CityListActivity
import com.fentenex.parking.ui.activity.map.MapActivity
import com.fentenex.parking.ui.activity.parkinlist.ParkinListActivity
import com.fentenex.parking.ui.activity.pay.PayActivity

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.jetbrains.anko.sdk25.coroutines.onClick

class HomeFragment : MVPBaseFragment<HomeContract.View, HomePresenter>(), HomeContract.View {
    /**
     * The loading dialog is created lazily on first access, using the activity attached at that
     * moment; onWeatherData dismisses it.
     */
    private val showDialog: AlertDialog by lazy { Utils.toShowLoadingDialog(activity) }

    override fun onWeatherData(data: ResultWeather) {
        showDialog.dismiss()
        // Only the first result is read, so an empty results list throws here.
        val mData = data.results[0]
        view!!.findViewById<TextView>(R.id.cityname).text = mData.location.name
        view!!.findViewById<TextView>(R.id.temperature).text = mData.now.temperature
        view!!.findViewById<TextView>(R.id.tv_tq).text = mData.now.text
    }


    override fun getLayoutRes(): Int = R.layout.home_fragment1


    /**
     * Both stay empty until a type-1 bus event fills them, and they are sent as extras to the map
     * and list screens.
     */
    var latitude = ""
    var longitude = ""//经纬度
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Every event is cast to RxSubinfo, but only type 1 is acted on; other types are ignored.
        mDisposable = RxBus.get().subscribe(RxSubinfo::class.java, Consumer {
            val bean = it as RxSubinfo
            if (bean.type == 1) {
                this@HomeFragment.view!!.findViewById<RelativeLayout>(R.id.rl_layout2)?.isShow(false)
                this@HomeFragment.view!!.findViewById<RelativeLayout>(R.id.rl_layout1)?.isShow(true)
                // Uses the same date text as initView: the first two "/"-separated pieces of
                // Utils.StringData(), joined by a space.
                this@HomeFragment.view!!.findViewById<TextView>(R.id.tc_time1)?.text = Utils.splitString(Utils.StringData(), "/")[0] + " " + Utils.splitString(Utils.StringData(), "/")[1]
                latitude = bean.str1
                longitude = bean.str2
                // Stored under the keys "longitude" and "latitude" so they outlive this fragment.
                SPUtil.put(App.sContext, "longitude", longitude)
                SPUtil.put(App.sContext, "latitude", latitude)
                // bean.str is the weather query, and the reply arrives in onWeatherData.
                mPresenter?.getweather(bean.str)
            }
        })
    }

    // The bus subscription lives as long as this fragment's view.
    private var mDisposable: Disposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // After onDestroyView the fragment's view is null, so a bus event delivered later would
        // make the view!! calls throw.
        mDisposable?.dispose()
    }


    private fun initView() {
        view!!.findViewById<TextView>(R.id.tv_time).text = Utils.splitString(Utils.StringData(), "/")[0] + " " + Utils.splitString(Utils.StringData(), "/")[1]
        // canScrollVertically returns false, so this LinearLayoutManager never scrolls vertically.
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // Fixed rows: in convert, "1" draws a parking record and "2" draws the empty placeholder
        // row.
        adapter.replaceData(arrayListOf("1", "2"))
        view!!.findViewById<LinearLayout>(R.id.cslb).onClick { launchForResult<CityListActivity>() }
        view!!.findViewById<TextView>(R.id.dtcx).onClick {
            launchForResult<MapActivity> {
                putExtra("latitude", latitude)
                putExtra("longitude", longitude)
            }
        }
        view!!.findViewById<TextView>(R.id.lbcx).onClick {
            launchForResult<ParkinListActivity> {
                putExtra("latitude", latitude)
                putExtra("longitude", longitude)
                // iscd is always sent as an empty string from here.
                putExtra("iscd", "")
            }
        }
        // The PayBean takes the clicked row's car number and time text, and takes yemoney from the
        // stored "mfinance" value.
        adapter.setOnItemClickListener { adapter, view, position ->
            launchForResult<PayActivity> { putExtra("data", PayBean().apply { carNumber = view.findViewById<TextView>(R.id.car_num).text.toString(); jcTime = view.findViewById<TextView>(R.id.tv_time).text.toString(); yemoney = SPUtil.getString(App.sContext, "mfinance") }) }
        }
    }

    // Starts T from the host activity with request code -1; does nothing when detached
    private inline fun <reified T : Activity> launchForResult(init: Intent.() -> Unit = {}) {
        val activity = activity ?: return
        val intent = Intent(activity, T::class.java)
        intent.init()
        // The three-argument overload with an options Bundle exists from API 16 (JELLY_BEAN);
        // older devices use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Because the request code is negative, Android delivers no result to
            // onActivityResult, so this behaves like a plain start.
            activity.startActivityForResult(intent, -1, null)
        } else {
            activity.startActivityForResult(intent, -1)
        }
    }

    /**
     * Each item string picks a row mode, not displayed text.
     */
    private val adapter: BaseQuickAdapter<String, BaseViewHolder> =
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.home_item_layout, arrayListOf<String>()) {
            override fun convert(helper: BaseViewHolder?, item: String?) {
                val name = helper?.getView<TextView>(R.id.tv_name)
                val time = helper?.getView<TextView>(R.id.tv_time)
                val btn = helper?.getView<TextView>(R.id.btn)
                val layout = helper?.getView<LinearLayout>(R.id.layout)
                val zw = helper?.getView<TextView>(R.id.tv_zw)
                val carNum = helper?.getView<TextView>(R.id.car_num)
                // The "2" row hides the icon, time and detail layout, shows tv_zw and sets
                // placeholder texts and grey car-number colour. Any other value shows the icon and
                // layout and sets the normal text colour.
                if (item == "2") {
                    helper?.getView<ImageView>(R.id.xmy)?.isShow(false)
                    name?.text = "暂无停车"
                    time?.isShow(false)
                    layout?.isShow(false)
                    zw?.isShow(true)
                    btn?.text = "暂无记录"
                    carNum?.setTextColor(resources.getColor(R.color.color_666))
                } else {
                    helper?.getView<ImageView>(R.id.xmy)?.isShow(true)
                    layout?.isShow(true)
                    zw?.isShow(false)
                    btn?.text = "查看照片"
                    carNum?.setTextColor(resources.getColor(R.color.text_color))
                }
            }
        }

}
