/*
 * Ties a presenter to the fragment's view lifecycle: it receives mvpView after the view is created
 * and is detached before the view is destroyed, so callbacks only reach live views. Messages show
 * as toasts on the host activity, and progress toggles the inherited progressBar.
 */
package com.belderex.race.ui.base

import android.os.Bundle
import android.view.View
import com.belderex.race.R
import com.belderex.race.ext.ui.toast
import com.belderex.race.ext.ui.visible
import com.belderex.race.mvp.base.BaseMvp
import com.belderex.race.ui.navigator.ViewNavigator

abstract class BaseMvpFragment<P : BaseMvp.Presenter<V>, V : BaseMvp.View> : BaseFragment(), BaseMvp.View {
    protected abstract val presenter: P

    override val viewNavigator: ViewNavigator?
        get() = navigator

    protected abstract val mvpView: V

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(mvpView)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showMessage(text: String?) {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        requireActivity().toast(text)
    }

    override fun showMessage(textId: Int) {
        requireActivity().toast(textId)
    }

    override fun showUnknownErrorMessage() {
        requireActivity().toast(R.string.unknown_error)
    }

    override fun setProgressIndicator(active: Boolean) {
        progressBar.visible(active)
    }
}
