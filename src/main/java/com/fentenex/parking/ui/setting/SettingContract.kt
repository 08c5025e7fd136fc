/*
 * Pairs the settings View and Presenter interfaces, adding nothing beyond their MVP bases.
 */
package com.fentenex.parking.ui.setting

import com.fentenex.parking.basemvp.BasePresenter
import com.fentenex.parking.basemvp.BaseView

class SettingContract{
    interface View: BaseView
    interface Presenter: BasePresenter<View>
}
