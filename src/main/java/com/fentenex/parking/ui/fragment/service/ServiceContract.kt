/*
 * Declares the empty View and Presenter interfaces that pair ServiceActivity with
 * ServicePresenter.
 */
package com.fentenex.parking.ui.fragment.service

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class ServiceContract{

    interface View:BaseView{

    }

    interface Presenter:BasePresenter<View>{

    }
}
