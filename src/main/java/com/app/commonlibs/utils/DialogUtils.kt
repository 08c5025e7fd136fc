/*
 * Builds full-width alert dialogs with a transparent theme around a caller's view, either at the
 * default position or pinned to the bottom, and inflates that view from a layout. Both show
 * methods display the dialog first and then resize its window, returning the dialog already shown.
 */
package com.app.commonlibs.utils

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.app.commonlibs.R

class DialogUtils {
    fun setShowDialog(context: Context, view: View): AlertDialog {
        val builder = AlertDialog.Builder(context, R.style.Theme_Transparent)
        val dialog = builder.create()
        dialog.setView(view)
        // The dialog is shown first, and the width below is then written to the shown window's
        // attributes.
        dialog.show()
        val window = dialog.window
        val lp = window.attributes
        // The width is the full display width in pixels.
        lp.width = window.windowManager.defaultDisplay.width
        window.attributes = lp
        return dialog
    }
    fun setShowBottomDialog(context: Context, view: View): AlertDialog {
        val builder = AlertDialog.Builder(context, R.style.Theme_Transparent)
        val dialog = builder.create()
        dialog.setView(view)
        dialog.show()
        val window = dialog.window
        val lp = window.attributes
        lp.width = window.windowManager.defaultDisplay.width
        window.attributes = lp
        // This is the only difference from setShowDialog: the window is anchored to the bottom of
        // the screen.
        window.setGravity(Gravity.BOTTOM)
        return dialog
    }

    fun setLayouy(context: Context,layoutId:Int):View{
        // With no parent, the root layout parameters from the XML are not applied.
        return LayoutInflater.from(context).inflate(layoutId, null)
    }
}
