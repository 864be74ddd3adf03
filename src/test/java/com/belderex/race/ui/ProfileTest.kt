/*
 * Checks the racer profile and the video player. profile opens ProfileDetailActivity the way other
 * screens do, with a participant and the tab it came from as extras. The tests then check the
 * racer's details and runs, the bottom bar for that tab, and the player's playback and its toolbar
 * on rotation.
 */
package com.belderex.race.ui

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView

import com.belderex.race.R
import com.belderex.race.data.models.Participant
import com.belderex.race.ext.ui.intentOf
import com.belderex.race.launch
import com.belderex.race.loadedList
import com.belderex.race.standIn
import com.belderex.race.texts
import com.belderex.race.ui.activities.VideoPlayerActivity
import com.belderex.race.ui.activities.profile.ProfileDetailActivity
import com.belderex.race.ui.widgets.BottomMenuView.Position
import com.belderex.race.waitUntil
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.time.Duration

/** A racer's profile and the video player it opens. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private val timur = Participant("BMW M3", "Shymkent", 3, "Street Kings", "Timur Akhmetov", "21",
        "", "A", "3.2")

    private fun profile(from: Position): ProfileDetailActivity {
        // intentOf is called on a running activity, so a plain one is built and set up first.
        val opener = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        return launch(opener.intentOf<ProfileDetailActivity>("participant" to timur, "fromWhat" to from))
    }

    @Test
    fun showsTheRacerAndTheirRuns() {
        val profile = profile(Position.HISTORY)
        assertTrue(texts(profile.window.decorView).containsAll(listOf("Timur Akhmetov", "BMW M3", "3.2", "No. 21")))
        val runs = profile.loadedList()
        assertEquals(2, runs.adapter!!.itemCount)
        // Six texts per run in a fixed order: a number, the date joined to the time by " at ",
        // then four figures; the later run of the same day comes first.
        assertEquals(listOf("4", "14.06.2026 at 19:25", "13.02", "168.4", "12.47", "0.55",
            "1", "14.06.2026 at 18:40", "13.11", "166.0", "12.60", "0.51"), texts(runs))

        runs.getChildAt(0).findViewById<View>(R.id.infoImageView2).performClick()
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.dialog).visibility)
    }

    @Test
    fun theBottomBarMarksThePositionItCameFrom() {
        val profile = profile(Position.ONLINE)
        val online = profile.findViewById<View>(R.id.onlineLayout)
        // Coming from ONLINE selects that tab's icon and disables its layout, while other tabs
        // such as the menu stay enabled.
        assertTrue(profile.findViewById<ImageView>(R.id.onlineImageView).isSelected)
        assertFalse(profile.findViewById<ImageView>(R.id.historyImageView).isSelected)
        assertFalse(online.isEnabled)
        assertTrue(profile.findViewById<View>(R.id.menuLayout).isEnabled)
    }

    @Test
    fun videoPlayerPlaysTheRunsVideoAndHidesTheToolbarInLandscape() {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java)
            .putExtra("ARG_VIDEO_URL_TAG", standIn.baseUrl + "videos/5.mp4")
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        val player = controller.get().findViewById<PlayerView>(R.id.playerView).player!!
        // Either end of playback stops the wait; the next line then rejects an error.
        waitUntil(Duration.ofMillis(50)) { player.playbackState == Player.STATE_ENDED || player.playerError != null }
        assertNull(player.playerError)
        // ExoPlayer gives the duration in milliseconds, so the served video must last two seconds.
        assertEquals(2000, player.duration)

        val toolbar = controller.get().findViewById<View>(R.id.toolbarGroup)
        assertEquals(View.VISIBLE, toolbar.visibility)
        // The toolbar found before the change is read after it, so the activity must handle the
        // rotation in place instead of being recreated.
        controller.configurationChange(Configuration(controller.get().resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        })
        assertEquals(View.GONE, toolbar.visibility)
    }
}
