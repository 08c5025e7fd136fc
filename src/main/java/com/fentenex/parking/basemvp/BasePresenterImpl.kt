package com.fentenex.parking.basemvp

/**
 * The app's MVP base: the presenters' base class.
 * mView is the attached screen, or null once it is destroyed, so replies arriving late reach no one.
 */
open class BasePresenterImpl<V : BaseView> : BasePresenter<V> {
    var mView: V? = null

    override fun attachView(view: V) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }
}
