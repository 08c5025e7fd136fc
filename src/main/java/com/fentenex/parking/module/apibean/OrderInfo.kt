/*
 * Holds two mutable strings, an order type and its order info.
 */
package com.fentenex.parking.module.apibean

data class OrderInfo(
        var type: String,
        var orderinfo:String
)
