/*
 * Loads and saves the user profile through the network factory and reports to the attached view.
 * Both calls subscribe on the IO scheduler and observe on the main thread. They share no state, so
 * they can be called in any order. If mView is null when a response arrives, the result is
 * dropped.
 */
package com.fentenex.parking.ui.activity.userinfo

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.RequestUserInfo
import com.fentenex.parking.module.apibean.ResultUserInfo
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserInfoPresenter : BasePresenterImpl<UserInfoContract.View>(), UserInfoContract.Presenter {
    override fun setUserInfo(head_img: String, username: String, sex: String, address: String) {
        NetWorkFactory
                .get()
                .setuserInfo(body = RequestUserInfo(head_img, username, sex, address))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNoData() {

                    }

                    // Reports success whenever a response reaches doOnNext, without looking at
                    // data, because the body is typed Any; doOnNoData gives the view no callback.
                    override fun doOnNext(data: Any?, code: String, msg: String) {

                        mView?.onSuccessData()
                    }
                })
    }

    override fun getUserInfo() {
        NetWorkFactory
                .get()
                .getuserInfo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultUserInfo>() {
                    override fun doOnNoData() {

                    }

                    // Only non-null profile data reaches the view; null data and the empty
                    // doOnNoData leave the view without any callback.
                    override fun doOnNext(data: ResultUserInfo?, code: String, msg: String) {
                        if (data != null) {
                            mView?.onUserInfoData(data)
                        }
                    }
                })
    }
}
