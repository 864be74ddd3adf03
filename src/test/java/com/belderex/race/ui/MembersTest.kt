/*
 * Drives the members screen under Robolectric: each test launches MembersActivity and checks what
 * its list holds and shows, how typing in the search box narrows the list, and which screens a
 * row's info and photo buttons start, with which extras.
 */
package com.belderex.race.ui

import android.view.View
import android.widget.EditText

import com.belderex.race.R
import com.belderex.race.data.models.Participant
import com.belderex.race.ext.ui.get
import com.belderex.race.launch
import com.belderex.race.loadedList
import com.belderex.race.provider.ApiClientProvider
import com.belderex.race.pull
import com.belderex.race.startedActivity
import com.belderex.race.texts
import com.belderex.race.ui.activities.members.MembersActivity
import com.belderex.race.ui.activities.members.MembersAdapter
import com.belderex.race.ui.widgets.BottomMenuView.Position
import com.belderex.race.waitUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The members list, its search and its cards. */
@RunWith(RobolectricTestRunner::class)
class MembersTest {

    /**
     * Names come from the adapter's items rather than the row views, so the search tests compare
     * the filtered data set itself.
     */
    private fun MembersActivity.names() =
        (loadedList().adapter as MembersAdapter).getItems().map { it.name }

    @Test
    fun listsTheMembersAndPullReloadsThem() {
        val members = launch<MembersActivity>()
        assertTrue(members.names().containsAll(listOf("Ivan Petrov", "Anna Smirnova", "Timur Akhmetov", "Olga Kim")))
        assertTrue(texts(members.loadedList()).containsAll(listOf("Ivan Petrov", "No. 7", "Toyota Supra", "3.0", "Almaty", "A")))

        // Registers a participant straight through the API client and blocks on the Single, so the
        // server has it before the pull while the screen has not been told.
        ApiClientProvider().value.registration("Pavel", "Orlov", "Audi RS4", "4.2", "Karaganda", "Solo").blockingGet()
        members.pull()
        waitUntil { "Pavel Orlov" in members.names() }
    }

    @Test
    fun searchFindsByNameOrCarInAnyCaseOrByNumber() {
        val members = launch<MembersActivity>()
        val search = members.findViewById<EditText>(R.id.searchEditText)
        val all = members.names()

        // Each query is matched in its own way: a name in upper case, a car in lower case, and a
        // '#' before a race number; each must leave exactly one member.
        search.setText("IVAN")
        assertEquals(listOf("Ivan Petrov"), members.names())
        search.setText("subaru")
        assertEquals(listOf("Olga Kim"), members.names())
        search.setText("#12")
        assertEquals(listOf("Anna Smirnova"), members.names())
        search.setText("")
        assertEquals(all, members.names())
    }

    @Test
    fun infoShowsTheCardAndPhotoOpensTheProfile() {
        val members = launch<MembersActivity>()
        val rows = members.loadedList()
        // first fails the test if no laid-out row has the name.
        val ivan = (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Ivan Petrov" in texts(it) }

        ivan.findViewById<View>(R.id.infoImageView1).performClick()
        val dialog = members.findViewById<View>(R.id.dialog)
        assertEquals(View.VISIBLE, dialog.visibility)
        assertEquals(listOf("Ivan Petrov", "Toyota Supra"), texts(dialog).take(2))
        dialog.findViewById<View>(R.id.allRacesTextView).performClick()
        assertEquals(Position.MEMBERS, members.startedActivity().get("fromWhat", Position::class.java))

        ivan.findViewById<View>(R.id.photoImageView1).performClick()
        val profile = members.startedActivity()
        // The profile receives the tapped participant as an extra, and its number 7 matches the
        // "No. 7" the list showed.
        assertEquals("7", profile.get("participant", Participant::class.java)!!.num)
        assertEquals(Position.MEMBERS, profile.get("fromWhat", Position::class.java))
    }
}
