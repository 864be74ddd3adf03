package com.belderex.race.ext.ui

import android.app.Activity
import android.content.Intent

import com.belderex.race.ext.data.getMapper

/**
 * Each extra travels as JSON, so data classes and enums need not be Parcelable; get reads it back.
 */
inline fun <reified T : Activity> Activity.start(vararg pairs: Pair<String, Any>) {
    startActivity(intentOf<T>(*pairs))
}

inline fun <reified T : Activity> Activity.startForResult(requestCode: Int, vararg pairs: Pair<String, Any>) {
    startActivityForResult(intentOf<T>(*pairs), requestCode)
}

@PublishedApi
internal inline fun <reified T : Activity> Activity.intentOf(vararg pairs: Pair<String, Any>): Intent =
    Intent(this, T::class.java).apply {
        pairs.forEach { (key, value) -> putExtra(key, getMapper().toJson(value)) }
    }

fun <T> Intent.get(key: String, type: Class<T>): T? =
    getStringExtra(key)?.let { getMapper().fromJson(it, type) }
