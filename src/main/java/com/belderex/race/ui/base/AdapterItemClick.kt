package com.belderex.race.ui.base

import java.io.Serializable

/**
 * Serializable so it can travel in a Bundle. Only onItemClick(position) is open; the other
 * callbacks are final no-ops.
 */
abstract class AdapterItemClick<T> : Serializable {

    /**
     * On item click callback
     * @param item Item data.
     */
    fun onItemClick(item: T) {
    }

    /**
     * On item click callback
     * @param position Adapter position.
     */
    open fun onItemClick(position: Int) {
    }

    /**
     * On other action callback
     * @param action Action.
     * @param position Adapter position.
     */
    fun onOtherClick(action: OTHER_ACTION, position: Int) {
    }

    enum class OTHER_ACTION

    companion object {
        /**
         * Fixed so serialized instances stay readable after the class changes.
         */
        private const val serialVersionUID = -5967139313073020794L
    }

}
