/*
 * Holds a single car_id string; being a data class, it gets equals, hashCode and copy.
 */
package com.fentenex.parking.module.apibean

data class RequestDelete(
        var car_id:String
)
