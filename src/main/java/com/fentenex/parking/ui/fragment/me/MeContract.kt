/*
 * Pairs an empty view interface with an empty presenter interface that is bound to that view type.
 */
package com.fentenex.parking.ui.fragment.me

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class MeContract {
    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {

    }
}
