/*
 * Empty View and Presenter interfaces that link the PeccancyDetails activity and presenter through
 * the MVP base types.
 */
package com.fentenex.parking.ui.peccancydetails

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

/**违章*/
class PeccancyDetailsContract {
    interface View : BaseView{

    }

    interface Presenter:BasePresenter<View>{

    }
}
