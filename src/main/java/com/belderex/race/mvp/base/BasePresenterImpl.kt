/*
 * Base presenter that holds its view through a weak reference and turns failures into messages on
 * that view. Before attachView and after detachView, view is null and view calls do nothing. The
 * invoke operators hand a Single to the subscribe extension with this presenter, a progress flag
 * and callbacks, with errors defaulting to onError(Throwable).
 */
package com.belderex.race.mvp.base

import android.text.TextUtils
import com.google.gson.Gson
import com.belderex.race.R
import com.belderex.race.api.RaceSystemClient
import com.belderex.race.data.Preferences
import com.belderex.race.ext.net.isOffline
import com.belderex.race.ext.rx.subscribe
import com.belderex.race.provider.ApiClientProvider
import com.belderex.race.provider.ObjectMapperProvider
import com.belderex.race.provider.PreferencesProvider
import io.reactivex.Single
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException
import okhttp3.ResponseBody
import retrofit2.HttpException

abstract class BasePresenterImpl<V : BaseMvp.View> : BaseMvp.Presenter<V> {

    protected val apiClient: RaceSystemClient by ApiClientProvider()
    private val objectMapper: Gson by ObjectMapperProvider()
    protected val preferences: Preferences by PreferencesProvider()

    /**
     * Null until attachView; the weak reference lets the view be collected even while the
     * presenter lives on.
     */
    private var viewReference: WeakReference<V>? = null

    override fun attachView(view: V) {
        viewReference = WeakReference(view)
    }

    override fun detachView() {
        // Clears the referent but keeps the wrapper, so view and isExistsView both report no view
        // afterwards.
        viewReference?.clear()
    }

    final override val view: V?
        get() = viewReference?.get()

    override fun onError(text: String) {
        // An empty text is dropped entirely, leaving the progress indicator as it was.
        if (TextUtils.isEmpty(text)) return
        if (isExistsView()) {
            view?.setProgressIndicator(false)
            view?.showMessage(text)
        }
    }

    override fun onError(textId: Int) {
        if (isExistsView()) {
            view?.setProgressIndicator(false)
            view?.showMessage(textId)
        }
    }

    override fun onError(throwable: Throwable) {
        // The indicator is hidden and the trace logged before any message is chosen.
        setProgressIndicator(false)
        throwable.printStackTrace()
        view?.onError(throwable)
    }

    private fun V.onError(throwable: Throwable) {
        // Branch order matters: a timeout or HTTP error wins over the offline check, which runs
        // only for other throwables; the last branch may pass a null message.
        when {
            throwable is SocketTimeoutException -> {
                showMessage(R.string.timeout_error_message)
            }
            throwable is HttpException -> {
                showMessage(extractMessage(throwable))
            }
            isOffline() -> {
                showMessage(R.string.network_error_message)
            }
            else -> {
                showMessage(throwable.message)
            }
        }
    }

    /**
     * Falls back to the HTTP status message when there is no response, no error body, or the body
     * does not parse.
     */
    private fun extractMessage(httpException: HttpException): String? {
        httpException.response()?.errorBody()?.let {
            return extractMessage(it) ?: return httpException.message()
        } ?: return httpException.message()
    }

    private fun extractMessage(body: ResponseBody): String? {
        return try {
            // Reads the whole body as one JSON string, so a quoted "Bad token" becomes Bad token;
            // any failure is logged and yields null.
            objectMapper.fromJson(body.string(), String::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    protected operator fun <R> (() -> Single<R>).invoke(
        needProgressIndicator: Boolean = true,
        onError: (Throwable) -> Unit = this@BasePresenterImpl::onError,
        onSuccess: (R) -> Unit
    ) {
        // Calls the lambda to build the Single, then delegates to the Single overload with the
        // same arguments.
        invoke().invoke(needProgressIndicator, onError, onSuccess)
    }

    protected operator fun <R> Single<R>.invoke(
        needProgressIndicator: Boolean = true,
        onError: (Throwable) -> Unit = this@BasePresenterImpl::onError,
        onSuccess: (R) -> Unit
    ) {
        // A placeholder object stands in for a null result so onSuccess is still called
        map { it ?: Any() as R }.subscribe(
            this@BasePresenterImpl,
            onError = onError,
            needProgressIndicator = needProgressIndicator,
            onSuccess = { onSuccess(it) }
        )
    }

    override fun onComplete() {
        setProgressIndicator(false)
    }

    override fun setProgressIndicator(active: Boolean) {
        if (!isExistsView()) return
        view?.setProgressIndicator(active)
    }

    private fun isExistsView(): Boolean = viewReference?.get() != null

}
