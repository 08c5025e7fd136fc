/*
 * Lists news items fetched from the server in a RecyclerView. initView sets the title, starts the
 * request, and then attaches a linear layout manager and the adapter. The request runs on the IO
 * scheduler and its result arrives on the main thread, where the adapter's whole list is replaced.
 * Each row hides its picture when the item has no image URL.
 */
package com.fentenex.parking.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.medicalcircle.utils.setUrl
import com.fentenex.parking.R
import com.fentenex.parking.base.BaseActivity
import com.fentenex.parking.module.apibean.NewListData
import com.fentenex.parking.module.apibean.NewListDataBean
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.information_activity.*

class InformationActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.information_activity
    // The adapter starts with an empty list, so rows appear only after a response arrives.
    private var mAdapter = object :BaseQuickAdapter<NewListDataBean,BaseViewHolder>(R.layout.information_item_layout,ArrayList()){
        override fun convert(helper: BaseViewHolder?, item: NewListDataBean?) {
            //如果服务器返回为空
            if (item?.img_url == null || item?.img_url.isNullOrEmpty()) {
                // Visibility is set in both branches because recycled rows keep whatever
                // visibility a previous item gave them.
                helper?.getView<ImageView>(R.id.iv_pic)?.isShow(false)
            } else {
                helper?.getView<ImageView>(R.id.iv_pic)?.isShow(true)
                helper?.getView<ImageView>(R.id.iv_pic)?.setUrl(item?.img_url)
            }
            helper?.setText(R.id.tv_title, item?.content)
            helper?.setText(R.id.tv_time, item?.created_at)
        }

    }

    override fun initData() {
        val observable = NetWorkFactory.get().getnews()
        val observer = object : BaseObserver<NewListData>() {
            override fun doOnNext(data: NewListData?, code: String, msg: String) {
                // A null payload leaves the current list as it is, and doOnNoData also changes
                // nothing.
                if (data!= null) {
                    mAdapter.replaceData(data.list)
                }
            }

            override fun doOnNoData() {
            }

        }
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    override fun initView() {
        toolbar_title.text="资讯"
        // The request can start before the adapter is attached because its result is handled later
        // on the main thread.
        initData()
        recyclerview.layoutManager=LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }
}
