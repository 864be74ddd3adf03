/*
 * Clears the refreshing state of the given SwipeRefreshLayout, hiding its progress spinner.
 */
package com.belderex.race.ui.activities.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class HidePtrProgressRunnable(private val layout: SwipeRefreshLayout) :
    Runnable {
    override fun run() {
        layout.isRefreshing = false
    }
}
