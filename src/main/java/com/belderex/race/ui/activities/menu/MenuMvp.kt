/*
 * Menu screen contract: the view gets getInfo's result through showInfo.
 */
package com.belderex.race.ui.activities.menu

import com.belderex.race.data.models.InfoMenu
import com.belderex.race.mvp.base.BaseMvp

interface MenuMvp {

    interface View : BaseMvp.View {

        fun showInfo(info: InfoMenu)
    }

    interface Presenter : BaseMvp.Presenter<View> {

        fun getInfo()
    }
}
