/*
 * Converts Calendar values to and from JSON strings for Gson using the shared date format in
 * Constants; a null Calendar becomes JSON null, and JSON null or text that fails to parse reads
 * back as null.
 */
package com.belderex.race.data.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.belderex.race.util.Constants
import java.util.Calendar

class CalendarTypeAdapter : TypeAdapter<Calendar>() {
    override fun write(
        out: JsonWriter,
        value: Calendar?,
    ) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(Constants.DATE_TIME_FORMAT.format(value.time))
        }
    }

    override fun read(reader: JsonReader): Calendar? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val date = reader.nextString()
        return try {
            val timeInMillis = Constants.DATE_TIME_FORMAT.parse(date).time
            // The parsed instant is copied into a new Calendar that uses the default time zone and
            // locale.
            val inputCalendar = Calendar.getInstance()
            inputCalendar.timeInMillis = timeInMillis
            inputCalendar
        } catch (e: Exception) {
            // Unparseable dates are read as null
            null
        }
    }
}
