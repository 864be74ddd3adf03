/*
 * String helpers for null-safe emptiness checks, delimiter joining, wrapping text in OkHttp
 * request bodies and parsing HTML into a Spanned.
 */
package com.belderex.race.ext.text

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils

import okhttp3.MediaType
import okhttp3.RequestBody

fun CharSequence?.isNotNullOrEmpty(): Boolean {
    return this != null && this.isNotEmpty()
}

/**
 * The receiver comes first: "a".joinWithDelimiter(arrayOf("b", "c")) gives "a b c" with the
 * default space.
 */
fun String.joinWithDelimiter(values: Array<String>, delimiter: String = " ") : String {
    return TextUtils.join(delimiter, arrayOf(this, *values))
}

fun String.toMultipartBody(name: String, hp:HashMap<String, RequestBody>) {
    val body = RequestBody.create(MediaType.parse("text/plain"), this)
    hp.put(name, body)
}

fun String.toMultipartFormDataBody() : RequestBody {
    return RequestBody.create(MediaType.parse("multipart/form-data"), this)
}

/**
 * Below API N the one-argument fromHtml is used; newer versions use legacy mode. Null input gives
 * null.
 */
fun CharSequence?.formatAsHtml(): Spanned? {
    if (this != null) {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Html.fromHtml(this.toString())
        else Html.fromHtml(this.toString(), Html.FROM_HTML_MODE_LEGACY)
    }
    return null
}
