package com.fentenex.parking

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of CityListActivity's sectioned list: a letter's
 * header, or a city name.
 */
class MySection : SectionEntity<String> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(t: String) : super(t)
}
