/*
 * Pairs a licence plate id with a car type id, both as non-null strings.
 */
package com.fentenex.parking.module.apibean

data class RequestAddCar(
        var licence_plate_id: String,
        var car_type_id: String)
