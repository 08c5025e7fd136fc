package com.fentenex.parking.utils

import android.support.design.bottomnavigation.LabelVisibilityMode
import android.support.design.widget.BottomNavigationView

/**
 * Turns off the shifting mode of MainActivity's bottom bar:
 * every item keeps its label and the items do not move when one is selected (support 28 API).
 */
object BottomNavigationViewHelper {
    fun disableShiftMode(view: BottomNavigationView) {
        view.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        view.isItemHorizontalTranslationEnabled = false
    }
}
