/*
 * Pairs the details view with its presenter. The presenter fetches details and sends favourite
 * requests, and the view receives the results through onParkDetails and onSuccessData.
 */
package com.fentenex.parking.ui.activity.parkindetails

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.ParkListBean

class ParkinDetailsContract {
   interface View:BaseView{
       fun onParkDetails(data: ParkListBean)

       fun onSuccessData()
   }

    interface Presenter:BasePresenter<View>{
      fun getparkdetails(id:String)

      fun getmyfavouritepark(park_id: String, type:String)
    }
}
