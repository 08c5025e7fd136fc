/*
 * Fulfils the empty presenter contract with only the inherited base presenter behaviour.
 */
package com.fentenex.parking.ui.fragment.me

import com.fentenex.parking.basemvp.BasePresenterImpl

class MePresenter : BasePresenterImpl<MeContract.View>(), MeContract.Presenter {

}
