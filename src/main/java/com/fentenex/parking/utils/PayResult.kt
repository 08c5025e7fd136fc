package com.fentenex.parking.utils

/**
 * The Alipay SDK's payV2 result, read from its map:
 * resultStatus ("9000" is paid), result (the signed reply to verify) and memo (the message to show).
 */
class PayResult(private val rawResult: Map<String, String>) {
    fun getResultStatus(): String? = rawResult["resultStatus"]

    fun getResult(): String? = rawResult["result"]

    fun getMemo(): String? = rawResult["memo"]
}
