package com.fentenex.parking.ui.activity.login

import com.app.commonlibs.utils.ToastMgr
import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.RequesToken
import com.fentenex.parking.module.apibean.RequestSendCode
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import com.fentenex.parking.utils.log
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.HttpException

class LoginPresenter: BasePresenterImpl<LoginContract.View>(), LoginContract.Presenter {
  /**
   * The response payload is ignored. Any response with data counts as a sent code.
   */
  override fun sendCode(phone: String, type: String) {

    NetWorkFactory.get().sendcode(RequestSendCode(phone,type))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
              override fun doOnNext(data: Any?, code: String, msg: String) {
                mView?.onSuccessData()

              }

              override fun doOnNoData() {
                 mView?.onDefail()
              }
            })

  }

  override fun pawLogin(phonenum: String, paw: String) {

    // Plain lambdas are used here instead of BaseObserver. The token is read from the raw JSON
    // field access_token, and failures never reach onDefail; each one shows a toast.
    NetWorkFactory.get().getToken(RequesToken(phonenum,paw))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t: JsonObject ->
              mView?.onLoginData(t.get("access_token").asString.toString())
            }, { t: Throwable? ->
              log("WXQ"+t)
              // show the server's error message from the HTTP error body
              if (t is HttpException) {
               // HTTP errors show the msg field of the JSON error body; a body without one, and any
               // other error, shows the network-error message.
               ToastMgr.show(try { JSONObject(t.response().errorBody()?.string()).get("msg").toString() } catch (e: Exception) { BaseObserver.NETWORK_ERROR })
              } else {
               ToastMgr.show(BaseObserver.NETWORK_ERROR)
              }
            })


  }
}
