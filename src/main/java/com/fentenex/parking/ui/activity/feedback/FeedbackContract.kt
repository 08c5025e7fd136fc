/*
 * Pairs the feedback screen's single success callback with the presenter's single submit call,
 * setFeedback.
 */
package com.fentenex.parking.ui.activity.feedback

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class FeedbackContract {
    interface View : BaseView {
        fun onSuccessData();

    }

    interface Presenter : BasePresenter<View> {
        fun setFeedback(str: String)
    }
}
