/*
 * Lets the user choose a car series for the plate number passed in as "carnum", then set up
 * password-free payment or bind the car at once. initData asks the presenter for car types, which
 * arrive through onSuccessData1 or onSuccessData. onSuccessData1 fills a sectioned list grouped by
 * initials, and onSuccessData fills a flat grid of logos. Tapping a series stores mName and mId,
 * which the next button needs before it shows a dialog; that dialog opens SecretFreeActivity or
 * calls addcar and opens BindSuccessActivity. An RxBus subscription made in initView closes the
 * screen on a type-1 event and is disposed in onDestroy.
 */
package com.fentenex.parking.ui.activity.selcarlogo

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.commonlibs.bean.RxSubinfo1
import com.app.commonlibs.utils.DialogUtils
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.ToastMgr
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.medicalcircle.utils.setUrl
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.bean.CarListBean
import com.fentenex.parking.bean.CarListBeanModel
import com.fentenex.parking.bean.CarTypeModel
import com.fentenex.parking.bean.MyCarSection
import com.fentenex.parking.module.apibean.RequestAddCar
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import com.fentenex.parking.ui.activity.BindSuccessActivity
import com.fentenex.parking.ui.activity.secretfree.SecretFreeActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.sel_car_logo_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class SelCarLogoActivity : MVPBaseActivity<SelCarLogoContract.View, SelCarLogoPresenter>()
        , SelCarLogoContract.View {

    /**
     * Adds one header section per group, followed by one item section per child; every item starts
     * unchecked and takes the next mposition value. Example: groups with 2 and 3 children add 7
     * sections, and mposition moves from 0 to 5. sectionList is appended to, not cleared, before
     * replaceData.
     */
    override fun onSuccessData1(data: CarTypeModel) {
        (0 until data.list.size).forEach { i ->
            sectionList.add(MyCarSection(true, data.list[i].initials))
            (0 until data.list[i].children_list.size).mapTo(sectionList) { j ->
                MyCarSection(CarListBeanModel(
                        data.list[i].children_list[j].img_path,
                        data.list[i].children_list[j].name,
                        data.list[i].children_list[j].id, mposition++, false))
            }
        }
        mAdapter.replaceData(sectionList)
    }

    /**
     * Copies every group's children into carList in order and drops the initials grouping, so the
     * grid gets one flat run of logos.
     */
    override fun onSuccessData(data: CarTypeModel) {
        (0 until data.list.size).forEach { i -> (0 until data.list[i].children_list.size).mapTo(carList) { j -> data.list[i].children_list[j] } }
        IvAdapter.replaceData(carList)
    }

    override fun initData() {
        // Asks for car types with an empty argument; the results come back through one of the two
        // success callbacks above.
        mPresenter?.getcartype("")
    }

    /**
     * Running index given to each series entry; it keeps counting across deliveries.
     */
    private var mposition = 0
    private val sectionList = ArrayList<MyCarSection>()
    private val carList = ArrayList<CarListBean>()
    /**
     * Read from the launching intent on first use; it is null if the extra was not supplied.
     */
    private val mCarNum by lazy { intent.getStringExtra("carnum") }
    /**
     * Name and id of the checked series; an empty mId makes the next button show a prompt instead
     * of going on.
     */
    private var mName: String = ""
    private var mId: String = ""


    override fun initView() {
        // Finishes on any RxSubinfo1 whose type is 1; the cast relies on the subscription
        // delivering only that class.
        mDisposable = RxBus.get().subscribe(RxSubinfo1::class.java, Consumer {
            val bean = it as RxSubinfo1
            if (bean.type == 1)
                finish()
        })
        toolbar_title.text = "添加车辆"
        iv_recycler.layoutManager = GridLayoutManager(this, 4)
        iv_recycler.adapter = IvAdapter
        tv_recycler.layoutManager = LinearLayoutManager(this)
        tv_recycler.adapter = mAdapter
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (view?.id) {
                    // Mark only the tapped series as checked and remember its name and id
                    R.id.ll_car_item -> {
                        // position counts header rows as well, and the safe calls leave rows
                        // without a t untouched.
                        mAdapter.data[position]?.t?.isCheck = true
                        (0 until mAdapter.data.size).filter { it != position }.forEach { mAdapter.data[it]?.t?.isCheck = false }
                        mAdapter.notifyDataSetChanged()
                        mName = mAdapter.getItem(position)?.t?.name ?: ""
                        mId = mAdapter.getItem(position)?.t?.id ?: ""
                    }
                }
            }
        })
        // Tapping a logo shows its id, sends its name and id back in the result intent under
        // RESULT_CANCELED, and closes the screen.
        IvAdapter.setOnItemClickListener { adapter, view, position ->
            val carId = IvAdapter.data[position].id
            ToastMgr.show(carId)
            setResult(RESULT_CANCELED, intent.putExtra("name", IvAdapter.getItem(position)?.name)
                    .putExtra("id", IvAdapter.getItem(position)?.id))
            finish()
        }

        tv_back_btn.onClick {
            finish()
        }
        tv_next_btn.onClick {
            if (mId.isEmpty()) {
                ToastMgr.show("请选择车系")
            } else {
                // Two-button dialog; each button dismisses it before acting.
                val view = DialogUtils().setLayouy(this@SelCarLogoActivity, R.layout.dialog_toast_layout_5)
                val dialog = DialogUtils().setShowDialog(this@SelCarLogoActivity, view)
                view.findViewById<TextView>(R.id.kfss_btn)?.onClick {
                    dialog.dismiss()
                    // A negative request code means no result is delivered back to this activity.
                    startActivityForResult(Intent(this@SelCarLogoActivity, SecretFreeActivity::class.java).apply {
                        putExtra("carnum", mCarNum)
                        putExtra("name", mName)
                        putExtra("id", mId)
                    }, -1)
                }
                view.findViewById<TextView>(R.id.answ_btn)?.onClick {
                    dialog.dismiss()
                    // The request runs on the io scheduler, and the observer runs on the main
                    // thread so it can finish the activity and start another.
                    NetWorkFactory.get().addcar(body = RequestAddCar(mCarNum, mId)).subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : BaseObserver<Any?>() {
                                override fun doOnNext(data: Any?, code: String, msg: String) {
                                    // Posts type 3 for other bus listeners, then closes this
                                    // screen and opens the success screen with the plate and
                                    // series name.
                                    RxBus.get().post(RxSubinfo1(3))
                                    finish()
                                    startActivityForResult(Intent(this@SelCarLogoActivity, BindSuccessActivity::class.java).apply {
                                        putExtra("carnum", mCarNum)
                                        putExtra("name", mName)
                                    }, -1)
                                }

                                // With no data nothing happens and the screen stays open.
                                override fun doOnNoData() {}
                            })
                }
            }
        }

    }

    override fun getLayoutRes() = R.layout.sel_car_logo_activity

    /**
     * Grid adapter that shows each CarListBean's image and name.
     */
    private val IvAdapter = object : BaseQuickAdapter<CarListBean, BaseViewHolder>(R.layout.iv_car_item_layout, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: CarListBean?) {
            helper?.getView<ImageView>(R.id.iv_imag)?.setUrl(item?.img_path)
            helper?.setText(R.id.iv_tv, item?.name)
        }

    }

    /**
     * Sectioned adapter: car_bottom_item_layout draws series rows and top_item_layout draws
     * initials headers.
     */
    private val mAdapter =
            object : BaseSectionQuickAdapter<MyCarSection, BaseViewHolder>(
                    R.layout.car_bottom_item_layout, R.layout.top_item_layout, ArrayList()) {

                override fun convert(helper: BaseViewHolder?, item: MyCarSection?) {
                    helper?.setText(R.id.tv_title, item?.t?.name)
                    helper?.getView<ImageView>(R.id.iv_car)?.setUrl(item?.t?.img_path)
                    // Makes the row container report through the item-child listener set in
                    // initView.
                    helper?.addOnClickListener(R.id.ll_car_item)
                    val mText = helper?.getView<TextView>(R.id.tv_title)
                    // Only an explicit false gives grey text at 14sp; checked rows, and rows where
                    // item or t is null, use the theme colour at 15sp.
                    if (item?.t?.isCheck == false) {
                        mText?.setTextColor(resources.getColor(R.color.color_666))
                        mText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    } else {
                        mText?.setTextColor(resources.getColor(getThemeColor()))
                        mText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    }
                }

                // Header rows show only the section's header text.
                override fun convertHead(helper: BaseViewHolder?, item: MyCarSection?) {
                    helper?.setText(R.id.title, item?.header)
                }
            }

    // The bus subscription lives as long as this screen.
    private var mDisposable: Disposable? = null

    /**
     * Disposing ends the bus subscription, so a destroyed screen no longer receives events.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }
}
