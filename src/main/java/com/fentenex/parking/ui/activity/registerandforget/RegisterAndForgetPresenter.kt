/*
 * Sends account requests (password reset, login, registration and verification-code sending) to
 * the API from NetWorkFactory and reports each outcome to the attached view. Every method builds a
 * request body, runs the call on the io scheduler and observes on the Android main thread, so view
 * callbacks run on the UI thread. Reset, registration and code sending use BaseObserver subclasses
 * whose doOnNext notifies the view. Login instead subscribes with plain lambdas and toasts its own
 * errors. Every view call goes through mView?, so nothing is delivered while no view is attached.
 */
package com.fentenex.parking.ui.activity.registerandforget

import com.app.commonlibs.utils.ToastMgr
import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.RequesToken
import com.fentenex.parking.module.apibean.RequestForget
import com.fentenex.parking.module.apibean.RequestRegister
import com.fentenex.parking.module.apibean.RequestSendCode
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

import retrofit2.HttpException

class RegisterAndForgetPresenter : BasePresenterImpl<RegisterAndForgetContract.View>(), RegisterAndForgetContract.Presenter {


    /**
     * Sends the mobile number, the received code and the new password; only doOnNext reaches the
     * view, and the no-data case is left empty, so the view gets no callback then.
     */
    override fun setforget(mobile: String, code: String, password: String) {
        var observable = NetWorkFactory.get().forget(
                RequestForget(mobile, code, password))
        var observer = object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, code: String, msg: String) {
                mView?.onForgetData()
            }

            override fun doOnNoData() {

            }
        }
        // The request and its disposal run on io, while the observer's view calls run on the main
        // thread.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Posts the phone number and password to the token endpoint and passes the returned
     * access_token string to onLoginData.
     */
    override fun getLogin(phonenum: String, paw: String) {
        NetWorkFactory.get().getToken(RequesToken(phonenum, paw)).
                subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView?.onLoginData(it.get("access_token").asString.toString())

                }, {
                    // Show the server's error message from the HTTP error body
                    if (it is HttpException) {
                        val response = it.response()
                        // The error body can be read only once with string(), so msg holds the
                        // single copy used for parsing.
                        val msg = response.errorBody()?.string()
                        // The error body is read as a JSON object, and its "msg" field becomes the
                        // toast text; a body without one shows the network-error message.
                        val err = try {
                            JSONObject(msg).get("msg").toString()
                        } catch (e: Exception) {
                            BaseObserver.NETWORK_ERROR
                        }
                        ToastMgr.show(err);
                    } else {
                        // Failures that are not HTTP errors, such as a lost connection, get only
                        // the generic network-error toast.
                        ToastMgr.show(BaseObserver.NETWORK_ERROR)
                    }
                })

    }

    /**
     * Arguments are passed to RequestRegister by position, so their order must match its
     * constructor, which differs from the order used for RequestForget.
     */
    override fun setregister(mobile: String, password: String, validate_code: String) {
        var observable = NetWorkFactory.get().register(RequestRegister(mobile, password, validate_code))
        var observer = object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, code: String, msg: String) {
                mView?.onRegisterData()
            }

            override fun doOnNoData() {

            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Sends the phone number and type; unlike the reset and registration calls, this one reports
     * the no-data case to the view through onDefail.
     */
    override fun sendCode(phone: String,type:String) {
        var observable = NetWorkFactory.get().sendcode(RequestSendCode(phone,type))
        var observer = object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, code: String, msg: String) {
                mView?.onSuccessData()
            }

            override fun doOnNoData() {
                mView?.onDefail()
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

}
