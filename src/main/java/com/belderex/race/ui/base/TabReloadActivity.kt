package com.belderex.race.ui.base

import com.belderex.race.mvp.base.BaseMvp
import com.belderex.race.ui.widgets.BottomMenuView.Position

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A bottom bar screen that reloads when its tab is tapped again: the bar posts the tab's Position
 * as a sticky event, which the screen takes off while it is started.
 */
abstract class TabReloadActivity<P : BaseMvp.Presenter<V>, V : BaseMvp.View>(
    private val position: Position
) : BaseMvpActivity<P, V>() {

    protected abstract fun reload()

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(sticky = true)
    fun onPositionEvent(position: Position) {
        if (position != this.position) return
        EventBus.getDefault().removeStickyEvent(position)
        reload()
    }
}
