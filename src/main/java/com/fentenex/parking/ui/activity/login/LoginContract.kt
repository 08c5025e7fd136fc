/*
 * Defines the login screen's callbacks for a sent code, a received token and a failure, along with
 * its password-login and code-sending requests.
 */
package com.fentenex.parking.ui.activity.login

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class LoginContract {

  interface View : BaseView {
    fun onSuccessData()
    fun onLoginData(token: String)
    fun onDefail()
  }

  interface Presenter : BasePresenter<View> {
    fun pawLogin(phonenum: String, paw: String)
    fun sendCode(phone: String, type: String)

  }


}
