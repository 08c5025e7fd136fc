/*
 * Fetches the signed-in user's profile for the help center. The request runs on the io scheduler,
 * and the result is handed to the view on the main thread.
 */
package com.fentenex.parking.ui.help.helpcore

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.ResultUserInfo
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 描述:帮助中心
 */
class HelpCorePresenter:BasePresenterImpl<HelpCoreContract.View>(),HelpCoreContract.Presenter{

    override fun getUserInfo() {
        NetWorkFactory.get().getuserInfo().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultUserInfo>() {
                    override fun doOnNext(data: ResultUserInfo?, code: String, msg: String) {
                        // A null profile or a missing view is skipped, so onUserInfoData only
                        // receives real data; the no-data case does nothing.
                        if (data != null) {
                            mView?.onUserInfoData(data)
                        }
                    }

                    override fun doOnNoData() {
                    }
                })
    }

}
