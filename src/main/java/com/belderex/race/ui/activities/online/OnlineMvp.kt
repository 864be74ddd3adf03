/*
 * Online screen contract: the presenter loads the list and looks up participants by number,
 * answering through showOnline and showParticipantDialog. It also exposes delayQuery and
 * stopDelay.
 */
package com.belderex.race.ui.activities.online

import com.belderex.race.data.models.Online
import com.belderex.race.data.models.Participant
import com.belderex.race.mvp.base.BaseMvp

interface OnlineMvp {

    interface View : BaseMvp.View {
        fun showOnline(list: List<Online>)
        fun showParticipantDialog(first: Participant, num: String)
    }

    interface Presenter : BaseMvp.Presenter<View> {
        fun getOnline()
        fun getParticipantById(num: String)
        fun stopDelay()

        fun delayQuery()
    }
}
