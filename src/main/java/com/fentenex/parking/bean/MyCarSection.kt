package com.fentenex.parking.bean

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of SelCarLogoActivity's sectioned list: an initial's
 * header, or a car series.
 */
class MyCarSection : SectionEntity<CarListBeanModel> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(t: CarListBeanModel) : super(t)
}
