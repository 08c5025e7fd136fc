/*
 * Mutable holder of an integer type and one string, with no logic.
 */
package com.app.commonlibs.bean

class RxSubinfo2(var type:Int,var str1: String) {

}
