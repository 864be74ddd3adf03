/*
 * Subscribes a Single on behalf of a presenter. The work runs on the io scheduler and results
 * arrive on the main thread. When asked, the view's progress indicator is shown before the call,
 * and the value or error is then handed to the given callbacks.
 */
package com.belderex.race.ext.rx

import android.annotation.SuppressLint

import com.belderex.race.mvp.base.BaseMvp

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
inline fun <R, P : BaseMvp.Presenter<*>> Single<R>.subscribe(presenter: P, crossinline onError : (Throwable) -> Unit,
                                                             needProgressIndicator: Boolean,
                                                             crossinline onSuccess : (R) -> Unit) {
    if (needProgressIndicator) {
        presenter.view?.setProgressIndicator(true)
    }

    // The indicator is hidden in doOnSuccess and doOnError, so it is cleared before onSuccess or
    // onError runs. The view is read again at that moment and skipped if it is null by then.
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                if (needProgressIndicator) {
                    presenter.view?.setProgressIndicator(false)
                }
            }
            .doOnError {
                if (needProgressIndicator) {
                    presenter.view?.setProgressIndicator(false)
                }
            }
            .subscribe({
                onSuccess(it)
            }, {
                onError(it)
            })
}
