/*
 * Each test causes one failure and reads the latest toast. The first sends a real upload to
 * standIn, whose HTTP error carries the message. The second calls onError directly on a menu
 * screen's presenter with exceptions it builds.
 */
package com.belderex.race.mvp

import android.content.Context
import android.net.ConnectivityManager

import com.belderex.race.R
import com.belderex.race.data.models.RegistrationAnswer
import com.belderex.race.launch
import com.belderex.race.ui.activities.menu.MenuActivity
import com.belderex.race.ui.activities.menu.MenuPresenter
import com.belderex.race.ui.activities.registration.RegistrationActivity
import com.belderex.race.ui.activities.registration.RegistrationPresenter
import com.belderex.race.waitUntil

import okhttp3.MediaType
import okhttp3.ResponseBody

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import retrofit2.HttpException
import retrofit2.Response

import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException

/** BasePresenterImpl.onError: the message each kind of failure shows. */
@RunWith(RobolectricTestRunner::class)
class ErrorMessagesTest {

    @Test
    fun theStandInsHttpErrorShowsTheBodysMessage() {
        val registration = launch<RegistrationActivity>()
        // A separate presenter, attached to the launched screen so that its toasts appear there.
        val presenter = RegistrationPresenter().apply { attachView(registration) }
        // A one-byte temp file gives the upload a real file to send.
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1)) }
        presenter.uploadToServer(RegistrationAnswer("", "999"), photo.path)
        // The answer arrives later, so the test waits for any toast before reading it.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unknown request", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun timeoutHttpOfflineAndOtherErrorsEachShowTheirMessage() {
        val menu = launch<MenuActivity>()
        val presenter = MenuPresenter().apply { attachView(menu) }
        fun shown(error: Throwable): String {
            presenter.onError(error)
            return ShadowToast.getTextOfLatestToast()
        }

        assertEquals(menu.getString(R.string.timeout_error_message), shown(SocketTimeoutException()))
        // The body is a JSON string, and the toast shows it without its quotes.
        val body = ResponseBody.create(MediaType.parse("application/json"), "\"Closed for today\"")
        assertEquals("Closed for today", shown(HttpException(Response.error<Any>(403, body))))
        assertEquals("boom", shown(IllegalStateException("boom")))

        val connectivity = menu.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Connectivity is removed only now, so the earlier cases ran online. With no active
        // network info, isOffline reports offline and the IOException shows the network message.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(menu.getString(R.string.network_error_message), shown(IOException("unreachable")))
    }
}
