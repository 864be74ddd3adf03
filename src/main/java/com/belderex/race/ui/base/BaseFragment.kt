/*
 * Gives each fragment a FrameLayout root that holds its layout plus a centred progress bar, which
 * starts invisible. In onCreate it injects FragmentArgs and turns on the options menu. The
 * navigator is built lazily around this fragment.
 */
package com.belderex.race.ui.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.hannesdorfmann.fragmentargs.FragmentArgs
import com.belderex.race.R
import com.belderex.race.data.Preferences
import com.belderex.race.provider.PreferencesProvider
import com.belderex.race.ui.navigator.FragmentViewNavigator

abstract class BaseFragment : Fragment() {

    /**
     * Set in onCreateView, so reading it before the view exists throws.
     */
    protected lateinit var progressBar: ProgressBar

    private val preferences: Preferences by PreferencesProvider()

    val navigator: FragmentViewNavigator by lazy { FragmentViewNavigator(this) }

    @LayoutRes
    abstract fun getLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the FragmentArgs-annotated fields from the arguments. Subclasses can read them
        // only after this super.onCreate call.
        FragmentArgs.inject(this)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        state: Bundle?
    ): View? = createContentView(inflater)

    private fun createContentView(inflater: LayoutInflater): View {
        val container = FrameLayout(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // A layout id of 0 leaves the root with only the progress bar.
        if (getLayout() != 0) inflater.inflate(getLayout(), container)

        progressBar = addProgressBar(container)

        return container
    }

    private fun addProgressBar(container: FrameLayout): ProgressBar {
        // INVISIBLE keeps its layout space, unlike the GONE bar in BaseActivity. Inside a
        // FrameLayout that has no visible effect.
        val progressBar = ProgressBar(container.context).apply { visibility = View.INVISIBLE }
        val progressBarSize = progressBar.resources.getDimension(R.dimen.progress_bar_size).toInt()
        val layoutParams = FrameLayout.LayoutParams(progressBarSize, progressBarSize)
        layoutParams.gravity = Gravity.CENTER

        container.addView(progressBar, layoutParams)
        return progressBar
    }

}
