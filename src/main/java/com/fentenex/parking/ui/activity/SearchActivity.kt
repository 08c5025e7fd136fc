/*
 * Lets the user type a place name, runs an asynchronous POI search in the region given by the
 * "code" intent extra, lists the results and hands the tapped one back to the caller. Each text
 * change calls initSearch, which starts a search whose reply reaches onPoiSearched; a matching
 * reply replaces the adapter data, and a tap reads that same data to build the result Intent
 * before the activity finishes.
 */
package com.fentenex.parking.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.app.commonlibs.utils.ToastMgr
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.parking.R
import com.fentenex.parking.base.BaseActivity
import kotlinx.android.synthetic.main.sh_number_search_activity.*

class SearchActivity : BaseActivity(), PoiSearch.OnPoiSearchListener {

    // Shows each result's name in tv_name and its combined city and address text in tv_dz.
    private var mAdapter = object : BaseQuickAdapter<MapBean, BaseViewHolder>(R.layout.search_item_layout, ArrayList()) {

        override fun convert(helper: BaseViewHolder?, item: MapBean?) {
            helper?.setText(R.id.tv_name, item?.name)
            helper?.setText(R.id.tv_dz, item?.dz)
        }
    }

    override fun getLayoutRes(): Int = R.layout.sh_number_search_activity

    override fun initView() {
        toolbar_title.setText("搜索")

        initData()

        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter

        et_connects_search.addTextChangedListener(object : TextWatcher {

            /**
             * 编辑框内容改变的时候会执行该方法
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            /**
             * 编辑框内容改变之前会执行该方法
             */
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            /**
             * 编辑框内容改变之后会执行该方法
             */
            override fun afterTextChanged(s: Editable?) {
                // Cleared or null text becomes an empty string, so a search still starts.
                initSearch(s?.toString() ?: "")
            }

        })

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            // The position indexes whatever list onPoiSearched put in last. Latitude and longitude
            // are sent as strings, so the caller must parse them back.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val mIntent = Intent()
                mIntent.putExtra("name", mAdapter.data[position].name)
                mIntent.putExtra("dz", mAdapter.data[position].dz)
                mIntent.putExtra("latitude", mAdapter.data[position].latlng.latitude.toString())
                mIntent.putExtra("longitude", mAdapter.data[position].latlng.longitude.toString())
                //通过resultCode和Intent对象返回数据值
                setResult(0, mIntent)
                finish()
            }
        })

    }

    override fun initData() {

    }

    // Builds a fresh PoiSearch for each call. Earlier searches are not cancelled, and their
    // replies may still arrive later.
    fun initSearch(str: String) {
        /**
         * 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
         */
        val query = PoiSearch.Query(str, "", intent.getStringExtra("code"))
        /**
         * 设置每页最多返回多少条poiitem
         */
        query.pageSize = 10
        /**
         * 设置查第一页
         */
        query.pageNum = 1

        // Each reply replaces the whole list; onPoiSearched drops a reply to any text but the one
        // now typed.
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }

    override fun onPoiSearched(result: PoiResult?, code: Int) {
        // Drops a non-null reply for text other than what is now typed. Without this, a slow reply
        // could overwrite newer results. A null result is not checked here.
        if (result != null && result.query.queryString != et_connects_search.text.toString()) return
        when (code) {
            AMapException.CODE_AMAP_SUCCESS -> { //返回成功
                // Each POI becomes one MapBean whose address is cityName and snippet joined with
                // no separator, so city "A" and snippet "B" give "AB".
                mAdapter.replaceData(result?.pois?.let {
                    ArrayList<MapBean>().apply {
                        it.forEach {
                            add(MapBean(it.title, it.cityName + it.snippet, LatLng(it.latLonPoint.latitude, it.latLonPoint.longitude)))
                        }
                    }
                } as ArrayList<MapBean>)
            }
            //返回错误码
            else -> runOnUiThread { ToastMgr.show("搜索结果为空") }
        }
    }

    // Holds one row's display text and the position returned on tap.
    data class MapBean(var name: String,var dz: String,var latlng: LatLng)

}
