/*
 * Holds one invoice record's amount, email, head, id, update time and week as read-only values.
 */
package com.fentenex.parking.module.apibean

data class InvoiceListBean(
    val amount: String,
    val email: String,
    val head: String,
    val id: Int,
    val updated_at: String,
    val week: String

)
