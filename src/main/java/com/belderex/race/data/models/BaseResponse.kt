/*
 * Wraps a response payload that is read from either a "data" or a "results" JSON key.
 */
package com.belderex.race.data.models

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName(value = "data", alternate = ["results"])
    val data: T,
)
