/*
 * Carries invoice details tied to an order through order_id; all nine fields are non-null Strings
 * with no defaults.
 */
package com.fentenex.parking.module.apibean

data class RequestAddInvoiceInfo(
        var bank: String,
        var card_number: String,
        var duty_paragraph: String,
        var email: String,
        var mark: String,
        var order_id: String,
        var phone: String,
        var head: String,
        var type: String)
