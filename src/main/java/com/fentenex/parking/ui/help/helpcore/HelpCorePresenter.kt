package com.fentenex.parking.ui.help.helpcore

import com.fentenex.parking.basemvp.BasePresenterImpl

/**
 * 描述:帮助中心
 */
class HelpCorePresenter:BasePresenterImpl<HelpCoreContract.View>(),HelpCoreContract.Presenter{



}
