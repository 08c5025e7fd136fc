/*
 * Groups brand, brand image, car type id and plate id, all kept as plain strings.
 */
package com.fentenex.parking.module.apibean

data class LicencePlateId(
    val brand:String,
    val brand_img:String,
    val car_type_id:String,
    val licence_plate_id:String
)
