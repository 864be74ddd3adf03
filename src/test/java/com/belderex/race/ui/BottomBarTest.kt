/*
 * Launches tab screens against standIn and taps bottom bar entries. The first test checks which
 * tab is marked selected and that another tab starts with FLAG_ACTIVITY_REORDER_TO_FRONT. The
 * second checks that tapping the current tab reloads its list in place.
 */
package com.belderex.race.ui

import android.content.Intent
import android.widget.ImageView

import com.belderex.race.R
import com.belderex.race.click
import com.belderex.race.launch
import com.belderex.race.list
import com.belderex.race.loadedList
import com.belderex.race.standIn
import com.belderex.race.startedActivity
import com.belderex.race.ui.activities.history.HistoryActivity
import com.belderex.race.ui.activities.members.MembersActivity
import com.belderex.race.ui.activities.online.OnlineActivity
import com.belderex.race.waitUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bottom bar's tabs. */
@RunWith(RobolectricTestRunner::class)
class BottomBarTest {

    @Test
    fun marksTheCurrentTabAndBringsTheOthersToFront() {
        val online = launch<OnlineActivity>()
        assertTrue(online.findViewById<ImageView>(R.id.onlineImageView).isSelected)
        assertFalse(online.findViewById<ImageView>(R.id.membersImageView).isSelected)
        online.click(R.id.membersLayout)
        val members = online.startedActivity()
        assertEquals(MembersActivity::class.java.name, members.component!!.className)
        assertTrue(members.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)
    }

    @Test
    fun tappingHistoryAgainReloadsIt() {
        val history = launch<HistoryActivity>()
        // The row count after the first load.
        val count = history.loadedList().adapter!!.itemCount
        // One more race on the server, so a reload shows up as one extra row.
        standIn.addRace("""{"mode1": {"id": "960", "date": "16.06.2026-11:00", "num": "33", "win": "line1",
            "time": "12.95", "speed": "169.0", "ctime": "12.40", "react": "0.50", "video_src": null}}""")
        // Tapping the current tab reaches reload through the sticky Position event that
        // TabReloadActivity handles.
        history.click(R.id.historyLayout)
        waitUntil { history.list().adapter!!.itemCount == count + 1 }
        // The reload happens in place, and no screen is started.
        assertNull(shadowOf(history).peekNextStartedActivity())
    }
}
