/*
 * Shows a list of parking lots for coordinates passed in the launching intent, filtered by one of
 * three tabs. Both onResume and each tab click ask the presenter for the list using longitude,
 * latitude, the current mType and mIszd. The presenter answers through onSuccessData, which
 * refills the adapter. Tapping a row opens ParkinDetailsActivity, tapping its iv_dh view opens a
 * MyUtils dialog, and the toolbar icon opens MyCollectionActivity.
 */
package com.fentenex.parking.ui.activity.parkinlist

import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import com.amap.api.maps2d.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.ParkListBean
import com.fentenex.parking.module.apibean.ResultParkList
import com.fentenex.parking.ui.activity.mycollection.MyCollectionActivity
import com.fentenex.parking.ui.activity.parkindetails.ParkinDetailsActivity
import com.fentenex.parking.utils.MyUtils
import kotlinx.android.synthetic.main.parkin_list_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ParkinListActivity : MVPBaseActivity<ParkinListContract.View, ParkinListPresenter>(), ParkinListContract.View {

    /**
     * Type filter sent with each request: empty for the all tab, "1" and "2" for the other two.
     * The tab handlers set it before reloading, and onResume reuses the last value.
     */
    private var mType : String =""
    /**
     * Read lazily, so the intent extra is fetched once, on the first request.
     */
    private val mIszd by lazy { intent.getStringExtra("iscd") }

    /**
     * The row list starts empty and is filled only by replaceData in onSuccessData.
     */
    private var mAdapter = object : BaseQuickAdapter<ParkListBean,BaseViewHolder>(R.layout.parkin_list_item_layout, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: ParkListBean?) {
            helper?.setText(R.id.name,item?.name  )
            helper?.setText(R.id.address,item?.position)
            helper?.setText(R.id.tv_cwsl,item?.parking_spaces_num)
            helper?.setText(R.id.tv_ccdsl,item?.charging_pile_num)
            helper?.setText(R.id.tv_js,item?.parking_space_usage?.unused_space_count)
            // Distance from MyUtils to the row's latitude and longitude, which are converted to
            // text and then parsed as doubles.
            helper?.setText(R.id.tv_juli,"距我${MyUtils().getDistance(LatLng(item?.latitude.toString().toDouble(),item?.longitude.toString().toDouble()))}")
            // Registering iv_dh sends taps on it to the child click listener instead of the row
            // click listener.
            helper?.addOnClickListener(R.id.iv_dh)
        }
    }
    override fun onSuccessData(data: ResultParkList) {
        // replaceData swaps in the whole list, so rows from the previous filter do not remain.
        mAdapter.replaceData(data.list)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the details or collection screens, and
        // keeps the selected tab.
        mPresenter?.getParkList(intent.getStringExtra("longitude"),intent.getStringExtra("latitude"),mType,mIszd)
    }

    override fun initData() {
        // The tapped tab disables itself and enables the other two, so one tab is disabled at a
        // time and cannot be tapped again.
        tv_all.onClick {
            tv_all.isEnabled = false
            tv_tc.isEnabled = true
            tv_lb.isEnabled = true
            mType = ""
            getlistData()
        }
        tv_tc.onClick {
            tv_all.isEnabled = true
            tv_tc.isEnabled = false
            tv_lb.isEnabled = true
            mType = "1"
            getlistData()
        }
        tv_lb.onClick {
            tv_all.isEnabled = true
            tv_tc.isEnabled = true
            tv_lb.isEnabled = false
            mType = "2"
            getlistData()
        }
    }

    private fun getlistData() {
        mPresenter?.getParkList(intent.getStringExtra("longitude"),intent.getStringExtra("latitude"),mType,mIszd)
    }

    override fun initView() {
        toolbar_title.text = "停车场列表"
        toolbar_rigth_iv.isShow(true)
        toolbar_rigth_iv.onClick {
            val intent = Intent(this@ParkinListActivity, MyCollectionActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A request code of -1 starts the screen without expecting a result. The overload
                // with a null options bundle exists only from JELLY_BEAN onward.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        //设置布局管理器
        recyclerview.layoutManager = LinearLayoutManager(this)
        //设置adapter
        recyclerview.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, ParkinDetailsActivity::class.java)
            intent.putExtra("id", mAdapter.data[position].pid)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.iv_dh -> {
                    // Passes the tapped row's own coordinates to the dialog.
                    MyUtils().ShowDhDialog(this, LatLng(mAdapter.data[position].latitude.toDouble(),mAdapter.data[position].longitude.toDouble()))
                }

            }
        }


    }

    override fun getLayoutRes(): Int {
        return R.layout.parkin_list_activity
    }


}
