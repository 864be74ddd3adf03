/*
 * Creates a presenter in onCreate, attaches this activity to it as the view, and detaches it in
 * onDestroy. Messages show as toasts, and the progress indicator toggles the base progress bar.
 */
package com.belderex.race.ui.base

import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes

import com.belderex.race.R
import com.belderex.race.ext.ui.toast
import com.belderex.race.mvp.base.BaseMvp

abstract class BaseMvpActivity<P : BaseMvp.Presenter<V>, V : BaseMvp.View> : BaseActivity(), BaseMvp.View {

    protected var presenter: P? = null
        private set

    /**
     * The cast is unchecked, so a subclass that does not implement V fails only when the presenter
     * uses the view.
     */
    @Suppress("UNCHECKED_CAST")
    protected val presenterView: V
        get() = this as V

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the content view and progress bar exist before the
        // presenter can call back.
        val presenter = createPresenter()
        presenter.attachView(presenterView)
        this.presenter = presenter
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops the presenter from reaching a destroyed view.
        presenter?.detachView()
        super.onDestroy()
    }

    override fun showMessage(text: String?) {
        toast(text)
    }

    override fun showMessage(@StringRes textId: Int) {
        toast(textId)
    }

    override fun showUnknownErrorMessage() {
        toast(R.string.unknown_error)
    }

    override fun setProgressIndicator(active: Boolean) {
        progressBar?.visibility = if (active) View.VISIBLE else View.GONE
    }

    protected abstract fun createPresenter(): P

}
