/*
 * Holds one participant's details; every field is required and non-null, and all are text except
 * the integer id.
 */
package com.belderex.race.data.models

data class Participant(
    val car: String,
    val city: String,
    val id: Int,
    val label: String,
    val name: String,
    val num: String,
    val photo_src: String,
    val rank: String,
    val size: String
)
