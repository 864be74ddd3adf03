/*
 * Implements navigation on top of whatever activity and fragment manager a subclass supplies,
 * reading them again on every call. Screen changes build explicit intents and pass them through
 * the intent check in startActivity, optionally finishing the whole task stack afterwards.
 * Fragment changes go through one transaction helper that picks animations by back-stack use.
 * Every operation does nothing when the subclass returns null.
 */
package com.belderex.race.ui.navigator

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.belderex.race.R
import com.belderex.race.data.models.Participant
import com.belderex.race.ext.ui.start
import com.belderex.race.ext.ui.startForResult
import com.belderex.race.ui.activities.SplashActivity
import com.belderex.race.ui.activities.VideoPlayerActivity
import com.belderex.race.ui.activities.about.AboutActivity
import com.belderex.race.ui.activities.online.OnlineActivity
import com.belderex.race.ui.activities.profile.ProfileDetailActivity
import com.belderex.race.ui.activities.registration.RegistrationActivity
import com.belderex.race.ui.activities.tutorial.TutorialActivity
import com.belderex.race.ui.widgets.BottomMenuView

abstract class AbstractViewNavigator : ViewNavigator {
    abstract fun cleanUp()
    /**
     * Both may return null, for example once the subclass's reference is cleared, and the methods
     * below then do nothing.
     */
    protected abstract val fragmentManager: FragmentManager?
    protected abstract val currentActivity: FragmentActivity?

    override fun closeView() {
        currentActivity?.onBackPressed()
    }

    override fun startActivity(intent: Intent) {
        val activity = currentActivity
        // Only launches when some activity resolves the intent, so unhandled intents are dropped
        // silently instead of throwing ActivityNotFoundException.
        if (activity != null && null != intent.resolveActivity(activity.packageManager)) {
            activity.startActivity(intent)
        }
    }

    override fun showSplash() {
        startActivity(SplashActivity::class.java, true)
    }

    override fun showTutorialActivity() = startActivity(TutorialActivity::class.java, false)

    override fun showMainView() = startActivity(OnlineActivity::class.java, true)

    override fun showProfileDetail(participant: Participant, fromWhat: BottomMenuView.Position) {
        currentActivity?.start<ProfileDetailActivity>("participant" to participant, "fromWhat" to fromWhat)
    }

    override fun showRegistrationView(requestCode: Int) {
        currentActivity?.startForResult<RegistrationActivity>(requestCode = requestCode)
    }

    override fun showAboutView() = startActivity(AboutActivity::class.java)

    override fun showVideoPlayerView(url: String) {
        currentActivity?.let { VideoPlayerActivity.startThisActivity(it, url) }
    }

    /**
     * Routes through the public startActivity for the resolve check. With clearBackStack,
     * finishAffinity then closes this activity and those below it in the task, so back cannot
     * return to them, as for splash and the main view.
     */
    private fun startActivity(activityClass: Class<out Activity?>, clearBackStack: Boolean = false) {
        val activity = currentActivity
        if (activity != null) {
            val intent = Intent(activity, activityClass)
            startActivity(intent)
            if (clearBackStack) activity.finishAffinity()
        }
    }

    /**
     * Pops once per entry counted up front, because popBackStack is asynchronous and the count
     * does not shrink during the loop.
     */
    fun clearBackStack() {
        val fragmentManager = fragmentManager ?: return
        val backStackEntryCount = fragmentManager.backStackEntryCount
        for (i in 0 until backStackEntryCount) {
            fragmentManager.popBackStack()
        }
    }

    /**
     * Runs the same loop as clearBackStack, so every entry is popped, not only the last.
     */
    fun clearLastStackElement() {
        val fragmentManager = fragmentManager ?: return
        val backStackEntryCount = fragmentManager.backStackEntryCount
        for (i in 0 until backStackEntryCount) {
            fragmentManager.popBackStack()
        }
    }

    private fun add(fragment: Fragment, toBackStack: Boolean = true) = addOrReplace(
            fragment, toBackStack, true
    )

    private fun replace(fragment: Fragment, toBackStack: Boolean = false)
            = addOrReplace(fragment, toBackStack, false)


    /**
     * Uses the activity's own supportFragmentManager rather than the fragmentManager property.
     * Failures such as committing after state is saved are printed and swallowed.
     */
    private fun addOrReplace(fragment: Fragment, toBackStack: Boolean, add: Boolean) {
        try {
            val activity = currentActivity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                fragmentManager?.beginTransaction()?.toBackStack(toBackStack)?.addOrReplace(fragment, add)
                        ?.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun FragmentTransaction.toBackStack(toBackStack: Boolean): FragmentTransaction {
        // Back-stack transactions get slide animations plus reverse ones for popping, while the
        // others only fade.
        return if (toBackStack) this.addToBackStack(null)
                .setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right)
        else
            this.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
    }

    private fun FragmentTransaction.addOrReplace(fragment: Fragment, add: Boolean): FragmentTransaction {
        return if (add) this.add(R.id.container, fragment) else this.replace(R.id.container, fragment)
    }
}
