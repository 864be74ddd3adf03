/*
 * Activity helpers for the soft keyboard, runtime permissions, and launching pickers, the camera
 * and a PDF viewer. Picker and camera results come back through onActivityResult under the given
 * requestCode. takePhoto also returns the path of the temp file the camera writes to, which the
 * caller has to keep until that result arrives. downloadFileFromPath and openFile share the fixed
 * file myfile.pdf in the public Downloads folder, so it must be written before it is opened.
 */
package com.belderex.race.ext.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.belderex.race.provider.ContextProvider

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Must match the authority of the app's declared FileProvider, or getUriForFile throws.
 */
private const val FILE_PROVIDER = "com.belderex.race.fileprovider"

fun Activity.hideKeyboard(editText: EditText) {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(editText.windowToken, 0)
}

fun Activity.showKeyboard() {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

fun Activity.showKeyboardForView(view: EditText) {
    view.requestFocus()
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * The block runs at once only when every permission is already granted; an empty array also runs
 * it. Otherwise only the missing permissions are requested and the block is not run, so the caller
 * has to continue from the permission result under requestCode.
 */
fun Activity.withPermissions(permissions: Array<String>, requestCode: Int, run: () -> Unit) {
    val permissionsNeeded = ArrayList<String>()
    for (per in permissions) {
        if (checkPermissionCompat(this, per) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(per)
        }
    }

    if (permissionsNeeded.isEmpty()) {
        run()
    } else {
        ActivityCompat.requestPermissions(this, permissionsNeeded.toTypedArray(), requestCode)
    }
}

fun Activity.chooseFromGallery(requestCode: Int) {
    try {
        val intent = Intent()
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)

        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, requestCode)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@Throws(IOException::class)
fun Activity.downloadFileFromPath(rawResId: Int) {
    val path = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    val file = File(path.absolutePath, "myfile.pdf")

    // The raw resource is copied with a 10 KB buffer into an 8 KB buffered stream. use closes both
    // streams even if the copy throws, and any existing file is overwritten.
    this.resources.openRawResource(rawResId).use { `is` ->
        BufferedOutputStream(FileOutputStream(file), 8 * 1024).use { os -> `is`.copyTo(os, 10 * 1024) }
    }
}

fun Activity.chooseFromStorage(requestCode: Int) {
    try {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        val chooser = Intent("com.sec.android.app.myfiles.PICK_DATA")
        chooser.putExtra("CONTENT_TYPE", "*/*")
        chooser.addCategory(Intent.CATEGORY_DEFAULT)

        // If some activity handles the custom pick action, the chooser offers it first, with the
        // generic GET_CONTENT intent as an extra option. Otherwise only GET_CONTENT is offered.
        val destinationIntent = if (packageManager.resolveActivity(chooser, 0) != null) {
            val intentChooser = Intent.createChooser(chooser, "Open file")
            intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(intent))
            intentChooser
        } else {
            Intent.createChooser(intent, "Open file")
        }

        startActivityForResult(destinationIntent, requestCode)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Activity.openFile() {
    val path = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    val file = File(path.absolutePath, "myfile.pdf")
    val uri = FileProvider.getUriForFile(this, FILE_PROVIDER, file)

    val intent = Intent(Intent.ACTION_VIEW).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        setDataAndType(uri, "application/pdf")
    }

    startActivity(intent)
}

/**
 * Returns null if the temp file cannot be created or the camera intent cannot be started.
 */
fun Activity.takePhoto(requestCode: Int) : String? {
    val photoFile = createImageFile()
    photoFile?.let {
        return takePhoto(requestCode, it)
    }
    return null
}

private fun Activity.takePhoto(requestCode: Int, photoFile: File): String? {
    try {
        val context: Context by ContextProvider()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val photoURI = FileProvider.getUriForFile(context, FILE_PROVIDER, photoFile)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        startActivityForResult(intent, requestCode)
        return photoFile.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

@SuppressLint("SimpleDateFormat")
private fun createImageFile(): File? {
    try {
        val context: Context by ContextProvider()
        // The name prefix is the current time as yyyyMMdd_HHmmss, and createTempFile adds a unique
        // suffix before .jpg, so two calls within the same second do not collide.
        return File.createTempFile(SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()), ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
