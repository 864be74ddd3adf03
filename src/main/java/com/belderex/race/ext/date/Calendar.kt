/*
 * Reads the year and day-of-year fields from a Calendar.
 */
package com.belderex.race.ext.date

import java.util.Calendar

fun Calendar.getYear(): Int = get(Calendar.YEAR)

fun Calendar.getDayOfYear(): Int = get(Calendar.DAY_OF_YEAR)
