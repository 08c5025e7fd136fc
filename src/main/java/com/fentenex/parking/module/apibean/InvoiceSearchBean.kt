/*
 * Wraps a list of InvoiceSearch entries as a single read-only property.
 */
package com.fentenex.parking.module.apibean

data class InvoiceSearchBean(
    val list :List<InvoiceSearch>
)
