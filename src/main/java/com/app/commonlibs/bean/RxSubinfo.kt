/*
 * Mutable holder of an integer type and three strings, with no logic.
 */
package com.app.commonlibs.bean

class RxSubinfo(var type:Int,var str: String,var str1:String,var str2:String) {

}
