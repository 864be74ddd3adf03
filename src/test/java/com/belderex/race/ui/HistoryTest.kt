/*
 * Runs the history screen against standIn's race data. row finds a laid-out row by a value it
 * shows, after loadedList waits for the first answer. texts reads only visible text views.
 */
package com.belderex.race.ui

import android.view.View

import com.belderex.race.R
import com.belderex.race.click
import com.belderex.race.launch
import com.belderex.race.loadedList
import com.belderex.race.pull
import com.belderex.race.standIn
import com.belderex.race.startedActivity
import com.belderex.race.texts
import com.belderex.race.ui.activities.VideoPlayerActivity
import com.belderex.race.ui.activities.history.HistoryActivity
import com.belderex.race.waitUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Past races, their videos and their cards. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    private fun HistoryActivity.row(id: String): View {
        val rows = loadedList()
        // first throws when no laid-out row shows the value.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { id in texts(it) }
    }

    @Test
    fun showsOneAndTwoLaneRacesAndPullReloads() {
        val history = launch<HistoryActivity>()
        val two = history.row("5")
        // The two-lane row shows its date with the hyphen replaced, unlike the one-lane row below.
        assertTrue(texts(two).containsAll(listOf("14.06.2026в19:40", "12.84", "12.51", "0.49")))
        assertEquals(View.VISIBLE, two.findViewById<View>(R.id.descriptionLayout2).visibility)
        val one = history.row("4")
        assertTrue(texts(one).containsAll(listOf("14.06.2026-19:25", "13.02", "168.4")))
        assertEquals(View.GONE, one.findViewById<View>(R.id.descriptionLayout2).visibility)

        // A new race on the server, which only a reload can bring in.
        standIn.addRace("""{"mode2": {"id": "950", "date": "16.06.2026-10:00", "num": "33", "win": "line2",
            "time": "12.34", "speed": "171.0", "ctime": "11.90", "react": "0.47", "video_src": null}}""")
        history.pull()
        // The list is laid out again on each round, since the new row exists as a child only after
        // layout.
        waitUntil { "12.34" in texts(history.loadedList().apply { layout(0, 0, 1080, 4000) }) }
    }

    @Test
    fun videoIconPlaysTheRunsVideo() {
        val history = launch<HistoryActivity>()
        history.row("5").findViewById<View>(R.id.videoImageView).performClick()
        val video = history.startedActivity()
        assertEquals(VideoPlayerActivity::class.java.name, video.component!!.className)
        // The URL is the server's base URL plus the run's video path.
        assertEquals(standIn.baseUrl + "videos/5.mp4", video.getStringExtra("ARG_VIDEO_URL_TAG"))
    }

    @Test
    fun infoShowsTheRacerCard() {
        val history = launch<HistoryActivity>()
        history.row("4").findViewById<View>(R.id.infoImageView1).performClick()
        val dialog = history.findViewById<View>(R.id.dialog)
        // The card opens once the participant's data has arrived.
        waitUntil { dialog.visibility == View.VISIBLE }
        assertEquals("Timur Akhmetov", texts(dialog).first())
        history.click(R.id.allRacesTextView)
        // Extras travel as JSON, so the Position arrives quoted and is trimmed before the
        // comparison.
        assertEquals("HISTORY", history.startedActivity().getStringExtra("fromWhat")!!.trim('"'))
    }
}
