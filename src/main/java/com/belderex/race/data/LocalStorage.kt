/*
 * Persists the Preferences values in a private SharedPreferences file, storing each value as a
 * JSON string produced by the getMapper mapper. Each property is delegated to a small
 * ReadWriteProperty class whose key defaults to the property name. If reading fails, the delegate
 * prints the stack trace and returns its default value.
 */
package com.belderex.race.data

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.reflect.TypeToken
import com.belderex.race.ext.data.getMapper

import java.lang.Exception

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LocalStorage(context: Context) : Preferences {

    /**
     * The file is opened on first property access, not when LocalStorage is constructed.
     */
    private val sharedPrefs by lazy {
        context.getSharedPreferences("sharedprefs", Context.MODE_PRIVATE)
    }

    /**
     * These are stored under the keys "id" and "needToShowTutorial" because no explicit key is
     * given.
     */
    override var id by StringPreference(sharedPrefs, null)
    override var needToShowTutorial by BooleanPreference(sharedPrefs, true)

    private class StringPreference(
        private val preferences: SharedPreferences,
        private val default: String?,
        private val key: String? = null
    ) : ReadWriteProperty<Any?, String?> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): String? =
            try {
                val type = object : TypeToken<String?>() {}.type
                // A missing key yields a null string, which Gson maps to null, so an unset id
                // reads as null. Unparseable text falls into the catch.
                getMapper().fromJson(preferences.getString(key ?: property.name, null), type)
            } catch (e: Exception) {
                e.printStackTrace()
                default
            }

        // Writing null stores the JSON text "null", which reads back as null; apply writes to disk
        // asynchronously.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
            getMapper().let {
                preferences.edit()
                    .putString(key ?: property.name, it.toJson(value))
                    .apply()
            }
        }
    }

    private class BooleanPreference(
        private val preferences: SharedPreferences,
        private val default: Boolean,
        private val key: String? = null
    ) : ReadWriteProperty<Any?, Boolean> {

        // A missing value fails the non-null cast and falls back to the default
        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
            try {
                val type = object : TypeToken<Boolean?>() {}.type
                getMapper().fromJson(preferences.getString(key ?: property.name, null), type)
            } catch (e: Exception) {
                e.printStackTrace()
                default
            }

        /**
         * The flag is stored as the text "true" or "false" via putString, not putBoolean, so
         * getValue can parse it back.
         */
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            getMapper().let {
                preferences.edit()
                    .putString(key ?: property.name, it.toJson(value))
                    .apply()
            }
        }
    }
}
