/*
 * View helpers for showing or hiding, loading images through Glide, inflating rows and running
 * delayed main-thread work.
 */
package com.belderex.race.ext.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.LayoutRes

import com.bumptech.glide.Glide

/**
 * Hidden means GONE, so the view also gives up its layout space.
 */
fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun ImageView.load(url: String?) {
    Glide.with(this).load(url).into(this)
}

/**
 * With attachToRoot false, the parent still supplies the layout params.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/**
 * Runs on the main thread after the delay, through the window's view queue.
 */
fun Activity.postView(delay: Long, run: () -> Unit) {
    window.decorView.postDelayed({ run() }, delay)
}
