/*
 * Context helpers for short toasts, bringing a screen to the front and checking a permission, each
 * a thin wrapper over one platform call.
 */
package com.belderex.race.ext.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import kotlin.reflect.KClass

fun Context.toast(message: String?) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * Same short toast, with the text taken from a string resource.
 */
fun Context.toast(@StringRes message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * Brings a running instance of the screen to the front instead of starting another one.
 */
fun Context.startActivityWithFlagReorder(activity: KClass<out Activity>) {
    startActivity(Intent(this, activity.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
}

/**
 * Yields PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
 */
fun checkPermissionCompat(activity: Activity, permission: String): Int =
    ContextCompat.checkSelfPermission(activity, permission)
