/*
 * Extensions that run an Observable's or Single's subscription on the io scheduler and deliver its
 * results on the Android main thread.
 */
package com.belderex.race.ext.rx

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T : Any> Observable<T>.applySchedulersObservable() : Observable<T> =
        this.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Single<T>.applySchedulersSingle() : Single<T> =
        this.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
