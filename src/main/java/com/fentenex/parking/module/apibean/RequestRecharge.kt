package com.fentenex.parking.module.apibean

/**
 * 充值
 */
data class RequestRecharge(
        var type: String,  //充值方式
        var amount: String  //充值金额
    )
