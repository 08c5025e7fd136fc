/*
 * Wraps a single mutable type string, so equality compares only that value.
 */
package com.fentenex.parking.module.apibean

data class RequestType(
        var type: String
        )
