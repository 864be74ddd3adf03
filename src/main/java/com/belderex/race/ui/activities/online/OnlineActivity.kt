package com.belderex.race.ui.activities.online

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.belderex.race.R
import com.belderex.race.data.models.Online
import com.belderex.race.data.models.Participant
import com.belderex.race.ui.base.BaseMvpActivity
import com.belderex.race.ui.widgets.BottomMenuView.Position

/**
 * The main view: the last race, which the presenter loads and polls by itself.
 */
class OnlineActivity : BaseMvpActivity<OnlineMvp.Presenter, OnlineMvp.View>(), OnlineMvp.View {

    override val layoutRes: Int = R.layout.activity_online

    private val adapter = OnlineAdapter().apply {
        onInfoClick = { presenter?.getParticipantById(it) }
        onInfoClick2 = { presenter?.getParticipantById(it) }
    }

    override fun createPresenter(): OnlineMvp.Presenter = OnlinePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun showOnline(list: List<Online>) {
        adapter.setItems(list)
    }

    /**
     * Asking for a participant stopped the polling; closing the card starts it again.
     */
    override fun hideParticipantDialog() {
        super.hideParticipantDialog()
        presenter?.delayQuery()
    }

    override fun onAllRaces(member: Participant) {
        viewNavigator?.showProfileDetail(member, Position.ONLINE)
    }
}
