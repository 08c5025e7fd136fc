/*
 * Fetches the order list, user info, banner and news for the home screen, one request per method,
 * and each method is built the same way. It gets an observable from NetWorkFactory, wraps it in a
 * BaseObserver and forwards any non-null result to the matching View callback. Network work is
 * subscribed on the io scheduler and results are observed on the Android main thread, so View
 * callbacks may touch UI. The methods share no state and can be called in any order.
 */
package com.fentenex.parking.ui.home

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.ListData
import com.fentenex.parking.module.apibean.NewListData
import com.fentenex.parking.module.apibean.ResultOrderList
import com.fentenex.parking.module.apibean.ResultUserInfo
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomePresenter : BasePresenterImpl<HomeContract.View>(), HomeContract.Presenter {


    override fun getNewsList() {
        val mObservable = NetWorkFactory.get().getnews();
        val observer = object : BaseObserver<NewListData>() {
            // A null payload is dropped without a callback, and nothing is delivered while mView
            // is null.
            override fun doOnNext(data: NewListData?, code: String, msg: String) {
                data?.let { mView?.onNewsListData(it) }
            }

            // Nothing is reported on the no-data path, so the View keeps whatever it showed
            // before.
            override fun doOnNoData() {

            }
        }
        // Every step is null-safe, so if NetWorkFactory returns no observable, no request is made
        // and the View never hears back.
        mObservable?.subscribeOn(Schedulers.io())?.unsubscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(observer)

    }

    override fun getBanner() {
        val mObservable = NetWorkFactory.get().getbanner();
        val observer = object : BaseObserver<ListData>() {
            override fun doOnNext(data: ListData?, code: String, msg: String) {
                data?.let { mView?.onBannerData(it) }
            }

            override fun doOnNoData() {

            }
        }
        mObservable?.subscribeOn(Schedulers.io())?.unsubscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(observer)

    }

    override fun getOrderlist() {
        val mObservable = NetWorkFactory.get().getorderlist();
        val observer = object : BaseObserver<ResultOrderList>() {
            override fun doOnNext(data: ResultOrderList?, code: String, msg: String) {
                data?.let { mView?.onSuccessData(it) }
            }

            override fun doOnNoData() {

            }
        }
        mObservable?.subscribeOn(Schedulers.io())?.unsubscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(observer)

    }

    override fun getUserInfo() {
        val mObservable = NetWorkFactory.get().getuserInfo();
        val observer = object : BaseObserver<ResultUserInfo>() {
            override fun doOnNext(data: ResultUserInfo?, code: String, msg: String) {
                data?.let { mView?.onUserInfoData(it) }
            }

            override fun doOnNoData() {

            }
        }
        mObservable?.subscribeOn(Schedulers.io())?.unsubscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(observer)

    }
}
