/*
 * Holds the fields of a token request; only username and password must be supplied, every other
 * field has a default.
 */
package com.fentenex.parking.module.apibean

data class RequesToken(
        var username: String,
        var password: String,
        var scope: String = "*",
        var client_secret: String = "YOUR_CLIENT_SECRET",
        var client_id: String = "YOUR_CLIENT_ID",
        var grant_type: String = "password")
