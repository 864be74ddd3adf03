/*
 * Reports whether any string in an array is empty; an empty array gives false.
 */
package com.belderex.race.ext.ui

fun Array<String>.isEmptyString() : Boolean {
    return this.any { it.isEmpty() }
}
