package com.fentenex.parking.basemvp

/**
 * The app's MVP base: the presenter type every contract's
 * Presenter extends. MVPBaseActivity / MVPBaseFragment attach their view on create and detach it on
 * destroy.
 */
interface BasePresenter<V : BaseView> {
    fun attachView(view: V)

    fun detachView()
}
