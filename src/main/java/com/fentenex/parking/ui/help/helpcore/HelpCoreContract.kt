package com.fentenex.parking.ui.help.helpcore

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView
import com.fentenex.parking.module.apibean.ResultUserInfo

/**
 * 描述:帮助中心
 */

class HelpCoreContract {

    /**
     * The signed-in user's profile is fetched for the chat screen.
     */
    interface View:BaseView{
        fun onUserInfoData(data: ResultUserInfo)
    }
    interface Presenter:BasePresenter<View>{
        fun getUserInfo()
    }
}
