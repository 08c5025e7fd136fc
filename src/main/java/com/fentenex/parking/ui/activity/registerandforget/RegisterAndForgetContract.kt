/*
 * Declares the MVP pair for the register and forget-password screen: the requests the presenter
 * accepts and the view callbacks that report each outcome.
 */
package com.fentenex.parking.ui.activity.registerandforget

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class RegisterAndForgetContract {
    interface View : BaseView {
        fun onSuccessData()
        fun onDefail()
        fun onRegisterData()
        fun onForgetData()
        fun onLoginData(token: String)
    }


    interface Presenter : BasePresenter<View> {
        fun sendCode(phone: String, type: String)
        /**
         * The activity passes the verification code as validate_code.
         */
        fun setregister(mobile: String, password: String, validate_code: String)
        /**
         * The parameter order differs from setregister: here the code comes before the password.
         */
        fun setforget(mobile: String, code: String, password: String)
        fun getLogin(phonenum: String, paw: String)
    }



}
