package com.fentenex.parking.module.base

import com.app.commonlibs.utils.ToastMgr
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The observer every presenter subscribes with.
 * It unwraps the backend's envelope: code "200" calls doOnNext with the data, code and msg; any
 * other code shows the server's msg and calls doOnNoData; a network or parse error shows a
 * network-error message and calls doOnNoData. No presenter handles errors itself.
 */
abstract class BaseObserver<T> : Observer<BaseResponse<T>> {

    abstract fun doOnNext(data: T?, code: String, msg: String)

    abstract fun doOnNoData()

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: BaseResponse<T>) {
        if (t.code == SUCCESS) {
            doOnNext(t.data, t.code, t.msg)
        } else {
            ToastMgr.show(t.msg)
            doOnNoData()
        }
    }

    override fun onError(e: Throwable) {
        ToastMgr.show(NETWORK_ERROR)
        doOnNoData()
    }

    override fun onComplete() {
    }

    companion object {
        const val SUCCESS = "200"
        const val NETWORK_ERROR = "网络连接失败，请稍后重试"
    }
}
