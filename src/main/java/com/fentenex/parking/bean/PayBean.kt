package com.fentenex.parking.bean

import java.io.Serializable

/**
 * An order to pay, passed as the "data" extra to PayActivity
 * and ConfirmOrderActivity: order id, amount due (xfmoney), parking time text, plate, entry photo,
 * entry time and the user's balance (yemoney).
 */
class PayBean : Serializable {
    var id: String = ""
    var xfmoney: String = ""
    var tcTime: String = ""
    var carNumber: String = ""
    var iv_img: String = ""
    var jcTime: String = ""
    var yemoney: String = ""
}
