/*
 * Declares the home screen's view and presenter pair, in which each Presenter fetch method is
 * matched by one View callback that receives that request's parsed result.
 */
package com.fentenex.parking.ui.home

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.ListData
import com.fentenex.parking.module.apibean.NewListData
import com.fentenex.parking.module.apibean.ResultOrderList
import com.fentenex.parking.module.apibean.ResultUserInfo

class HomeContract {

    public interface View : BaseView {

        fun onSuccessData(data: ResultOrderList)

        fun onUserInfoData(data:ResultUserInfo)

        fun onBannerData(data: ListData)

        fun onNewsListData(data: NewListData)
    }

    /**
     * The getters take no arguments and return nothing, so results reach the screen only through
     * the View callbacks.
     */
    public interface Presenter : BasePresenter<View> {

        fun getOrderlist()

        fun getUserInfo()

        fun getBanner()

        fun getNewsList()
    }


}
