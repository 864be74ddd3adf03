/*
 * Adapts T to a JSON string for Gson: write maps the value to a String with getKey, and read maps
 * the stored String back to T with getVal.
 */
package com.belderex.race.data.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class StringTypeAdapter<T>(
    private val getKey: (T?) -> String?,
    private val getVal: (String?) -> T?,
) : TypeAdapter<T>() {
    override fun read(reader: JsonReader) = reader.readString(getVal)

    override fun write(
        writer: JsonWriter,
        value: T?,
    ) = writer.writeString(value, getKey)
}
