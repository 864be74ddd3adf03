/*
 * Loads history and participant details from apiClient and passes each result to the attached
 * view, which may be absent, so every view call is null-safe.
 */
package com.belderex.race.ui.activities.history

import com.belderex.race.mvp.base.BasePresenterImpl

class HistoryPresenter : BasePresenterImpl<HistoryMvp.View>(),
        HistoryMvp.Presenter {

    override fun getHistory() {
        view?.showPtrProgress()
        // doAfterTerminate hides progress whether the request succeeds or fails.
        val single = apiClient.getHistory()
            .doAfterTerminate { view?.hidePtrProgress() }

        single(false) { view?.showHistory(it) }
    }

    override fun getParticipantById(num: String) {
        apiClient.getParticipantById(num).invoke {
            view?.showParticipantDialog(it.first(), num)
        }
    }
}
