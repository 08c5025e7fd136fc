/*
 * Shows a fixed city list grouped by letter. initView builds letter header rows and city rows,
 * then hands them to a section adapter that draws headers with one layout and cities with another.
 * initData does nothing, and the list comes only from the entries written here, not from the
 * presenter.
 */
package com.fentenex.parking.ui.activity.citylist

import android.support.v7.widget.LinearLayoutManager

import com.fentenex.parking.MySection
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.city_list_activity.*

class CityListActivity : MVPBaseActivity<CityListContract.View, CityListPresenter>(), CityListContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.city_list_activity
    }

    override fun initData() {

    }

    override fun initView() {
        toolbar_title.text = "城市列表"
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter
        // MySection(true, label) makes a header row and MySection(name) makes a city row, and list
        // order is display order, so each letter comes before its cities.
        val list = ArrayList<MySection>()
        list.add(MySection(true, "A"))
        list.add(MySection("安陆"))
        list.add(MySection("澳门"))
        list.add(MySection(true, "B"))
        list.add(MySection("北京"))
        list.add(MySection("保定"))
        list.add(MySection("冰岛"))
        list.add(MySection(true, "C"))
        list.add(MySection("成都"))
        list.add(MySection("长沙"))
        adapter.replaceData(list)
    }

    // The first layout draws city rows in convert and the second draws header rows in convertHead;
    // the list starts empty until initView fills it.
    private val adapter = object : BaseSectionQuickAdapter<MySection, BaseViewHolder>(
        R.layout.bottom_item_layout,
        R.layout.top_item_layout, ArrayList()
    ) {
        override fun convert(helper: BaseViewHolder?, item: MySection?) {
            // If item is null, toString gives the text "null" instead of throwing.
            helper?.setText(R.id.tv_btn, item?.t.toString())
        }

        override fun convertHead(helper: BaseViewHolder?, item: MySection?) {
            helper?.setText(R.id.title, item?.header)
        }
    }


}
