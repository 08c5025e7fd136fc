/*
 * Wraps a single content string in a data class, so equality compares that string.
 */
package com.fentenex.parking.module.apibean

data class RequestContent(var content:String)
