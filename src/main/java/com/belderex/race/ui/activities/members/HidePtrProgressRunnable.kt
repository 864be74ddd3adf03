/*
 * Stops the given SwipeRefreshLayout's refresh animation by clearing isRefreshing whenever run.
 */
package com.belderex.race.ui.activities.members

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class HidePtrProgressRunnable(private val layout: SwipeRefreshLayout) : Runnable {
    override fun run() {
        layout.isRefreshing = false
    }
}
