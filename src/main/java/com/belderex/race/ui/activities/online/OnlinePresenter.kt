/*
 * Polls the server for the online race state while a view is attached, shows each result on the
 * view, and vibrates the device when the latest race id changes. attachView makes the first fetch.
 * Each successful getOnline cancels any running poll, records the id in prevId, hands the data to
 * the view and starts a new delayQuery loop, so fetches follow one another. stopDelay is shared by
 * detachView and getParticipantById, and fetchOrderDisposable and prevId are the only state kept
 * between fetches.
 */
package com.belderex.race.ui.activities.online

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.belderex.race.mvp.base.BasePresenterImpl
import com.belderex.race.provider.ContextProvider
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class OnlinePresenter : BasePresenterImpl<OnlineMvp.View>(),
    OnlineMvp.Presenter {

    /**
     * Handle of the running poll loop, or null when none runs; stopDelay disposes and clears it.
     */
    private var fetchOrderDisposable: Disposable? = null
    /**
     * Id of the latest race from the last successful fetch; it starts null, so the first fetch
     * always counts as a change and vibrates.
     */
    private var prevId: String? = null

    @SuppressLint("CheckResult")
    override fun attachView(view: OnlineMvp.View) {
        super.attachView(view)

        // Polling starts only after this first fetch succeeds, from its success handler.
        getOnline()
    }

    /**
     * Polls the online state: first tick after 2 s, then every 3 s. Each tick calls getOnline,
     * whose success handler disposes this subscription and starts a new one, so at most one poll
     * loop stays alive. Ticks come on the main thread, as getOnline shows its progress on the view.
     */
    override fun delayQuery() {
        fetchOrderDisposable = Flowable
            .interval(2000, 3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .onBackpressureDrop()
            .map {
                getOnline()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                delayQuery()
            }
            .subscribe({
                println("TEST: ")
                println("TEST: ")
            }, {
                println("err: ")
                println("err: ")
            })
    }

    override fun getParticipantById(num: String) {
        // Polling is halted before the participant request; the dialog shows the first entry of
        // the result with the requested number.
        stopDelay()
        apiClient.getParticipantById(num).invoke(onSuccess = { data ->
                view?.showParticipantDialog(data.first(), num)
            }
        )
    }

    override fun detachView() {
        super.detachView()

        // Disposing here ends the poll loop, so no more ticks fetch once the view is gone.
        stopDelay()
    }

    override fun stopDelay() {
        fetchOrderDisposable?.dispose()
        fetchOrderDisposable = null
    }

    override fun getOnline() {
        // stopDelay runs first in the success handler, so the loop that caused this fetch is
        // disposed before delayQuery starts the next one.
        apiClient.getOnline().invoke(onSuccess = { data ->
            stopDelay()

            val lastRace = data.first()

            val id = lastRace.mode0?.let {
                // The id is the first non-null id among mode0, mode1 and mode2, else ""; for
                // example, if mode0 is null and mode1 has id "7", it is "7".
                lastRace.mode0?.id
            } ?: lastRace.mode1?.let {
                lastRace.mode1?.id
            } ?: lastRace.mode2?.let {
                lastRace.mode2?.id
            } ?: ""


            if(prevId!=id) {
                // Vibration fires only when the id differs from the previous fetch.
                val vibrator = ContextProvider().value.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26 and later use a one-shot VibrationEffect, while older versions use
                    // the plain duration overload; both vibrate for 500 ms.
                    vibrator!!.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    vibrator!!.vibrate(500)
                }
            }

            prevId = lastRace.mode0?.let {
                // prevId is rebuilt with the same mode0, mode1, mode2 order, so the next fetch
                // compares against this fetch's id, or "" when none has one.
                lastRace.mode0?.id
            }
            prevId = prevId?:lastRace.mode1?.let {
                lastRace.mode1?.id
            }
            prevId = prevId?:lastRace.mode2?.let {
                lastRace.mode2?.id
            }
            ?: ""

            view?.showOnline(data)

            delayQuery()
        })
    }

}
