/*
 * Flat history record with paired fields suffixed 1 and 2, every value kept as an unparsed String.
 */
package com.belderex.race.data.models

data class History2(
    val ctime1: String,
    val ctime2: String,
    val date: String,
    val id: String,
    val num1: String,
    val num2: String,
    val react1: String,
    val react2: String,
    val speed1: String,
    val speed2: String,
    val time1: String,
    val time2: String,
)
