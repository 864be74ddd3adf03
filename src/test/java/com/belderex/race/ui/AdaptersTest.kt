/*
 * Binds adapter rows directly, without a screen: row creates one holder and rebinds it to each
 * item in turn. Every assertion after the first therefore also checks that a recycled row drops
 * what the earlier item set. The helpers two and one build a two-lane Mode0 and a one-lane Mode1,
 * varying the winning lane, a lane number and the video.
 */
package com.belderex.race.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.belderex.race.R
import com.belderex.race.data.models.History
import com.belderex.race.data.models.LineData
import com.belderex.race.data.models.Mode0
import com.belderex.race.data.models.Mode1
import com.belderex.race.data.models.Mode2
import com.belderex.race.data.models.Online
import com.belderex.race.ui.activities.history.HistoryAdapter
import com.belderex.race.ui.activities.online.OnlineAdapter
import com.belderex.race.ui.activities.profile.ProfileAdapter
import com.belderex.race.ui.base.BaseAdapter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rows the lists bind: lanes, winners, "0" numbers and videos, also on a recycled row. */
@RunWith(RobolectricTestRunner::class)
class AdaptersTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Resolved from resources so they can be compared with currentTextColor.
     */
    private val green = context.getColor(R.color.colorGreen)
    private val accent = context.getColor(R.color.colorAccent)

    private fun two(win: String, num2: String = "12", video: String? = null) = Mode0("12.1", "12.2",
        "14.06.2026-19:40", "5", "7", num2, "0.5", "0.6", "170", "171", "12.8", "12.9", win, video)

    private fun one(num: String, video: String?) =
        Mode1("12.3", "14.06.2026-19:25", "4", num, "0.55", "168", "13.0", "line1", video)

    /** Binds each item in turn to one and the same row, as a recycled view. */
    private fun <T> BaseAdapter<T>.row(vararg items: T): (Int) -> View {
        setItems(items.toList())
        // The parent is a bare FrameLayout and the viewType is 0.
        val holder = onCreateViewHolder(FrameLayout(context), 0)
        return { position -> onBindViewHolder(holder, position); holder.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun onlineRowsMarkOnlyTheWinnerAndHideLaneTwoForOneLane() {
        val bind = OnlineAdapter().row(Online(mode0 = two("line2", num2 = "0")), Online(mode0 = two("line1")),
            Online(mode1 = one("21", null)))
        // Lane two wins with number "0": its time turns green, its header gets top_green and its
        // info label hides.
        var row = bind(0)
        assertEquals(green, row.text(R.id.timeTextView2).currentTextColor)
        assertEquals(R.drawable.top_green, shadowOf(row.findViewById<ImageView>(R.id.topHeaderImageView2).background).createdFromResId)
        assertEquals(View.GONE, row.text(R.id.infoLabel2).visibility)

        // Lane one wins on the same holder, so lane two's green, header background and hidden
        // label must all be undone.
        row = bind(1)
        assertEquals(green, row.text(R.id.timeTextView1).currentTextColor)
        assertEquals(accent, row.text(R.id.timeTextView2).currentTextColor)
        assertNull(row.findViewById<ImageView>(R.id.topHeaderImageView2).background)
        assertEquals(View.VISIBLE, row.text(R.id.infoLabel2).visibility)

        // A one-lane run hides the whole second lane.
        row = bind(2)
        assertEquals(View.GONE, row.findViewById<View>(R.id.descriptionLayout2).visibility)
        assertEquals("13.0", row.text(R.id.timeTextView1).text)
    }

    @Test
    fun historyRowsTakeTheirOwnVideoAndNoInfoForNumberZero() {
        val videos = mutableListOf<String>()
        // The callback records each video URL that a tap sends.
        val bind = HistoryAdapter { videos.add(it) }.row(History(mode0 = two("line1", num2 = "0", video = "v5")),
            History(mode1 = one("21", null)), History(mode2 = Mode2("12.0", "14.06.2026-18:55", "2", "0", "0.5",
                "174", "12.7", "line2", "v2")))
        // Number "0" on lane two leaves that lane with no info listener.
        var row = bind(0)
        assertFalse(row.findViewById<View>(R.id.infoImageView2).hasOnClickListeners())
        assertEquals(accent, row.text(R.id.timeTextView2).currentTextColor)

        row = bind(1)
        // No video hides the icon; number 21 keeps lane one's info listener.
        assertEquals(View.GONE, row.findViewById<View>(R.id.videoImageView).visibility)
        assertTrue(row.findViewById<View>(R.id.infoImageView1).hasOnClickListeners())

        row = bind(2)
        // Only v2 is recorded, so the tap sends this item's own video and not v5 from the first
        // row.
        row.findViewById<View>(R.id.videoImageView).performClick()
        assertEquals(listOf("v2"), videos)
        assertFalse(row.findViewById<View>(R.id.infoImageView1).hasOnClickListeners())
        // With win line2, the row's lane-one time stays accent.
        assertEquals(accent, row.text(R.id.timeTextView1).currentTextColor)
    }

    @Test
    fun profileRowsOfNumberZeroOfferNoInfo() {
        val bind = ProfileAdapter {}.row(LineData("12.3", "14.06.2026-19:25", 4, "21", "0.55", "168", "13.0", null),
            LineData("12.3", "14.06.2026-19:10", 3, "0", "0.55", "168", "13.0", null))
        // Number 21 keeps the info listener, and number 0 on the same holder removes it.
        assertTrue(bind(0).findViewById<View>(R.id.infoImageView2).hasOnClickListeners())
        assertFalse(bind(1).findViewById<View>(R.id.infoImageView2).hasOnClickListeners())
    }
}
