/*
 * Gives each screen a FrameLayout root that holds the subclass layout plus a centred progress bar,
 * which starts hidden. It makes a view navigator on first use and releases it in onDestroy. It can
 * show a participant card that is already in the layout; the card sets isShownDialog, and
 * onBackPressed checks that flag. Screen transitions run with zero animation in both onStart and
 * onPause.
 */
package com.belderex.race.ui.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.belderex.race.R
import com.belderex.race.data.models.Participant
import com.belderex.race.ext.ui.visible
import com.belderex.race.ui.navigator.AbstractViewNavigator
import com.belderex.race.ui.navigator.ActivityViewNavigator

import java.lang.ref.WeakReference

abstract class BaseActivity : AppCompatActivity() {
    protected var progressBar: ProgressBar? = null

    /**
     * Filled with supportFragmentManager on the first getCurrentFragmentManager call and returned
     * as is after that.
     */
    private var mCurrentFragmentManager: FragmentManager? = null

    private var navigator: AbstractViewNavigator? = null

    private var isShownDialog: Boolean = false

    // Fragment of the top back stack entry, otherwise the last non-null added fragment
    fun getCurrentFragment(): Fragment? {
        if (supportFragmentManager == null) return null
        if (supportFragmentManager.backStackEntryCount > 0) {
            val entry = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
            // This lookup only works when the back-stack entry name matches the fragment tag. If
            // it finds nothing, the code falls back to the manager's fragment list.
            val fragment = supportFragmentManager.findFragmentByTag(entry.name)
            if (fragment != null) return fragment
        }
        return supportFragmentManager.fragments.lastOrNull { it != null }
    }

    fun getCurrentFragmentManager(): FragmentManager? {
        if (mCurrentFragmentManager == null) {
            mCurrentFragmentManager = supportFragmentManager
        }
        return mCurrentFragmentManager
    }

    private val listener: () -> Unit
        get() = { supportFragmentManager }

    /**
     * Only a positive id gets inflated. With zero, the root holds just the progress bar.
     */
    @get:LayoutRes
    protected abstract val layoutRes: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())

        findViewById<ImageView?>(R.id.backImageView)?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing zero for both animations turns off the transition as the activity leaves.
        // onStart does the same before super runs.
        overridePendingTransition(0, 0)
    }

    override fun onStart() {
        overridePendingTransition(0, 0)
        super.onStart()
    }

    override fun onDestroy() {
        if (navigator != null) {
            // The navigator is released before super.onDestroy. A later viewNavigator read
            // would create a fresh one.
            navigator!!.cleanUp()
        }
        navigator = null
        super.onDestroy()
    }

    @SuppressLint("ResourceType")
    private fun createContentView(): View {
        val context = this
        val container = FrameLayout(context)

        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The layout is inflated straight into the container, so its views are children of the
        // FrameLayout, not of the content root.
        if (layoutRes > 0) LayoutInflater.from(context).inflate(layoutRes, container)

        // Kept in the field so setProgressIndicator can show or hide it. GONE means it takes no
        // layout space until it is shown.
        progressBar = ProgressBar(context).apply { visibility = View.GONE }

        // The dimension is cut to whole pixels and used for both width and height.
        val progressBarSize = resources.getDimension(R.dimen.progress_bar_size).toInt()
        val layoutParams = FrameLayout.LayoutParams(progressBarSize, progressBarSize)
        layoutParams.gravity = Gravity.CENTER

        // Added after the inflated layout, so it is drawn on top of it.
        container.addView(progressBar, layoutParams)
        return container
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    open val viewNavigator: AbstractViewNavigator?
        get() {
            // The navigator keeps only a weak reference to the activity, so it does not hold the
            // activity in memory.
            if (navigator == null) navigator = ActivityViewNavigator(activityReference = WeakReference(this))
            return navigator
        }

    /**
     * Shows the participant card included in the screen's layout (R.id.dialog). Its views are looked
     * up inside the card, as list rows use the same ids. The background, the all-races label and
     * the close label all hide the dialog and clear isShownDialog, keeping the flag in step with
     * visibility.
     */
    fun showParticipantDialog(member: Participant, num: String) {
        val dialog = findViewById<View>(R.id.dialog)
        dialog.visible(true)
        isShownDialog = true

        dialog.findViewById<View>(R.id.backgroundView).setOnClickListener {
            hideParticipantDialog()
        }

        dialog.findViewById<TextView>(kz.race.app.R.id.nameTextView).text = member.name
        dialog.findViewById<TextView>(R.id.carMarkTextView).text = member.car
        dialog.findViewById<TextView>(R.id.volumeTextView).text = member.size
        dialog.findViewById<TextView>(kz.race.app.R.id.cityTextView).text = member.city
        dialog.findViewById<TextView>(kz.race.app.R.id.classTextView).text = member.rank
        // The number goes through the number_s format string, not straight into the view.
        dialog.findViewById<TextView>(kz.race.app.R.id.numberTextView2)
            .text = String.format(getString(R.string.number_s), member.num)

        dialog.findViewById<TextView>(R.id.allRacesTextView).setOnClickListener {
            hideParticipantDialog()
            onAllRaces(member)
        }

        dialog.findViewById<TextView>(R.id.closeTextView).setOnClickListener {
            hideParticipantDialog()
        }
    }

    /**
     * Subclasses that override this must still clear isShownDialog, or back presses keep trying to
     * close a card that is already hidden.
     */
    protected open fun hideParticipantDialog() {
        findViewById<View>(R.id.dialog).visible(false)
        isShownDialog = false
    }

    /**
     * "All races" on the participant card; the profile, which already shows them, only closes it.
     */
    protected open fun onAllRaces(member: Participant) {}

    /**
     * While the card is showing, the first back press only hides it. The next one goes through
     * normal back handling.
     */
    override fun onBackPressed() {
        if (isShownDialog) {
            hideParticipantDialog()
        } else super.onBackPressed()
    }
}
