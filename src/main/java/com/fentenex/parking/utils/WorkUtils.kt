/*
 * Adds small extension helpers for toasts, network checks, input limits, logging and reading the
 * saved token.
 */
package com.fentenex.parking.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.text.InputFilter
import android.util.Log
import android.widget.EditText
import com.app.commonlibs.utils.SPUtil
import com.app.commonlibs.utils.ToastMgr

fun String.toast(){
    ToastMgr.show(this)
}
@SuppressLint("MissingPermission")
fun Context.isNetworkAvailable(): Boolean {
    val current = (this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .activeNetworkInfo
    // With no active network, activeNetworkInfo is null and the result is false.
    return current?.isAvailable ?: false
}
fun EditText.maxlength(max:Int){
    // Replaces any filters already set on the field with this single length limit.
    this.filters= arrayOf(InputFilter.LengthFilter(max))
}
fun Any.log(msg:String){
    // The tag is the runtime class name of the receiver, logged at error level.
    Log.e(javaClass.simpleName, msg)
}

fun Context.getToken(): String {
    // Reads the value stored under the key "TOKEN".
    return SPUtil.getString(this, "TOKEN")
}
