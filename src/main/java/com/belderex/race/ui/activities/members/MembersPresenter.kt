/*
 * Fetches participants when a view attaches, caches them, and shows them filtered by optional
 * search text. filter reads only the cache, so calling it before a load completes shows null.
 */
package com.belderex.race.ui.activities.members

import com.belderex.race.data.models.Participant
import com.belderex.race.ext.text.isNotNullOrEmpty
import com.belderex.race.mvp.base.BasePresenterImpl

class MembersPresenter : BasePresenterImpl<MembersMvp.View>(), MembersMvp.Presenter {

    private var participants: List<Participant>? = null

    override fun attachView(view: MembersMvp.View) {
        super.attachView(view)
        getParticipants()
    }

    override fun getParticipants(predicate: String?) {
        view?.showPtrProgress()
        val single = apiClient.getParticipant()
            .doAfterTerminate { view?.hidePtrProgress() }

        single {
            // The new list replaces the cache before filtering, so a refresh keeps the current
            // search applied.
            this.participants = it
            filter(predicate)
        }
    }

    override fun filter(predicate: String?) {
        if (predicate.isNotNullOrEmpty())
            view?.showParticipant(participants?.filter {
                // "#<text>" searches by start number, anything else by name or car
                if (predicate!!.startsWith("#")) {
                    // For "#12", split gives ["", "12"] and numbers containing "12" match; a lone
                    // "#" yields "" and matches everyone.
                    val str = predicate.split("#")[1]
                    it.num.toLowerCase().contains(str)
                } else (it.name.toLowerCase().contains(predicate.toLowerCase())) || (it.car.toLowerCase().contains(predicate.toLowerCase()))
            })
        else view?.showParticipant(participants)
    }
}
