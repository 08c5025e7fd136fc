/*
 * Holds InvoiceListBean1 entries, with page and total counts held as integers.
 */
package com.fentenex.parking.module.apibean

data class ResultInvoiceList1(
    val list: List<InvoiceListBean1>,
    val pages: Int,
    val total: Int
)
