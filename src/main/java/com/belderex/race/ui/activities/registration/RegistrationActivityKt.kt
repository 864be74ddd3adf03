@file:JvmName("RegistrationActivityKt")

package com.belderex.race.ui.activities.registration

import android.Manifest

/**
 * The camera set is the gallery set plus CAMERA.
 */
internal val PERMISSIONS_CAMERA = arrayOf(
  Manifest.permission.CAMERA,
  Manifest.permission.WRITE_EXTERNAL_STORAGE,
  Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * The request codes differ so the two permission results can be told apart.
 */
private const val REQUEST_CAMERA = 3846

internal val PERMISSIONS_GALLERY = arrayOf(
  Manifest.permission.WRITE_EXTERNAL_STORAGE,
  Manifest.permission.READ_EXTERNAL_STORAGE
)

private const val REQUEST_GALLERY = 3847
