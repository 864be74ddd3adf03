/*
 * Holds shared SimpleDateFormat patterns for a date, a time of day and a combined date-time, all
 * using the device's default locale.
 */
package com.belderex.race.util

import java.text.SimpleDateFormat
import java.util.Locale

object Constants {
    val DATE_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val DATE_TIME_FORMAT_HOUR_MINUTE_SECOND = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    val DATE_TIME_COMMA_FORMAT = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault())
    val TIME_FORMAT = SimpleDateFormat("HH:mm", Locale.getDefault())
}
