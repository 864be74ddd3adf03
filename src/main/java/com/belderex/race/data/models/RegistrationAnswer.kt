/*
 * Pairs a message with an id, both as non-null strings.
 */
package com.belderex.race.data.models

data class RegistrationAnswer(val msg: String, val id: String)
