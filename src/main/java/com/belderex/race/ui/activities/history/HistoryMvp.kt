/*
 * Defines the contract for the history screen: the presenter loads history and looks up one
 * participant by number, and the view renders results and progress.
 */
package com.belderex.race.ui.activities.history

import com.belderex.race.data.models.History
import com.belderex.race.data.models.Participant
import com.belderex.race.mvp.base.BaseMvp

interface HistoryMvp {
    interface View : BaseMvp.View {
        fun showHistory(historyList: List<History>)
        /**
         * num is handed back so the dialog can show the number that was requested.
         */
        fun showParticipantDialog(participant: Participant, num: String)
        fun showPtrProgress()
        fun hidePtrProgress()
    }

    interface Presenter : BaseMvp.Presenter<View> {
        fun getHistory()
        fun getParticipantById(num: String)
    }
}
