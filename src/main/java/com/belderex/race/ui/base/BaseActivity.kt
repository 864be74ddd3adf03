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

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.belderex.race.R
import com.belderex.race.ui.navigator.AbstractViewNavigator
import com.belderex.race.ui.navigator.ActivityViewNavigator

import java.lang.ref.WeakReference

abstract class BaseActivity : AppCompatActivity() {
    protected var progressBar: ProgressBar? = null

    private var mCurrentFragmentManager: FragmentManager? = null

    private var viewNavigator: AbstractViewNavigator? = null

    // Fragment of the top back stack entry, otherwise the last non-null added fragment
    fun getCurrentFragment(): Fragment? {
        if (supportFragmentManager == null) return null
        if (supportFragmentManager.backStackEntryCount > 0) {
            val entry = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
            // This matches only when a fragment was added with a tag equal to its back stack entry
            // name; otherwise the fallback below is used.
            val fragment = supportFragmentManager.findFragmentByTag(entry.name)
            if (fragment != null) return fragment
        }
        // Returns null when no fragments are attached.
        return supportFragmentManager.fragments.lastOrNull { it != null }
    }

    fun getCurrentFragmentManager(): FragmentManager? {
        // The first call fixes the cached manager; later calls return the same instance.
        if (mCurrentFragmentManager == null) {
            mCurrentFragmentManager = supportFragmentManager
        }
        return mCurrentFragmentManager
    }

    private val listener: () -> Unit
        get() = { supportFragmentManager }

    @get:LayoutRes
    protected abstract val layoutRes: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set first so the findViewById below can reach the back button
        // in the inflated layout.
        setContentView(createContentView())

        findViewById<ImageView?>(R.id.backImageView)?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Done in both onPause and onStart so neither the leaving nor the entering activity
        // animates.
        overridePendingTransition(0, 0)
    }

    override fun onStart() {
        overridePendingTransition(0, 0)
        super.onStart()
    }

    override fun onDestroy() {
        if (viewNavigator != null) {
            // The navigator is released before super.onDestroy. A later getViewNavigator call
            // would create a fresh one.
            viewNavigator!!.cleanUp()
        }
        viewNavigator = null
        super.onDestroy()
    }

    @SuppressLint("ResourceType")
    private fun createContentView(): View {
        val context = this
        val container = FrameLayout(context)

        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        // A layoutRes of 0 or less skips inflation, leaving only the progress bar.
        if (layoutRes > 0) LayoutInflater.from(context).inflate(layoutRes, container)

        progressBar = ProgressBar(context).apply { visibility = View.GONE }

        val progressBarSize = resources.getDimension(R.dimen.progress_bar_size).toInt()
        val layoutParams = FrameLayout.LayoutParams(progressBarSize, progressBarSize)
        layoutParams.gravity = Gravity.CENTER

        // Added after the layout so it draws on top, centered and sized square from the
        // progress_bar_size dimension.
        container.addView(progressBar, layoutParams)
        return container
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    open fun getViewNavigator(): AbstractViewNavigator? {
        // The activity is held through a WeakReference so the navigator does not keep it alive.
        if (viewNavigator == null) viewNavigator = ActivityViewNavigator(activity = WeakReference(this))
        return viewNavigator
    }
}
