/*
 * Holds one record that Gson reads from JSON, with paired values suffixed 1 and 2 and a single
 * date, id and win.
 */
package com.belderex.race.data.models

import com.google.gson.annotations.SerializedName

/**
 * videoSrc is read from the JSON key video_src and is the only nullable property.
 */
data class Mode0(
    val ctime1: String,
    val ctime2: String,
    val date: String,
    val id: String,
    val num1: String,
    val num2: String,

    val react1: String,
    val react2: String,

    val speed1: String,
    val speed2: String,
    val time1: String,
    val time2: String,
    val win: String,

    @SerializedName("video_src") val videoSrc: String?
)
