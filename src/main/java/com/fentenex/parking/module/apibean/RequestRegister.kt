/*
 * Carries mobile, password and validate_code as three mutable string fields.
 */
package com.fentenex.parking.module.apibean

data class RequestRegister(
        var mobile: String,
        var password: String,
        var validate_code: String
    )
