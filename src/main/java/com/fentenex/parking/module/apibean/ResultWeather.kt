package com.fentenex.parking.module.apibean

/**
 * Reply of getweather (issue 3: missing from the first commit); the home tab reads the first result.
 */
data class ResultWeather(
        val results: List<Result>
)
