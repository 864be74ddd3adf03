/*
 * Adapts T to a JSON integer for Gson: write maps the value to an Int with getKey, and read maps
 * the stored Int back to T with getVal.
 */
package com.belderex.race.data.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class IntTypeAdapter<T>(
    private val getKey: (T?) -> Int?,
    private val getVal: (Int?) -> T?,
) : TypeAdapter<T>() {
    override fun read(reader: JsonReader) = reader.readInt(getVal)

    override fun write(
        writer: JsonWriter,
        value: T?,
    ) = writer.writeInt(value, getKey)
}
