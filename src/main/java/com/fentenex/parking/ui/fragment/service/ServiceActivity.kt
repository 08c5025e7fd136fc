/*
 * Builds a car-life services screen with a fixed toolbar title, two shortcut rows that open the
 * peccancy query and fuel card screens, and a non-scrolling four-column grid of eight service
 * entries. The grid adapter is a property created when the activity is constructed, so it already
 * exists when initView attaches it and fills it. Each cell's icon is color-filtered from the theme
 * number stored under "THEMETYPE", and tapping a cell opens LifeMapActivity with that cell's
 * label. ServiceContract declares no methods, so nothing passes between this view and its
 * presenter.
 */
package com.fentenex.parking.ui.fragment.service

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.app.commonlibs.utils.SPUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.ui.FuelCardActivity
import com.fentenex.parking.ui.QueryPeccancyActivity

import org.jetbrains.anko.sdk25.coroutines.onClick

class ServiceActivity : MVPBaseActivity<ServiceContract.View,ServicePresenter>() ,ServiceContract.View {

    /**
     * The base activity inflates this layout, and it must contain toolbar_title, wzcx, ll_jyk and
     * recyclerview, because initView looks each one up and uses it without a null check.
     */
    override fun getLayoutRes(): Int {
        return R.layout.service_fragment
    }

    /**
     * Nothing is loaded here, since all of the screen's content is built in initView.
     */
    override   fun initData() {
    }

