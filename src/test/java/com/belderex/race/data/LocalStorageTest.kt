/*
 * Checks LocalStorage's defaults, and that values written through one instance are read back by a
 * fresh instance on the same context.
 */
package com.belderex.race.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The stored settings. */
@RunWith(RobolectricTestRunner::class)
class LocalStorageTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun defaultsToNoIdAndShowingTheTutorial() {
        val storage = LocalStorage(context)
        assertNull(storage.id)
        assertTrue(storage.needToShowTutorial)
    }

    @Test
    fun theIdAndTheTutorialFlagSurviveARestart() {
        // Both values change together and then a new LocalStorage reads them, so they must be
        // stored and not only held by the first instance.
        LocalStorage(context).apply {
            id = "42"
            needToShowTutorial = false
        }
        val restarted = LocalStorage(context)
        assertEquals("42", restarted.id)
        assertFalse(restarted.needToShowTutorial)
    }
}
