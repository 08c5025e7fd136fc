package com.fentenex.parking.ui.nosecretpay

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

/**免密支付*/
class NoSecretPayContract {
    interface View : BaseView{

    }

    interface Presenter:BasePresenter<View>{

    }
}
