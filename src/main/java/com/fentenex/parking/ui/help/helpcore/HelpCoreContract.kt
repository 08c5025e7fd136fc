package com.fentenex.parking.ui.help.helpcore

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

/**
 * 描述:帮助中心
 */

class HelpCoreContract {

    /**
     * Adds nothing beyond the base view and presenter calls.
     */
    interface View:BaseView{
    }
    interface Presenter:BasePresenter<View>{
    }
}
