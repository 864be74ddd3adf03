/*
 * Contract for the member list: the presenter loads and filters participants, and the view shows
 * the possibly null list and its progress indicator.
 */
package com.belderex.race.ui.activities.members

import com.belderex.race.data.models.Participant
import com.belderex.race.mvp.base.BaseMvp

interface MembersMvp {
    interface View : BaseMvp.View {
        fun showParticipant(participant: List<Participant>?)
        fun showPtrProgress()
        fun hidePtrProgress()
    }

    interface Presenter : BaseMvp.Presenter<View> {
        fun getParticipants(predicate: String? = null)
        fun filter(predicate: String? = null)

    }
}
