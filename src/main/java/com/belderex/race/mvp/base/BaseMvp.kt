/*
 * Contract between screens and their presenters: a presenter is attached to one view and pushes
 * progress, messages and errors into it, reaching navigation through that view.
 */
package com.belderex.race.mvp.base

import com.belderex.race.ui.navigator.ViewNavigator

interface BaseMvp {

    interface View {

        val viewNavigator: ViewNavigator?

        fun setProgressIndicator(active: Boolean)

        fun showUnknownErrorMessage()

        fun showMessage(textId: Int)

        fun showMessage(text: String?)

    }


    interface Presenter<V : View> {

        /**
         * Defaults to the attached view's navigator, so it is null whenever no view is attached.
         */
        val viewNavigator: ViewNavigator?
            get() = view?.viewNavigator

        val view: V?

        fun attachView(view: V)

        fun detachView()

        fun onError(throwable: Throwable)

        fun onError(textId: Int)

        fun onError(text: String)

        fun onComplete()

        fun setProgressIndicator(active: Boolean)

    }

}
