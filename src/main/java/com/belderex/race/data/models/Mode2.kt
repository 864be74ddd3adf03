/*
 * Plain data holder for one mode's values, all stored as text and filled from JSON by Gson.
 */
package com.belderex.race.data.models

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON key video_src into videoSrc, the only field declared nullable.
 */
data class Mode2(
    val ctime: String,
    val date: String,
    val id: String,
    val num: String,
    val react: String,
    val speed: String,
    val time: String,
    val win: String,
    @SerializedName("video_src")
    val videoSrc: String?
)
