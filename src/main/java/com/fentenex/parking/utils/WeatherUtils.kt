/*
 * Declares an empty class with no members.
 */
package com.fentenex.parking.utils

class WeatherUtils
