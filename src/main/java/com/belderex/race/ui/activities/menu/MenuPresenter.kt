/*
 * Fetches menu info through the inherited apiClient and passes it to the attached view, skipping
 * it if none.
 */
package com.belderex.race.ui.activities.menu

import com.belderex.race.mvp.base.BasePresenterImpl

class MenuPresenter : BasePresenterImpl<MenuMvp.View>(), MenuMvp.Presenter {

    override fun getInfo() {
        apiClient.getInfo().invoke { info ->
            view?.showInfo(info)
        }
    }
}
