/*
 * Checks the menu screen and the about page: the registration entry is enabled from the loaded
 * info's reg value, each entry starts its own activity, and the about page's WebView is given HTML
 * that ends in fixed text.
 */
package com.belderex.race.ui

import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.WebView

import com.belderex.race.R
import com.belderex.race.click
import com.belderex.race.data.models.InfoMenu
import com.belderex.race.launch
import com.belderex.race.startedActivity
import com.belderex.race.ui.activities.about.AboutActivity
import com.belderex.race.ui.activities.menu.MenuActivity
import com.belderex.race.ui.activities.registration.RegistrationActivity
import com.belderex.race.ui.activities.tutorial.TutorialActivity
import com.belderex.race.waitUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The menu and the about page. */
@RunWith(RobolectricTestRunner::class)
class MenuTest {

    @Test
    fun enablesRegistrationFromTheInfoAndOpensItsScreens() {
        val menu = launch<MenuActivity>()
        val registration = menu.findViewById<View>(R.id.registrationTextView)
        // Waits for the loaded info to enable the entry before the clicks below.
        waitUntil { registration.isEnabled }

        menu.click(R.id.registrationTextView)
        // Registration alone is started for a result, with request code 3111, so its outcome comes
        // back to the menu; the other entries are plain starts.
        val forResult = shadowOf(menu).nextStartedActivityForResult
        assertEquals(RegistrationActivity::class.java.name, forResult.intent.component!!.className)
        assertEquals(3111, forResult.requestCode)
        menu.click(R.id.allRacesTextView)
        assertEquals(TutorialActivity::class.java.name, menu.startedActivity().component!!.className)
        menu.click(R.id.aboutTextView)
        assertEquals(AboutActivity::class.java.name, menu.startedActivity().component!!.className)
    }

    @Test
    fun registrationIsEnabledOnlyWhenRegIsOne() {
        val menu = launch<MenuActivity>()
        val registration = menu.findViewById<View>(R.id.registrationTextView)
        waitUntil { registration.isEnabled }
        // Values other than "1", numeric or not, must disable the entry; reg is the assertion
        // message, so a failure names the value.
        for (reg in listOf("2", "yes")) {
            // showInfo is called directly, and the state must change at once because nothing is
            // waited for.
            menu.showInfo(InfoMenu(reg, ""))
            assertFalse(reg, registration.isEnabled)
        }
        menu.showInfo(InfoMenu("1", ""))
        assertTrue(registration.isEnabled)
    }

    @Test
    fun aboutShowsTheServersHtml() {
        val about = launch<AboutActivity>()
        val webView = shadowOf(about.findViewById<WebView>(R.id.webView))
        waitUntil { webView.lastLoadData != null }
        // The WebView reads the page as a data URL, which ends at a '#' unless it is base64.
        val page = with(webView.lastLoadData) {
            // In the plain case the scheme-specific part is percent-decoded but still starts with
            // the MIME type and a comma, one reason the check below uses endsWith.
            if (encoding == "base64") String(Base64.decode(data, Base64.DEFAULT))
            else Uri.parse("data:$mimeType,$data").schemeSpecificPart
        }
        // The decoded page is the failure message, so a mismatch prints it whole.
        assertTrue(page, page.endsWith(
            "<h2 style='color:#e53935'>Drag racing</h2><p>Results of every race, live and past, with the racers and their runs.</p>"))
    }
}
