/*
 * Wraps a list of strings; unlike its sibling classes, the list reference is var and can be
 * reassigned.
 */
package com.fentenex.parking.module.apibean

data class ListData(
    var list: List<String>,

)
