/*
 * MVP contract for the user-info screen: the presenter loads and saves profile fields, and the
 * view is told when profile data arrives or a save succeeds.
 */
package com.fentenex.parking.ui.activity.userinfo

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.ResultUserInfo

class UserInfoContract{
    interface View: BaseView{
        fun onSuccessData()
        fun onUserInfoData(data: ResultUserInfo)
    }

    interface Presenter: BasePresenter<View>{
        fun getUserInfo()
        fun setUserInfo(head_img:String,username:String,sex:String,address:String)
    }
}
