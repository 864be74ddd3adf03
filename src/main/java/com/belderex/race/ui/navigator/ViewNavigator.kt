/*
 * Navigation actions a view can request without handling activities itself; the abstract
 * implementation resolves the host activity and does nothing when none is available.
 */
package com.belderex.race.ui.navigator

import android.content.Intent
import com.belderex.race.data.models.Participant
import com.belderex.race.ui.widgets.BottomMenuView

interface ViewNavigator {
    fun closeView()
    fun startActivity(intent: Intent)

    fun showSplash()
    fun showTutorialActivity()
    fun showMainView()
    fun showProfileDetail(participant: Participant, fromWhat: BottomMenuView.Position)
    fun showRegistrationView(requestCode: Int)
    fun showAboutView()
    fun showVideoPlayerView(url: String)
}
