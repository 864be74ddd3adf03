/*
 * Mutable holder of two non-null strings, reg and pic.
 */
package com.belderex.race.data.models

data class InfoMenu(
    var reg: String,
    var pic: String,
)
