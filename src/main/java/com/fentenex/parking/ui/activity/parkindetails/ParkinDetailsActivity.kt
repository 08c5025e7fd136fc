/*
 * Shows one parking lot's details, loaded from the server by the "id" intent extra. initData asks
 * the presenter for details, and the presenter answers through onParkDetails, which fills the text
 * views, the image banner and the fee-period list. The favourite button sends mId and mType to the
 * presenter. After a successful call, onSuccessData flips mType and the button label, so the next
 * click sends the opposite type.
 */
package com.fentenex.parking.ui.activity.parkindetails

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView

import com.amap.api.maps2d.model.LatLng
import com.app.ganggoubao.utils.onMClick
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.ChargeTimeSet
import com.fentenex.parking.module.apibean.ParkListBean
import com.fentenex.parking.utils.MyUtils
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.parkin_details_activity.*

/****
 * 停车场详情
 */
class ParkinDetailsActivity : MVPBaseActivity<ParkinDetailsContract.View , ParkinDetailsPresenter>() ,ParkinDetailsContract.View {
    // Type sent with the favourite request. It is "1" while the lot shows as not favourited and
    // "0" once it shows as favourited. onParkDetails sets it from the server flag and
    // onSuccessData toggles it.
    private var mType = "1"
    // Read lazily from the intent on first use. The same id goes to both the details request and
    // the favourite request.
    private val mId  by lazy { intent.getStringExtra("id") }
    // Starts with an empty list, and onParkDetails replaces its rows with charge_time_set. Each
    // row shows "start_time-end_time" and the price; a null field prints as "null".
    private val mAdapter = object :BaseQuickAdapter<ChargeTimeSet,BaseViewHolder>(R.layout.charge_time_set_layout, arrayListOf<ChargeTimeSet>()){
        override fun convert(helper: BaseViewHolder?, item: ChargeTimeSet?) {
            helper?.setText(R.id.tv_charge_time,"${item?.start_time}-${item?.end_time}")
            helper?.setText(R.id.money,item?.price)
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.parkin_details_activity
    }

    override fun initView() {
        // The list cannot scroll vertically by itself.
        recyclerview.layoutManager = object : LinearLayoutManager(this){
            override fun canScrollVertically()= false
        }
        recyclerview.adapter = mAdapter
    }

    override fun initData() {
        // The result comes back through onParkDetails.
        mPresenter?.getparkdetails(mId)
    }

    /**
     * 获取详情
     */
    override fun onParkDetails(data: ParkListBean) {
        toolbar_title.text = data.name?:""
        initBanner(data.park_img as ArrayList<String>)
        fee_time.text = "前${data.fee_time?:""}分钟"
        tv_car_name.text = data.name?:""

        tv_name.text = data.position?:""
        distance_from_me.text = "距我"+MyUtils().getDistance(LatLng(data.latitude.toString().toDouble(), data.longitude.toString().toDouble()))
        parking_spaces_num.text = data.parking_spaces_num?:""
        unused_space_count.text = data.parking_space_usage.unused_space_count?:""
        charging_pile_num.text = data.charging_pile_num?:""
        unused_charge_count.text = data.parking_space_usage.unused_charge_count?:""
        mAdapter.replaceData(data.charge_time_set as ArrayList<ChargeTimeSet>)

        // Only the exact string "true" marks the lot as favourited. Any other value keeps mType at
        // "1" and leaves the label as set in the layout.
        if(data.is_favourite_park == "true"){
            tv_sc.text = "已收藏"
            mType = "0"
        }
        // The listener reads mType at click time, so it sends the state left by the latest
        // onSuccessData.
        tv_sc.onMClick {
            mPresenter?.getmyfavouritepark(mId,mType)
         }

        tv_dh.onMClick {
            MyUtils().ShowDhDialog(this@ParkinDetailsActivity,LatLng(data.latitude.toDouble(),data.longitude.toDouble()))
        }
    }

    /**
     * 收藏成功
     */
    override fun onSuccessData() {
         // Flips the state after a successful request. "1" becomes "0" with 已收藏, and any other
         // value becomes "1" with 收藏.
         if(mType == "1"){
             mType ="0"
             tv_sc.text = "已收藏"
         }else{
             mType ="1"
             tv_sc.text = "收藏"
         }
    }

    private fun initBanner(list: List<String>){
        // Uses circle indicators centred under the images, and Glide loads each image from
        // path.toString().
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setIndicatorGravity(BannerConfig.CENTER).setImageLoader(object :ImageLoader(){
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                Glide.with(context).load(path.toString()).into(imageView);
            }
        })
        banner.setBannerAnimation(Transformer.Default)
        //设置自动轮播
        banner.isAutoPlay(true)
        //设置轮播时间
        banner.setDelayTime(3000)
        //设置图片集合
        banner.setImages(list)
        // start is called after the images and options have been set.
        banner.start()
        banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
            }
        })
    }
}
