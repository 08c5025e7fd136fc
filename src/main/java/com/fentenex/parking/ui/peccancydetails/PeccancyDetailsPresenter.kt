/*
 * Empty presenter: all of its behaviour comes from BasePresenterImpl bound to
 * PeccancyDetailsContract.View.
 */
package com.fentenex.parking.ui.peccancydetails

import com.fentenex.parking.basemvp.BasePresenterImpl

class PeccancyDetailsPresenter:PeccancyDetailsContract.Presenter,BasePresenterImpl<PeccancyDetailsContract.View>(){

}
