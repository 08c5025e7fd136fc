package com.fentenex.parking.basemvp

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The app's MVP base: a support-library fragment with its
 * presenter. It inflates getLayoutRes(); the presenter is created from the second type argument and
 * given this view in onCreate, before the subclass's onViewCreated uses it.
 */
abstract class MVPBaseFragment<V : BaseView, P : BasePresenterImpl<V>> : Fragment() {
    var mPresenter: P? = null

    abstract fun getLayoutRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = createPresenter(javaClass, MVPBaseFragment::class.java)
        @Suppress("UNCHECKED_CAST")
        mPresenter?.attachView(this as V)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }
}
