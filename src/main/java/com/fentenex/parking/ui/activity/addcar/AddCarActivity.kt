/*
 * Lets the user pick a plate number and a car series from two picker screens, then submits them
 * through the presenter. Each picker's result comes back in onActivityResult, which fills the
 * matching field; the series picker also stores its id in carid. The submit button checks that
 * both fields are filled, then sends the plate text and carid. Once the presenter reports success,
 * the screen shows a toast and closes.
 */
package com.fentenex.parking.ui.activity.addcar

import android.content.Intent
import android.os.Build
import com.app.commonlibs.utils.ToastMgr
import com.app.commonlibs.utils.Utils
import com.app.ganggoubao.utils.onMClick
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.ui.activity.platenumber.PlateNumberActivity
import com.fentenex.parking.ui.activity.selcarlogo.SelCarLogoActivity
import kotlinx.android.synthetic.main.add_car_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class AddCarActivity : MVPBaseActivity<AddCarContract.View,AddCarPresenter>(), AddCarContract.View{
    /**
     * The presenter calls this after the add request succeeds, and finishing returns to the screen
     * that opened this one.
     */
    override fun onSuccessData() {
        ToastMgr.show("添加成功")
        finish()
    }

    override fun initData() {
    }

    override fun initView() {
        toolbar_title.text = "添加车辆"

        add_car_num.setTextColor999()
        add_car_name.setTextColor999()

        add_car_num.onClick {
            var intent = Intent(this@AddCarActivity, PlateNumberActivity::class.java)
            // The three-argument overload, with a null options bundle, exists from API 16 on;
            // older devices use the two-argument form.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                startActivityForResult(intent,1,null)
            }else{
                startActivityForResult(intent,1)
            }
        }

        add_car_name.onClick {
            var intent = Intent(this@AddCarActivity, SelCarLogoActivity::class.java)
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                startActivityForResult(intent,2,null)
            }else{
                startActivityForResult(intent,2)
            }
        }

        tv_btn.onMClick {
            // Both fields must be filled in, and a non-empty series field means carid was set in
            // the same result branch.
            if(add_car_num.getContent().isNullOrEmpty()){
                ToastMgr.show("车牌号不能为空")
                return@onMClick
            }
            if(add_car_name.getContent().isNullOrEmpty()){
                ToastMgr.show("车系不能为空")
                return@onMClick
            }

            // Only the plate text and the series id are sent; the series name shown on screen is
            // not.
            mPresenter?.setAddCar(add_car_num.getContent(),carid)
        }
    }

    /**
     * Holds the series id from the series picker and stays empty until a series result arrives.
     */
    var carid=""

    override fun getLayoutRes(): Int {
        return R.layout.add_car_activity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val mData: String? = data?.getStringExtra("name")
        // A missing or empty name means nothing was picked, so neither field changes.
        if (mData.isNullOrEmpty())
            return
        // Branches on resultCode rather than requestCode: the series picker answers with 0 and the
        // plate picker with 1.
        when(resultCode){
            0->{//2车系
                add_car_name.setContent(mData.toString())
                carid = data?.getStringExtra("id").toString()
            }
            1->{//1车牌号
                val s = mData.toString()
                // The plate arrives as comma-separated characters. Seven entries become the first
                // two, a dot, then the other five, so "A,B,1,2,3,4,5" gives "AB.12345". Any other
                // count is read as eight entries, and spaces are removed.
                val datalist = Utils.splitString(s.trim(), ",")
                add_car_num.setContent(if (datalist.size==7) (datalist[0]+datalist[1]+"."+datalist[2]+datalist[3]+datalist[4]+datalist[5]+datalist[6]).replace(" ","")
                else (datalist[0]+datalist[1]+"."+datalist[2]+datalist[3]+datalist[4]+datalist[5]+datalist[6]+datalist[7]).replace(" ",""))
            }
        }

    }
}
