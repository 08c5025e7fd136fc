/*
 * Holds a name and a no string; data-class equality compares both values.
 */
package com.fentenex.parking.module.apibean

data class InvoiceSearch(
    val name:String,
    val no:String
)
