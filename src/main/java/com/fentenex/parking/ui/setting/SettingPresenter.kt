/*
 * Empty presenter; all behaviour comes from BasePresenterImpl typed to SettingContract.View.
 */
package com.fentenex.parking.ui.setting

import com.fentenex.parking.basemvp.BasePresenterImpl

class SettingPresenter : BasePresenterImpl<SettingContract.View>(), SettingContract.Presenter {


}
