/*
 * Lists favourite parking lots and opens a lot's details on tap. Each onResume asks the presenter
 * for favourites near the coordinates saved in preferences. onSuccessData then fills the adapter
 * and toggles the empty hint, and a row's pid is passed on to the details screen.
 */
package com.fentenex.parking.ui.activity.mycollection

import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager

import com.amap.api.maps2d.model.LatLng
import com.app.commonlibs.utils.SPUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.medicalcircle.utils.log
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.ParkListBean
import com.fentenex.parking.module.apibean.ResultParkList
import com.fentenex.parking.ui.activity.parkindetails.ParkinDetailsActivity
import com.fentenex.parking.utils.MyUtils
import kotlinx.android.synthetic.main.parkin_list_activity.*

class MyCollectionActivity : MVPBaseActivity<MyCollectionContract.View, MyCollectionPresenter>(), MyCollectionContract.View {

    // Starts with an empty list; onSuccessData replaces its rows, and the click handler reads them
    // back by position.
    private val mAdapter = object : BaseQuickAdapter<ParkListBean, BaseViewHolder>(R.layout.parkin_list_item_layout, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: ParkListBean?) {
            helper?.setText(R.id.name, item?.name)
            helper?.setText(R.id.address, item?.position)
            helper?.setText(R.id.tv_cwsl, item?.parking_spaces_num)
            helper?.setText(R.id.tv_ccdsl, item?.charging_pile_num)
            helper?.setText(R.id.tv_js, item?.parking_space_usage?.unused_space_count)
            // The label is a fixed prefix plus whatever MyUtils().getDistance returns for a LatLng
            // parsed from the item's latitude and longitude strings.
            helper?.setText(R.id.tv_juli, "距我"+ MyUtils().getDistance(LatLng(item?.latitude.toString().toDouble(),item?.longitude.toString().toDouble())))
        }
    }

    override fun initView() {
        // The hint stays visible until a result arrives and onSuccessData decides, while the top
        // layout is hidden on this screen.
        ll_hint.isShow(true)
        ll_top_layout.isShow(false)
        toolbar_title.text = "我的收藏"
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, ParkinDetailsActivity::class.java)
            intent.putExtra("id", mAdapter.data[position].pid)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A negative request code makes this behave like startActivity, so no result comes
                // back; the Bundle overload needs API 16.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.parkin_list_activity
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up changes made on the details screen; the stored
        // coordinates are read as strings under fixed keys.
        mPresenter?.getfavouritepark(longitude = SPUtil.getString(App.sContext, "longitude")
                ,latitude = SPUtil.getString(App.sContext, "latitude"))
    }
    override fun initData() {
    }

    override fun onSuccessData(data: ResultParkList) {
        log("WWWWWWW="+data.list)
                // The rows are always replaced, so an un-favourited lot leaves the list; the hint
                // shows only when the list is empty.
                ll_hint.isShow(data.list.isEmpty())
                mAdapter.replaceData(data.list)
    }


}
