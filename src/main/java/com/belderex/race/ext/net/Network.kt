package com.belderex.race.ext.net

import android.content.Context
import android.net.ConnectivityManager
import android.webkit.MimeTypeMap

import com.belderex.race.provider.ContextProvider

import java.io.File

/**
 * The MIME type of the file's extension, or a generic binary type when the extension is unknown.
 */
fun File.mimeType(): String =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()) ?: "application/octet-stream"

/**
 * True when the system reports no connected network.
 */
@Suppress("DEPRECATION")
fun isOffline(): Boolean {
    val context: Context by ContextProvider()
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected != true
}
