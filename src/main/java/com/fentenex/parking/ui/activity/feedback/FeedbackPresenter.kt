/*
 * Sends feedback text to the server wrapped in RequestContent. The call runs on the io scheduler,
 * and results are delivered on the Android main thread.
 */
package com.fentenex.parking.ui.activity.feedback

import com.fentenex.parking.basemvp.BasePresenterImpl
import com.fentenex.parking.module.apibean.RequestContent
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeedbackPresenter : BasePresenterImpl<FeedbackContract.View>(), FeedbackContract.Presenter {
    override fun setFeedback(str: String) {
        NetWorkFactory.get().feedback(RequestContent(str)).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNoData() {

                    }

                    // Any response that reaches doOnNext counts as success. The body is typed Any
                    // and ignored, and the callback is skipped if mView is null.
                    override fun doOnNext(t: Any?, code: String, msg: String) {
                        mView?.onSuccessData()
                    }
                })
    }

}
