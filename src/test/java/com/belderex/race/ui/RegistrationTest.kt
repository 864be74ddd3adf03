/*
 * Checks the registration form: an incomplete form is refused with a toast and sends nothing. A
 * complete one registers, saves the new id in preferences, asks for storage permissions, uploads a
 * picked image and closes with RESULT_OK. participantCount asks the API client for all
 * participants to see whether the server gained one.
 */
package com.belderex.race.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText

import com.belderex.race.R
import com.belderex.race.click
import com.belderex.race.idle
import com.belderex.race.launch
import com.belderex.race.provider.ApiClientProvider
import com.belderex.race.provider.PreferencesProvider
import com.belderex.race.ui.activities.registration.RegistrationActivity
import com.belderex.race.waitUntil

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.File
import java.net.URL

/** The registration form and its photo step. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    private val fields = intArrayOf(R.id.nameEditText, R.id.surnameEditText, R.id.carEditText,
        R.id.engineEditText, R.id.cityEditText, R.id.teamEditText)

    /**
     * zip stops at the shorter list, so fewer values leave the remaining fields as they are.
     */
    private fun RegistrationActivity.fill(vararg values: String) =
        fields.zip(values).forEach { (id, value) -> findViewById<EditText>(id).setText(value) }

    private fun participantCount() = ApiClientProvider().value.getParticipant().blockingGet().size

    @Test
    fun anEmptyFieldIsRefusedAndNothingIsSent() {
        val registration = launch<RegistrationActivity>()
        val before = participantCount()
        // Only the team, the last field, is left empty.
        registration.fill("Sergey", "Lee", "Mazda RX-7", "1.3", "Almaty", "")
        registration.click(R.id.sendTextView)
        assertEquals("Fill in every field", ShadowToast.getTextOfLatestToast())
        // Sleeps and then idles so that a request sent in spite of the refusal would have time to
        // be counted.
        Thread.sleep(300)
        idle()
        // The photo step stays hidden; the next test shows it appearing after a registration
        // succeeds.
        assertEquals(View.GONE, registration.findViewById<View>(R.id.photoTextView).visibility)
        assertEquals(before, participantCount())
    }

    @Test
    fun registersStoresTheIdThenUploadsAGalleryPhotoAndCloses() {
        val registration = launch<RegistrationActivity>()
        registration.fill("Sergey", "Lee", "Mazda RX-7", "1.3", "Almaty", "Drift Club")
        registration.click(R.id.sendTextView)
        val photoStep = registration.findViewById<View>(R.id.photoTextView)
        waitUntil { photoStep.visibility == View.VISIBLE }
        // The saved id is a string, so participants are matched through id.toString(); single
        // fails unless exactly one matches.
        val id = PreferencesProvider().value.id!!
        val sergey = ApiClientProvider().value.getParticipant().blockingGet().single { it.id.toString() == id }
        assertEquals("Sergey Lee", sergey.name)

        registration.click(R.id.photoTextView)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.galleryTextView).performClick()
        idle()
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
            shadowOf(registration).nextStartedActivityForResult.intent.action)
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        assertArrayEquals(permissions, shadowOf(registration).lastRequestedPermission.requestedPermissions)
        // A cancelled request answers with no results: nothing is granted, nothing is asked again.
        registration.onRequestPermissionsResult(3847, permissions, intArrayOf())
        assertNull(shadowOf(registration).nextStartedActivityForResult)

        shadowOf(registration.application).grantPermissions(*permissions)
        // 3847 has to be the code the activity requested with, and each 0 is PERMISSION_GRANTED;
        // the shadow grant above keeps the app's permission state in line with this result.
        registration.onRequestPermissionsResult(3847, permissions, intArrayOf(0, 0))
        val picker = shadowOf(registration).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)

        // Four known bytes, so the upload can be checked byte for byte at the end.
        val photo = File.createTempFile("picked", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(registration).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitUntil { registration.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(registration).resultCode)
        // Looks the racer up by number and downloads the stored photo through its photo_src.
        val photoSrc = ApiClientProvider().value.getParticipantById(sergey.num).blockingGet().single().photo_src
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), URL(photoSrc).readBytes())
    }
}
