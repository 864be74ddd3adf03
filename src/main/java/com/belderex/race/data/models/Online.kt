/*
 * Groups up to three mode results; each one defaults to null, so any may be omitted.
 */
package com.belderex.race.data.models

data class Online(val mode0: Mode0? = null, val mode1: Mode1? = null, val mode2: Mode2? = null)
