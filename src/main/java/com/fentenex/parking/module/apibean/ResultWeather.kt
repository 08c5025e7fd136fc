package com.fentenex.parking.module.apibean

/**
 * Reply of getweather; the home tab reads the first result.
 */
data class ResultWeather(
        val results: List<Result>
)
