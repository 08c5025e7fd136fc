package com.fentenex.parking.ui.nosecretpay

import com.fentenex.parking.basemvp.BasePresenterImpl

/**免密支付*/
class NoSecretPayPresenter:NoSecretPayContract.Presenter,BasePresenterImpl<NoSecretPayContract.View>(){

}
