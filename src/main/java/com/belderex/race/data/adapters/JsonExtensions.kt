package com.belderex.race.data.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * A JSON null is consumed and read as null; any other value goes through getVal.
 */
fun <T> JsonReader.readInt(getVal: (Int?) -> T?): T? =
    if (peek() == JsonToken.NULL) {
        nextNull()
        null
    } else getVal(nextInt())

fun <T> JsonReader.readString(getVal: (String?) -> T?): T? =
    if (peek() == JsonToken.NULL) {
        nextNull()
        null
    } else getVal(nextString())

/**
 * A value whose key is null is written as a JSON null.
 */
fun <T> JsonWriter.writeInt(value: T?, getKey: (T?) -> Int?) {
    value(getKey(value))
}

fun <T> JsonWriter.writeString(value: T?, getKey: (T?) -> String?) {
    value(getKey(value))
}
