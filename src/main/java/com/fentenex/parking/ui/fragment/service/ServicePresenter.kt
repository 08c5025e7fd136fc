/*
 * An empty presenter that only binds ServiceContract's view through BasePresenterImpl.
 */
package com.fentenex.parking.ui.fragment.service

import com.fentenex.parking.basemvp.BasePresenterImpl

class ServicePresenter :BasePresenterImpl<ServiceContract.View>(),ServiceContract.Presenter{
}
