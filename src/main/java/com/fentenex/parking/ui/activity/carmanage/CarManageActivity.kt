/*
 * Shows the user's cars in a list and lets them add or delete them, with network work left to
 * CarManagePresenter through the contract callbacks. onResume asks the presenter for every car,
 * and onSuccessData puts the result into the adapter. The toolbar button flips isSc and copies the
 * new state onto every item's isSc flag, which convert reads to show or hide each row's sc_layout.
 * Tapping sc_layout opens a confirm dialog that stores the row in mPosition before calling
 * deletecar, so that onDeleteCarData can remove that row and reset the toggle.
 */
package com.fentenex.parking.ui.activity.carmanage

import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.app.commonlibs.utils.DialogUtils
import com.app.commonlibs.utils.ToastMgr
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.MyCarBean
import com.fentenex.parking.ui.activity.platenumber.PlateNumberActivity

import kotlinx.android.synthetic.main.car_manage_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class CarManageActivity : MVPBaseActivity<CarManageContract.View, CarManagePresenter>(), CarManageContract.View {
    override fun onDeleteCarData() {
        // mPosition was set in showDialogToast before the request went out; it points at the right
        // row only if the list was not reloaded in between.
        adapter.remove(mPosition)
        this.isSc = true
        toolbar_rigth.text = "删除"
        // After a delete, the toggle goes back to its first state and every item's flag is cleared
        // to match it.
        for (data in adapter.data.filter { it.isSc }) {
            data.isSc = false
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Row index of the car whose deletion was confirmed; it is read back in onDeleteCarData.
     */
    private var mPosition: Int = 0
    /**
     * Toolbar toggle state: true while the button shows "删除", false while it shows "取消".
     */
    private var isSc = true

    override fun onSuccessData(data: com.fentenex.parking.module.apibean.ResultAllmyCar) {
        // Replaces the whole list, so an earlier per-item isSc flag is not kept.
        adapter.replaceData(data.list)
    }

    /**
     * Starts empty and is filled only through onSuccessData.
     */
    private var adapter = object : BaseQuickAdapter<MyCarBean, BaseViewHolder>(R.layout.car_manage_item_layout,
            arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: MyCarBean?) {
            // The delete button is shown unless the item is known not to be in delete mode
            if (item?.isSc != false) {
                helper?.getView<LinearLayout>(R.id.sc_layout)?.isShow(true)
            } else {
                helper?.getView<LinearLayout>(R.id.sc_layout)?.isShow(false)
            }
            helper?.setText(R.id.car_type_tv, item?.brand)
            helper?.setText(R.id.toast_tv, "车牌号: ${item?.licence_plate_id}")
            helper?.addOnClickListener(R.id.sc_layout)
        }
    }

    override fun initData() {

    }

    override fun initView() {
        toolbar_title.text = "车辆管理"
        toolbar_rigth.text = "删除"
        toolbar_rigth.onClick {
            // In the first state, every item is set to true; in the second state, every item is
            // set to false.
            if (isSc) {
                isSc = false
                toolbar_rigth.text = "取消"
                for (data in adapter.data.filter { !it.isSc }) {
                    data.isSc = true
                }
            } else {
                isSc = true
                toolbar_rigth.text = "删除"
                for (data in adapter.data.filter { it.isSc }) {
                    data.isSc = false
                }
            }
            adapter.notifyDataSetChanged()
        }
        addBtn.onClick {
            // A toast is shown instead of opening the plate number screen when the list holds
            // exactly three cars.
            if ((adapter.data.size) == 3) {
                ToastMgr.show("只能添加三辆车")
            } else {
                val intent = Intent(this@CarManageActivity, PlateNumberActivity::class.java)
                // The three-argument startActivityForResult with an options bundle needs API 16,
                // so older versions use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
        }
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.sc_layout -> {
                    showDialogToast(position)
                }
            }
        }
    }

    private fun showDialogToast(position: Int) {
        val dialogView = DialogUtils().setLayouy(this, R.layout.dialog_toast_layout_1)
        val dialog = DialogUtils().setShowDialog(this, dialogView)
        dialogView.findViewById<TextView>(R.id.toast_tv)?.text = "是否删除" + adapter.data[position].licence_plate_id
        dialogView.findViewById<TextView>(R.id.deternime_tv)?.onClick {
            dialog.dismiss()
            // The index is saved before the request so that the delete callback knows which row to
            // drop.
            mPosition = position
            mPresenter?.deletecar(adapter.data[position].id)
        }
        dialogView.findViewById<TextView>(R.id.cancel_tv)?.onClick {
            dialog.dismiss()
        }
    }

    override
    fun onResume() {
        super.onResume()
        // No reload happens while the toggle is in its second state, so the isSc flags just set on
        // the items are not replaced.
        if (toolbar_rigth.text != "取消") {
            mPresenter?.getAllMyCar("")
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.car_manage_activity
    }

}
