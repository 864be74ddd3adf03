/*
 * Gathers stateless Android helpers that build and launch intents for sharing, dialing, opening
 * links, picking gallery images and camera capture, plus keyboard control, HTML parsing,
 * view-to-bitmap rendering, runtime permission checks and same-day date formatting. Helpers that
 * take the host as Any throw unless it is an Activity or Fragment, then route to the API of that
 * type. Launch failures in most intent helpers are caught and printed rather than thrown. The
 * permission pair works in sequence: checkPermissions requests only the missing permissions under
 * a request code, and checkIfAllPermissionsGranded later checks the result for that code.
 * isCurrentDayString builds on isCurrentDay and the Constants formats.
 */
package com.belderex.race.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.belderex.race.R
import com.belderex.race.ext.date.getDayOfYear
import com.belderex.race.ext.date.getYear

import java.io.File
import java.util.ArrayList
import java.util.Calendar

object Utils{

    /**
     * Joins the app name, the message when it is not empty, and the store link with ", " and
     * offers the text through a chooser, e.g. message "Hi" gives "<app name>, Hi, <store link>".
     */
    fun shareClick(context: Context, message: String? = null) {
        var sharingBody = context.getString(R.string.app_name) + ", "
        if (!TextUtils.isEmpty(message)) {
            sharingBody += message  + ", "

        }
        sharingBody += getAppGooglePlayUrl()
        val builder = Intent(Intent.ACTION_SEND)
        builder.type = "text/plain"
        builder.putExtra(Intent.EXTRA_TEXT, sharingBody)
        try {
            context.startActivity(Intent.createChooser(builder, context.getString(R.string.app_name)))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * SHOW_IMPLICIT makes this an implicit request for the soft keyboard, aimed at the given view.
     */
    fun showKeyboard(activity: Activity, view: View) {
        val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(
                view,
                InputMethodManager.SHOW_IMPLICIT
        )
    }

    fun hideKeyboard(activity: Activity) {
        // Without a focused view there is no window token to hide the keyboard from, so the call
        // does nothing.
        val view = activity.window.currentFocus
        if (view != null) {
            val inputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            try {
                inputMethodManager?.hideSoftInputFromWindow(
                        view.windowToken, 0
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    fun fromHtml(html: String): Spanned {
        val result: Spanned
        // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            result = Html.fromHtml(html)
        }
        return result
    }

    fun loadBitmapFromView(v: View): Bitmap {
        // Overwrites the view's layout params with WRAP_CONTENT so that the measure below sizes it
        // to its content.
        v.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // UNSPECIFIED specs of size 0 let the view report its natural size with no limit from a
        // parent.
        val measureSpecW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val measureSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(measureSpecW, measureSpecH)
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)

        // The bitmap takes the measured size, so a view that measures zero in either dimension
        // makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        v.layout(v.left, v.top, v.right, v.bottom)
        v.draw(canvas)

        return bitmap
    }

    /**
     * Opens a picker for local, openable images; the choice comes back to the host's
     * onActivityResult under requestCode.
     */
    fun startChooseFromGallery(`object`: Any, requestCode: Int) {
        if (`object` !is Fragment && `object` !is Activity) {
            throw RuntimeException("Only activity or fragment")
        }

        val chooseIntent = Intent()
        chooseIntent.addCategory(Intent.CATEGORY_OPENABLE)
        chooseIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        chooseIntent.type = "image/*"
        chooseIntent.action = Intent.ACTION_GET_CONTENT
        // A fragment host launches the intent directly, while an activity host wraps it in a
        // chooser.
        if (`object` is Fragment) {
            try {
                `object`.startActivityForResult(chooseIntent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (`object` is Activity) {
            try {
                `object`.startActivityForResult(
                        Intent.createChooser(chooseIntent, "chose photo"),
                        requestCode
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    fun startChooseImageFromCamera(
        fragment: Fragment,
        requestCode: Int,
        fileName: String?
    ): String {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The target is the external cache directory plus fileName, or imageTemp<millis>.jpg when
        // fileName is null, e.g. imageTemp12345.jpg.
        val storagePathString =
            "${(fragment.context!!.externalCacheDir)?.absolutePath}${File.separator}${fileName
                ?: ("imageTemp${Calendar.getInstance().timeInMillis}.jpg")}"
        // The authority is the package name plus ".provider", which has to match a declared
        // FileProvider or getUriForFile throws.
        val fileForCamera = FileProvider.getUriForFile(
                fragment.context!!, fragment.context!!.packageName + ".provider",
                File(storagePathString)
        )
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileForCamera)
        try {
            fragment.startActivityForResult(takePictureIntent, requestCode)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The path is returned so the caller can find the captured image when the result arrives.
        return storagePathString
    }

    /**
     * Returns true only when every permission is already granted; otherwise it can request the
     * missing ones and returns false, leaving the caller to wait for the permission result.
     */
    fun checkPermissions(
        `object`: Any,
        requestPermissions: Int,
        permissions: Array<String>,
        withRequest: Boolean
    ): Boolean {
        if (`object` !is Fragment && `object` !is Activity) {
            throw RuntimeException("Only activity or fragment")
        }
        var activity: Activity? = null
        var fragment: Fragment? = null
        if (`object` is Activity) {
            activity = `object`
        } else {
            fragment = `object` as Fragment
        }

        val permissionList = ArrayList<String>()
        permissions.forEach {
            // An activity host checks against itself; a fragment host uses its context, which has
            // to be attached.
            val hasPermission =
                activity?.let { it1 ->
                    ActivityCompat.checkSelfPermission(
                            it1,
                            it
                    )
                } ?: ActivityCompat.checkSelfPermission(
                        fragment!!.context!!,
                        it
                )
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(it)
            }
        }
        // Only the missing permissions are requested, e.g. with camera granted and storage denied,
        // only storage is asked for.
        if (permissionList.isNotEmpty()) {
            if (withRequest) {
                activity?.let {
                    ActivityCompat.requestPermissions(
                            it,
                            permissionList.toTypedArray(),
                            requestPermissions
                    )
                }
                        ?: fragment!!.requestPermissions(permissionList.toTypedArray(), requestPermissions)
            }
            return false
        }
        return true
    }

    fun checkIfAllPermissionsGranded(
        myRequestCode: Int,
        resultRequestCode: Int,
        grantResults: IntArray
    ): Boolean {
        // A result for another request code, or an empty one from a cancelled request, counts as
        // not granted.
        if (myRequestCode != resultRequestCode || grantResults.isEmpty()) {
            return false
        }
        // A single denial fails the whole set.
        grantResults.forEach {
            if (it != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Year and day of year are compared together, so day 40 of two different years does not count
     * as the same day.
     */
    fun isCurrentDay(calendar: Calendar): Boolean {
        val calendarNow = Calendar.getInstance()
        val currentYear = calendarNow.getYear()
        val yearFromCalendar = calendar.getYear()
        if (currentYear == yearFromCalendar) {
            if (calendar.getDayOfYear() == calendarNow.getDayOfYear()) {
                return true
            }
        }
        return false
    }

    /**
     * Today's time shows as HH:mm alone, any other day as dd.MM.yyyy, HH:mm, e.g. 14:05 today
     * gives "14:05".
     */
    fun isCurrentDayString(calendar: Calendar): String {
        return if (isCurrentDay(calendar))
            Constants.TIME_FORMAT.format(calendar.time)
        else
            Constants.DATE_TIME_COMMA_FORMAT.format(calendar.time)
    }

    fun callPhone(context: Context, phone: String) {
        // ACTION_VIEW with a tel URI opens a dialer with the number filled in rather than placing
        // the call.
        val callIntent = Intent(Intent.ACTION_VIEW)
        val uri = Uri.fromParts("tel", phone, null)
        callIntent.data = uri
        try {
            context.startActivity(
                    Intent.createChooser(
                            callIntent,
                            context.getString(R.string.app_name)
                    )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun startActivityIntent(context: Context?, data: Any?) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The cast is unchecked, so null or a non-String value throws here.
        val input = data as String
        if (input.startsWith("http://") || input.startsWith("https://")) {
            intent.data = Uri.parse(input)
        } else {
            intent.data = Uri.parse("http://$input")
        }
        // A null context skips the launch, and a failed launch here is not caught.
        context?.startActivity(intent)
    }

    /**
     * The store link appended by shareClick.
     */
    fun getAppGooglePlayUrl(): String {
        return "http://play.google.com/store/apps/details?id=kz.race.app"
    }
}
