/*
 * Pairs InvoiceListBean entries with page and total counts held as strings.
 */
package com.fentenex.parking.module.apibean

data class ResultInvoiceList(
    val list: List<InvoiceListBean>,
    val pages: String,
    val total: String
)
