/*
 * List adapter over items of any type that inflates the same menu-item layout for every view type.
 */
package com.belderex.race.ui.activities.menu

import com.belderex.race.R
import com.belderex.race.ui.base.BaseAdapter

class MenuAdapter : BaseAdapter<Any>() {

    override fun getLayoutRes(viewType: Int): Int = R.layout.abc_list_menu_item_layout

    override fun BaseAdapter.ViewHolder.bind(item: Any, position: Int, viewType: Int) {
        itemView.apply {

        }
    }
}
