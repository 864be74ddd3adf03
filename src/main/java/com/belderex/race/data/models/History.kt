/*
 * Holds up to three optional mode records, each null when absent.
 */
package com.belderex.race.data.models

data class History(
    val mode0: Mode0? = null,
    val mode1: Mode1? = null,
    val mode2: Mode2? = null,
)
