/*
 * Checks the live race screen: it shows the newest race, vibrates when a refresh brings a race it
 * had not shown, and opens a racer card whose all-races link leads to the profile. The first two
 * tests pass a race from twoLanes to standIn.addRace before launching.
 */
package com.belderex.race.ui

import android.os.Vibrator
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belderex.race.R
import com.belderex.race.click
import com.belderex.race.data.models.Participant
import com.belderex.race.ext.ui.get
import com.belderex.race.launch
import com.belderex.race.loadedList
import com.belderex.race.standIn
import com.belderex.race.startedActivity
import com.belderex.race.texts
import com.belderex.race.ui.activities.online.OnlineActivity
import com.belderex.race.ui.activities.profile.ProfileDetailActivity
import com.belderex.race.ui.widgets.BottomMenuView.Position
import com.belderex.race.waitUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.time.Duration

/** The live race and the racer card it opens. */
@RunWith(RobolectricTestRunner::class)
class OnlineTest {

    /**
     * One two-lane race under mode0 in which only the id and lane 1's time vary; win is line1, so
     * lane 1 is the winner.
     */
    private fun twoLanes(id: String, time1: String) = """{"mode0": {"id": "$id", "date": "15.06.2026-20:00",
        "num1": "7", "num2": "12", "win": "line1", "time1": "$time1", "time2": "12.90", "speed1": "170.0",
        "speed2": "169.0", "ctime1": "12.10", "ctime2": "12.40", "react1": "0.50", "react2": "0.51", "video_src": null}}"""

    @Test
    fun showsTheLastRaceAndPollsVibratingOnlyForANewRace() {
        standIn.addRace(twoLanes("901", "11.11"))
        val online = launch<OnlineActivity>()
        val list = online.loadedList()
        val vibrator = shadowOf(online.getSystemService(Vibrator::class.java))
        // Exactly one item: the screen lists only the latest race.
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(texts(list).containsAll(listOf("11.11", "12.90", "170.0", "12.40", "0.51")))
        val green = online.getColor(R.color.colorGreen)
        // The winning lane's time is drawn in colorGreen, matching win = line1.
        assertEquals(green, list.getChildAt(0).findViewById<TextView>(R.id.timeTextView1).currentTextColor)
        assertTrue(vibrator.isVibrating)

        // Counts the adapter's whole-set changes from here on; the first is a poll that finds race
        // 901 again and must leave the vibrator off.
        var updates = 0
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { updates++ }
        })
        waitUntil(Duration.ofMillis(100)) { updates == 1 }
        assertFalse(vibrator.isVibrating)

        standIn.addRace(twoLanes("902", "10.99"))
        waitUntil(Duration.ofMillis(100)) { updates == 2 }
        assertTrue(vibrator.isVibrating)
        // Lays the list out again so its child views are bound to the changed item before their
        // texts are read.
        list.layout(0, 0, 1080, 4000)
        assertTrue(texts(list).contains("10.99"))
    }

    @Test
    fun infoOpensTheRacerCardWhoseAllRacesOpensTheProfile() {
        standIn.addRace(twoLanes("903", "11.50"))
        val online = launch<OnlineActivity>()
        val row = online.loadedList().getChildAt(0)
        val dialog = online.findViewById<View>(R.id.dialog)

        // infoLabel2 belongs to lane 2, whose number 12 the card and then the profile must show.
        row.findViewById<View>(R.id.infoLabel2).performClick()
        waitUntil { dialog.visibility == View.VISIBLE }
        // The race JSON carries only numbers, so the name, car and other fields here come from the
        // member data for number 12.
        assertEquals(listOf("Anna Smirnova", "Nissan Skyline", "2.6", "Astana", "B", "No. 12"),
            texts(dialog).take(6))

        online.click(R.id.allRacesTextView)
        assertEquals(View.GONE, dialog.visibility)
        val profile = online.startedActivity()
        assertEquals(ProfileDetailActivity::class.java.name, profile.component!!.className)
        assertEquals("12", profile.get("participant", Participant::class.java)!!.num)
        assertEquals(Position.ONLINE, profile.get("fromWhat", Position::class.java))
    }

    @Test
    fun theRacerCardHidesOnCloseBackgroundAndBack() {
        val online = launch<OnlineActivity>()
        val dialog = online.findViewById<View>(R.id.dialog)
        // A member built by hand, so no race is needed; 21 is its number, also passed to
        // showParticipantDialog.
        val member = Participant("BMW M3", "Shymkent", 3, "", "Timur Akhmetov", "21", "", "A", "3.2")
        // Three dismissals, each tried in its own round: the close text, a tap on the background,
        // and Back; none may finish the activity.
        for (hide in listOf<() -> Unit>({ online.click(R.id.closeTextView) },
                { online.click(R.id.backgroundView) }, { online.onBackPressed() })) {
            online.showParticipantDialog(member, "21")
            assertEquals(View.VISIBLE, dialog.visibility)
            hide()
            assertEquals(View.GONE, dialog.visibility)
            assertFalse(online.isFinishing)
        }
        // With no card shown, Back finishes the activity as usual.
        online.onBackPressed()
        assertTrue(online.isFinishing)
    }
}
