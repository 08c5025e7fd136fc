/*
 * Holds an equipment name, a description and an img string, none of them optional.
 */
package com.fentenex.parking.module.apibean

data class RequestBroken(

        var equipment_name: String,
        var description: String,
        var img: String)
