/*
 * Sends a device fault report and fetches equipment data for the report screen, each as a single
 * request through NetWorkFactory. Both requests run on the io scheduler and deliver results on the
 * Android main thread, so the view callbacks can update widgets. Results reach the view only
 * through mView, so a detached view gets nothing, and the no-data callbacks do nothing.
 */
package com.fentenex.parking.ui.help.devicereport

import com.app.commonlibs.utils.ToastMgr
import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.Equipment
import com.fentenex.parking.module.apibean.RequestBroken
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeviceReportPresenter: BasePresenterImpl<DeviceReportContract.View>(),DeviceReportContract.Presenter {
    override fun setbroken(equipment_name: String, description: String, img: String) {
        // The server's message is shown as a toast before onSuccessData tells the view the report
        // went through; the response payload itself is ignored.
        NetWorkFactory.get().setbroken(RequestBroken(equipment_name,description,img)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<Any?>(){
                    override fun doOnNext(data: Any?, code: String, msg: String) {
                        ToastMgr.show(msg)
                        mView?.onSuccessData()
                    }

                    override fun doOnNoData() {
                    }

                })
    }

    override fun getequipment() {
        NetWorkFactory.get().getequipment().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<Equipment?>(){
                    override fun doOnNext(data: Equipment?, code: String, msg: String) {
                        // A null Equipment is dropped, so the view is only called with real data.
                        if (data!=null){
                            mView?.onSuccessData(data)
                        }
                    }

                    override fun doOnNoData() {
                    }

                })
    }




}
