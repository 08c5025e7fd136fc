package com.fentenex.parking.bean

import com.chad.library.adapter.base.entity.SectionEntity
import com.fentenex.parking.module.apibean.Childbean

/**
 * A row of InvoiceActivity's sectioned list: a parking lot's
 * header, or one paid record.
 */
class MyInvoiceSection : SectionEntity<Childbean> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(t: Childbean) : super(t)
}
