/*
 * Pairs a name with a list of Childbean items, both kept as read-only properties.
 */
package com.fentenex.parking.module.apibean

data class InvoiceListBean1(
    val child_list: List<Childbean>,
    val name: String,
)
