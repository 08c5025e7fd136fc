/*
 * Declares the device report contract. The presenter fetches equipment and submits a report of
 * device name, description and image ids. The view receives either the equipment data or a bare
 * success callback.
 */
package com.fentenex.parking.ui.help.devicereport

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.Equipment

class DeviceReportContract {
    interface Presenter:BasePresenter<View>{
        fun getequipment()

        fun setbroken(equipment_name: String, description: String, img: String)

    }

    interface View:BaseView{
        fun onSuccessData(data: Equipment)

        fun onSuccessData()

    }
}
