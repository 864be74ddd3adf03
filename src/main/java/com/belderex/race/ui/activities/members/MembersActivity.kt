/*
 * Participants tab with a search box: reload fetches participants for the current search text, and
 * each edit or Done key filters through the presenter. Results arrive in showParticipant, where a
 * null list clears the rows. A row's info tap shows the participant card straight from the row's
 * own data, with no presenter request, unlike history rows. A photo tap opens the profile marked
 * with Position.MEMBERS.
 */
package com.belderex.race.ui.activities.members

import android.os.Bundle
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belderex.race.R
import com.belderex.race.data.models.Participant
import com.belderex.race.ext.text.actionDoneListener
import com.belderex.race.ext.text.afterTextChanged
import com.belderex.race.ext.text.string
import com.belderex.race.ui.base.TabReloadActivity
import com.belderex.race.ui.widgets.BottomMenuView.Position

class MembersActivity : TabReloadActivity<MembersMvp.Presenter, MembersMvp.View>(Position.MEMBERS),
    MembersMvp.View {

    override val layoutRes: Int = R.layout.activity_members

    private val adapter = MembersAdapter().apply {
        onInfoClick = { showParticipantDialog(it, it.num) }
        // The profile is the screen that shows the participant's photo.
        onPhotoClick = { viewNavigator?.showProfileDetail(it, Position.MEMBERS) }
    }

    private val swipeRefreshLayout: SwipeRefreshLayout
        get() = findViewById(R.id.swipeRefreshLayout)

    private val searchEditText: EditText
        get() = findViewById(R.id.searchEditText)

    override fun createPresenter(): MembersMvp.Presenter = MembersPresenter()

    /**
     * onCreate itself starts no load; pull-to-refresh and a repeated tab tap call reload.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        searchEditText.afterTextChanged { presenter?.filter(it) }
        // Done filters with the field's current text as well, so the filter can run again without
        // another edit.
        searchEditText.actionDoneListener { presenter?.filter(it.toString()) }
        swipeRefreshLayout.setOnRefreshListener { reload() }
    }

    override fun reload() {
        // The current search text goes with each reload, including a pull-to-refresh.
        presenter?.getParticipants(searchEditText.string)
    }

    override fun showParticipant(participant: List<Participant>?) {
        adapter.setItems(participant.orEmpty())
    }

    override fun showPtrProgress() {
        swipeRefreshLayout.post(ShowPtrProgressRunnable(swipeRefreshLayout))
    }

    override fun hidePtrProgress() {
        swipeRefreshLayout.post(HidePtrProgressRunnable(swipeRefreshLayout))
    }

    override fun onAllRaces(member: Participant) {
        viewNavigator?.showProfileDetail(member, Position.MEMBERS)
    }
}