    override fun initView() {
        // The themed lists are built but not used; the adapter below always gets the default icons
        when(getThemeType()){
             // Theme 0 and any value other than 1 or 2 select the same default icons, while 1 and
             // 2 select the _red and _green variants.
             0->{
                 arrayListOf(
                         ServiceBean(R.drawable.service_ms,"美食"),
                         ServiceBean(R.drawable.service_jd,"酒店"),
                         ServiceBean(R.drawable.service_jyz,"加油站"),
                         ServiceBean(R.drawable.service_yh,"银行"),
                         ServiceBean(R.drawable.service_yy,"医院"),
                         ServiceBean(R.drawable.service_cs,"超市"),
                         ServiceBean(R.drawable.qcwx,"汽车维修"),
                         ServiceBean(R.drawable.qcsd,"汽车4S店")
                 )
             }
            1->{
                arrayListOf(
                        ServiceBean(R.drawable.service_ms_red,"美食"),
                        ServiceBean(R.drawable.service_jd_red,"酒店"),
                        ServiceBean(R.drawable.service_jyz_red,"加油站"),
                        ServiceBean(R.drawable.service_yh_red,"银行"),
                        ServiceBean(R.drawable.service_yy_red,"医院"),
                        ServiceBean(R.drawable.service_cs_red,"超市"),
                        ServiceBean(R.drawable.qcwx_red,"汽车维修"),
                        ServiceBean(R.drawable.qcsd_red,"汽车4S店")
                )
            }
            2->{
                arrayListOf(
                        ServiceBean(R.drawable.service_ms_green,"美食"),
                        ServiceBean(R.drawable.service_jd_green,"酒店"),
                        ServiceBean(R.drawable.service_jyz_green,"加油站"),
                        ServiceBean(R.drawable.service_yh_green,"银行"),
                        ServiceBean(R.drawable.service_yy_green,"医院"),
                        ServiceBean(R.drawable.service_cs_green,"超市"),
                        ServiceBean(R.drawable.qcwx_green,"汽车维修"),
                        ServiceBean(R.drawable.qcsd_green,"汽车4S店")
                )
            }
            else->{
                arrayListOf(
                        ServiceBean(R.drawable.service_ms,"美食"),
                        ServiceBean(R.drawable.service_jd,"酒店"),
                        ServiceBean(R.drawable.service_jyz,"加油站"),
                        ServiceBean(R.drawable.service_yh,"银行"),
                        ServiceBean(R.drawable.service_yy,"医院"),
                        ServiceBean(R.drawable.service_cs,"超市"),
                        ServiceBean(R.drawable.qcwx,"汽车维修"),
                        ServiceBean(R.drawable.qcsd,"汽车4S店")
                )
            }
        }

        findViewById<TextView>(R.id.toolbar_title).setText("汽车生活")

        // Every tap handler uses the same version check, because the overload that takes an
        // options Bundle only exists from API 16, so older devices fall back to the two-argument
        // call.
        findViewById<LinearLayout>(R.id.wzcx).onClick {
            val intent = Intent(this@ServiceActivity, QueryPeccancyActivity::class.java)
            // Request code -1 starts the activity without expecting a result
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        findViewById<LinearLayout>(R.id.ll_jyk).onClick {
            val intent = Intent(this@ServiceActivity, FuelCardActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        // With four spans the eight entries fill exactly two rows, and with scrolling disabled in
        // both directions the grid itself never scrolls.
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = object :GridLayoutManager(this,4){
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter

        // This replaces the adapter's empty starting list and refreshes the grid, and list order
        // is cell order, left to right then top to bottom, so index 4 is the first cell of the
        // second row.
        mAdapter.replaceData(arrayListOf(
                ServiceBean(R.drawable.service_ms,"美食"),
                ServiceBean(R.drawable.service_jd,"酒店"),
                ServiceBean(R.drawable.service_jyz,"加油站"),
                ServiceBean(R.drawable.service_yh,"银行"),
                ServiceBean(R.drawable.service_yy,"医院"),
                ServiceBean(R.drawable.service_cs,"超市"),
                ServiceBean(R.drawable.qcwx,"汽车维修"),
                ServiceBean(R.drawable.qcsd,"汽车4S店")
        ))

        // The position is the adapter index of the tapped cell, for example 2 for the third entry,
        // and that entry's title string is sent as the "type" extra, so changing a label changes
        // what LifeMapActivity receives.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@ServiceActivity, LifeMapActivity::class.java)
            intent.putExtra("type", mAdapter.data[position].title)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

    }

    /**
     * The adapter starts with an empty list when the activity is constructed, and convert is then
     * called for each cell being bound to set its icon, tint and title.
     */
    private var mAdapter = object : BaseQuickAdapter<ServiceBean,BaseViewHolder>(R.layout.service_item_layout,ArrayList<ServiceBean>()){
        override fun convert(helper: BaseViewHolder?, item: ServiceBean?) {

            // A null item falls back to resource id 0 instead of throwing.
            helper?.getView<ImageView>(R.id.receiver_iv)?.setImageResource(item?.icon?:0)

            helper?.getView<ImageView>(R.id.receiver_iv)?.let {
                // The theme is read from shared preferences on every bind, and for any value other
                // than 0, 1 or 2 no branch matches, so no color filter is set here.
                when(SPUtil.getInt(App.sContext,"THEMETYPE")){
                    0->{
                        // The single-argument setColorFilter uses SRC_ATOP mode, so every visible
                        // pixel of the icon is painted in this one opaque color.
                        it.setColorFilter(Color.argb(255,72,114,255))
                    }
                    1->{
                        it.setColorFilter(Color.argb(255,237,62,55))
                    }
                    2->{
                        it.setColorFilter(Color.argb(255,49,210,147))
                    }
                }
            }

            helper?.setText(R.id.tv_title,item?.title)
        }
    }

    /**
     * Holds a drawable resource id and the label shown under it, and the label also becomes the
     * "type" extra when the cell is clicked.
     */
    class ServiceBean(icon:Int,title:String){
        var icon = icon
        var title = title
    }

    /**
     * This applies the same three theme colors as the adapter, but as a tint list, and for a theme
     * outside 0 to 2 it returns the wrapped drawable with no tint set.
     */
    fun tintDrawable(drawable:Drawable):Drawable{
        // Wrapping lets the tint work on older platform versions as well, and callers must use the
        // returned drawable rather than the one they passed in.
        val wrappedDrawable= DrawableCompat.wrap(drawable)
        when(getThemeType()){
            0->{
                DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(Color.argb(255,72,114,255)))
            }
            1->{
                DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(Color.argb(255,237,62,55)))
            }
            2->{
                DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(Color.argb(255,49,210,147)))
            }
        }
        return wrappedDrawable
    }

}
