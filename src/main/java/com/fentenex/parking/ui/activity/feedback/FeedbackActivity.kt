/*
 * Collects feedback text. The button rejects an empty field with a toast and otherwise hands the
 * text to FeedbackPresenter, whose success callback shows a toast and closes the screen.
 */
package com.fentenex.parking.ui.activity.feedback

import com.app.commonlibs.utils.ToastMgr
import com.app.ganggoubao.utils.onMClick
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import kotlinx.android.synthetic.main.feedback_activity.*

class FeedbackActivity : MVPBaseActivity<FeedbackContract.View, FeedbackPresenter>(), FeedbackContract.View {
    // The screen closes only when the presenter's doOnNext fires; otherwise it stays open for
    // another try.
    override fun onSuccessData() {
        ToastMgr.show("提交成功")
        finish()
    }

    override fun initData() {
        tv_btn.onMClick {
            if (ed_feedback.text.toString().isEmpty()) {
                ToastMgr.show("反馈内容不能为空")
            } else {
                mPresenter?.setFeedback(ed_feedback.text.toString())
            }
        }
    }

    override fun initView() {
        toolbar_title.text = "意见反馈"
    }

    override fun getLayoutRes(): Int {
        return R.layout.feedback_activity
    }

}
