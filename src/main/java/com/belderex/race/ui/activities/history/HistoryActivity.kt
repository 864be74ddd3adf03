/*
 * Past-races tab: reload asks the presenter for the history, which comes back through showHistory
 * into the adapter. Reload runs in onCreate, on pull-to-refresh and, through TabReloadActivity,
 * when the history tab is tapped again. A row's video tap goes to the video player through
 * viewNavigator, and its info tap asks the presenter for the participant. The card's all-races
 * link opens the profile marked with Position.HISTORY.
 */
package com.belderex.race.ui.activities.history

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belderex.race.R
import com.belderex.race.data.models.History
import com.belderex.race.data.models.Participant
import com.belderex.race.ui.base.TabReloadActivity
import com.belderex.race.ui.widgets.BottomMenuView.Position

class HistoryActivity : TabReloadActivity<HistoryMvp.Presenter, HistoryMvp.View>(Position.HISTORY),
    HistoryMvp.View {

    override val layoutRes: Int = R.layout.activity_history

    private val adapter = HistoryAdapter { url -> viewNavigator?.showVideoPlayerView(url) }.apply {
        onInfoClick = { presenter?.getParticipantById(it) }
    }

    private val swipeRefreshLayout: SwipeRefreshLayout
        get() = findViewById(R.id.swipeRefreshLayout)

    override fun createPresenter(): HistoryMvp.Presenter = HistoryPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        swipeRefreshLayout.setOnRefreshListener { reload() }
        reload()
    }

    override fun reload() {
        presenter?.getHistory()
    }

    override fun showHistory(historyList: List<History>) {
        adapter.setItems(historyList)
    }

    /**
     * Posted through the layout's own queue rather than run at once, as hidePtrProgress is too.
     */
    override fun showPtrProgress() {
        swipeRefreshLayout.post(ShowPtrProgressRunnable(swipeRefreshLayout))
    }

    override fun hidePtrProgress() {
        swipeRefreshLayout.post(HidePtrProgressRunnable(swipeRefreshLayout))
    }

    override fun onAllRaces(member: Participant) {
        viewNavigator?.showProfileDetail(member, Position.HISTORY)
    }
}
