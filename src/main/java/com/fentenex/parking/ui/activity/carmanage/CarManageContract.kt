/*
 * Pairs the car screen's view callbacks with its presenter requests: getAllMyCar is answered
 * through onSuccessData, and deletecar is answered through onDeleteCarData.
 */
package com.fentenex.parking.ui.activity.carmanage

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class CarManageContract {
    interface View : BaseView {
        /**
         * 我的车辆返回
         */
        fun onSuccessData(data: com.fentenex.parking.module.apibean.ResultAllmyCar)

        /**
         * 删除车辆
         */
        fun onDeleteCarData()
    }

    interface Presenter : BasePresenter<View> {
        /**
         * 获取车辆列表
         */
        fun getAllMyCar(page: String)

        /**
         * 删除车辆
         */
        fun deletecar(car_id: String)
    }
}
