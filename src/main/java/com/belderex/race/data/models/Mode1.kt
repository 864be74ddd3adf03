/*
 * Holds one record that Gson reads from JSON, with unpaired values plus win.
 */
package com.belderex.race.data.models

import com.google.gson.annotations.SerializedName

/**
 * Unlike LineData, id here is a String; videoSrc may be null.
 */
data class Mode1(
    val ctime: String,
    val date: String,
    val id: String,
    val num: String,
    val react: String,
    val speed: String,
    val time: String,
    val win: String,
    @SerializedName("video_src") val videoSrc: String?
)
