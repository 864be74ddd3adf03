/*
 * Sets the given SwipeRefreshLayout to refreshing, showing its progress spinner when run.
 */
package com.belderex.race.ui.activities.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class ShowPtrProgressRunnable(private val layout: SwipeRefreshLayout) :
    Runnable {
    override fun run() {
        layout.isRefreshing = true
    }
}
