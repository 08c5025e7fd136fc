/*
 * EditText helpers that move the cursor to a string's length, set text with the cursor at its end,
 * read or test the text, and cap input length.
 */
package com.app.commonlibs.extension

import android.text.InputFilter
import android.widget.EditText

fun EditText.setSelection(s:String){
    setSelection(s.length)
}

fun EditText.setTextAndSelection(s:String){
    setText(s)
    setSelection(s.length)
}

fun EditText.isEmpty():Boolean{
   return text.toString().length == 0
}

fun EditText.text():String{
    return text.toString()
}

fun EditText.digit(number:Int){
    // Replaces any existing filters with only this length cap, as maxlength does.
    filters = arrayOf(InputFilter.LengthFilter(number))
}

fun EditText.maxlength(max:Int){
    filters = arrayOf(InputFilter.LengthFilter(max))
}
