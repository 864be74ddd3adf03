/*
 * Holds one record that Gson reads from JSON; id is an Int and the other values are strings.
 */
package com.belderex.race.data.models

import com.google.gson.annotations.SerializedName

data class LineData(
    val ctime: String,
    val date: String,
    val id: Int,
    val num: String,
    val react: String,
    val speed: String,
    val time: String,
    @SerializedName("video_src") val videoSrc: String?
)
