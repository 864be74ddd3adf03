/*
 * Covers the first-run gate, the tutorial and the splash, reading the needToShowTutorial flag
 * through PreferencesProvider. While the flag is set, the gate waits for Skip or Start; once it is
 * cleared, the gate starts the splash at once. The tutorial's last Next and its Skip both clear
 * the flag and finish. The splash moves on to OnlineActivity after two seconds.
 */
package com.belderex.race.ui

import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.belderex.race.R
import com.belderex.race.click
import com.belderex.race.idle
import com.belderex.race.launch
import com.belderex.race.provider.PreferencesProvider
import com.belderex.race.startedActivity
import com.belderex.race.ui.activities.SplashActivity
import com.belderex.race.ui.activities.online.OnlineActivity
import com.belderex.race.ui.activities.tutorial.TutorialActivity
import com.belderex.race.ui.activities.tutorial.TutorialLaunchActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.time.Duration

/** The launch gate, the tutorial and the splash. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * A getter, so each check reads the flag through the provider at that moment.
     */
    private val preferences get() = PreferencesProvider().value

    @Test
    fun firstRunSkipStoresTheFlagAndOpensTheSplash() {
        val gate = launch<TutorialLaunchActivity>()
        // With the default flag set, the gate starts nothing until a choice is made.
        assertNull(shadowOf(gate).peekNextStartedActivity())
        gate.click(R.id.skipTextView)
        assertFalse(preferences.needToShowTutorial)
        assertEquals(SplashActivity::class.java.name, gate.startedActivity().component!!.className)
    }

    @Test
    fun firstRunStartOpensTheTutorialAndLaterRunsGoToTheSplash() {
        val gate = launch<TutorialLaunchActivity>()
        gate.click(R.id.startTextView)
        assertEquals(TutorialActivity::class.java.name, gate.startedActivity().component!!.className)
        // Start leaves the flag set; the tutorial clears it later.
        assertTrue(preferences.needToShowTutorial)

        preferences.needToShowTutorial = false
        // With the flag cleared, launching alone starts the splash, with no click needed.
        val later = launch<TutorialLaunchActivity>()
        assertEquals(SplashActivity::class.java.name, later.startedActivity().component!!.className)
    }

    @Test
    fun tutorialPagesThroughNinePagesAndNextOnTheLastEndsIt() {
        val tutorial = launch<TutorialActivity>()
        val pager = tutorial.findViewById<ViewPager>(R.id.viewPager)
        val prev = tutorial.findViewById<View>(R.id.prevView)
        val description = tutorial.findViewById<TextView>(R.id.tutorialTextView)
        // Nine pages, and on the first one Prev is disabled.
        assertEquals(9, pager.adapter!!.count)
        assertFalse(prev.isEnabled)
        // The pages use these string resources as named, with tutorial_2 first and tutorial_6
        // second.
        assertEquals(tutorial.getString(R.string.tutorial_2), description.text)

        tutorial.click(R.id.nextView)
        assertEquals(1, pager.currentItem)
        assertTrue(prev.isEnabled)
        assertEquals(tutorial.getString(R.string.tutorial_6), description.text)
        assertEquals(R.drawable.number_2,
            shadowOf(tutorial.findViewById<android.widget.ImageView>(R.id.numberImageView).drawable).createdFromResId)
        tutorial.click(R.id.prevView)
        assertEquals(0, pager.currentItem)

        // Eight Next taps from page 0 reach the last index, 8.
        repeat(8) { tutorial.click(R.id.nextView) }
        assertEquals(8, pager.currentItem)
        assertEquals(tutorial.getString(R.string.tutorial_9), description.text)
        assertTrue(preferences.needToShowTutorial)
        // Next on the last page clears the flag and finishes instead of paging.
        tutorial.click(R.id.nextView)
        assertFalse(preferences.needToShowTutorial)
        assertTrue(tutorial.isFinishing)
    }

    @Test
    fun tutorialSkipStoresTheFlagAndEndsIt() {
        val tutorial = launch<TutorialActivity>()
        tutorial.click(R.id.skipTextView)
        assertFalse(preferences.needToShowTutorial)
        assertTrue(tutorial.isFinishing)
    }

    @Test
    fun splashOpensTheMainViewAfterTwoSeconds() {
        val splash = launch<SplashActivity>()
        // The looper clock runs to 1900 ms with nothing started; another 100 ms reaches two
        // seconds and starts OnlineActivity.
        idle(Duration.ofMillis(1900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idle(Duration.ofMillis(100))
        assertEquals(OnlineActivity::class.java.name, splash.startedActivity().component!!.className)
        assertTrue(splash.isFinishing)
    }
}
