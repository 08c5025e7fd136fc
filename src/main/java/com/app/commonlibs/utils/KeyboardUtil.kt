package com.app.commonlibs.utils

import android.app.Activity
import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.app.commonlibs.R

/**
 * The commonlibs licence-plate keyboard, on the platform's
 * KeyboardView with the key layouts res/xml/commonlibs_plate_province.xml (the first cell, index 0) and
 * res/xml/commonlibs_plate_letters.xml (the cells after it).
 * PlateNumberActivity makes one for the focused cell: a key fills that cell (the screen's text watcher then
 * moves on to the next one); delete empties the cell, or, when it is empty already, the cell before it and
 * moves there.
 */
class KeyboardUtil(private val activity: Activity, private val editText: EditText,
                   private val keyboardView: KeyboardView, private val index: Int,
                   private val cells: List<EditText>) {

    private val keyboard = Keyboard(activity,
            if (index == 0) R.xml.commonlibs_plate_province else R.xml.commonlibs_plate_letters)

    private val listener = object : KeyboardView.OnKeyboardActionListener {
        override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editText.text.isNotEmpty()) {
                    editText.setText("")
                } else if (index > 0) {
                    cells[index - 1].setText("")
                    cells[index - 1].requestFocus()
                }
            } else {
                editText.setText(primaryCode.toChar().toString())
            }
        }

        override fun onPress(primaryCode: Int) {}
        override fun onRelease(primaryCode: Int) {}
        override fun onText(text: CharSequence?) {}
        override fun swipeLeft() {}
        override fun swipeRight() {}
        override fun swipeDown() {}
        override fun swipeUp() {}
    }

    /**
     * The cells take their text from this keyboard only: the system keyboard no longer opens on them,
     * and one already open is closed.
     */
    fun hideSoftInputMethod() {
        for (cell in cells) {
            cell.setShowSoftInputOnFocus(false)
        }
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun showKeyboard() {
        keyboardView.setKeyboard(keyboard)
        keyboardView.setPreviewEnabled(false)
        keyboardView.setOnKeyboardActionListener(listener)
        keyboardView.visibility = View.VISIBLE
    }
}
