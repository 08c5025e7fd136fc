package com.fentenex.parking.basemvp

import android.os.Bundle
import com.fentenex.parking.base.BaseActivity
import java.lang.reflect.ParameterizedType

/**
 * The app's MVP base: an activity with its presenter.
 * The presenter is created from the second type argument and given this view before
 * BaseActivity.onCreate runs initView. BaseActivity calls only initView, so initData runs here too:
 * in onPostCreate, once the subclass's own onCreate is done (MapActivity's initData needs the map
 * that its onCreate sets up after super.onCreate).
 */
abstract class MVPBaseActivity<V : BaseView, P : BasePresenterImpl<V>> : BaseActivity() {
    var mPresenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = createPresenter(javaClass, MVPBaseActivity::class.java)
        @Suppress("UNCHECKED_CAST")
        mPresenter?.attachView(this as V)
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }
}

/** Instantiates the presenter class given as the second type argument of [base] in [cls]'s ancestry. */
@Suppress("UNCHECKED_CAST")
internal fun <P> createPresenter(cls: Class<*>, base: Class<*>): P {
    var c: Class<*> = cls
    while (c.superclass != base) c = c.superclass
    val type = c.genericSuperclass as ParameterizedType
    return (type.actualTypeArguments[1] as Class<P>).getDeclaredConstructor().newInstance()
}
