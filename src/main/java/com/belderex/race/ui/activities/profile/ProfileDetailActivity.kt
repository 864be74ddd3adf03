/*
 * Shows one participant's details, taken from the launching intent, and loads that participant's
 * lines from the API into a list. onCreate reads the intent extras, fills the header views and
 * calls getLines. Each successful response installs a fresh ProfileAdapter in the RecyclerView.
 * Pull-to-refresh repeats the request, and both success and failure stop the refresh spinner. All
 * requests go into one CompositeDisposable that onDestroy clears.
 */
package com.belderex.race.ui.activities.profile

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belderex.race.R
import com.belderex.race.data.models.Participant
import com.belderex.race.ext.rx.applySchedulersSingle
import com.belderex.race.ext.ui.get
import com.belderex.race.ext.ui.load
import com.belderex.race.provider.ApiClientProvider
import com.belderex.race.ui.base.BaseActivity
import com.belderex.race.ui.widgets.BottomMenuView
import com.belderex.race.ui.widgets.BottomMenuView.Position

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class ProfileDetailActivity : BaseActivity() {

    override val layoutRes: Int
        get() = R.layout.activity_profile_detail

    lateinit var participant: Participant

    lateinit var position: Position

    private val disposables = CompositeDisposable()

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! makes the activity throw if the intent lacks the "participant" or "fromWhat"
        // extra; both lateinit fields must be set here before getLines runs, because it reads
        // participant.num.
        participant = intent.get("participant", Participant::class.java)!!
        position = intent.get("fromWhat", Position::class.java)!!

        findViewById<BottomMenuView>(R.id.bottomMenu).positionType = position
        findViewById<TextView>(R.id.nameUserTextView).text = participant.name
        findViewById<TextView>(R.id.modelTextView).text = participant.car
        findViewById<TextView>(R.id.volumeCarTextView).text = participant.size
        findViewById<TextView>(R.id.userNumberTextView).text = getString(R.string.number_s, participant.num)
        findViewById<ImageView>(R.id.photoImageView).load(participant.photo_src)

        getLines()

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            getLines()
        }
    }

    /**
     * Called once from onCreate and again on every swipe; a request still running when the
     * activity is destroyed is cancelled.
     */
    @SuppressLint("CheckResult")
    fun getLines() {
        disposables.add(ApiClientProvider.invoke().value.getLinesParticipant(participant.num)
            .applySchedulersSingle()
            .subscribe(Consumer { list ->
                findViewById<RecyclerView>(R.id.recyclerView).apply {
                    // A new adapter is built for every response instead of updating the old one,
                    // so the list shows only the latest result; a video tap passes its url to
                    // viewNavigator and does nothing if that is null.
                    adapter = ProfileAdapter { url -> viewNavigator?.showVideoPlayerView(url) }.apply {
                        member = participant
                        setItems(list)
                        this@ProfileDetailActivity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

                        // An info tap opens the participant dialog with the member and that line's
                        // num.
                        onInfoClick = { line, member ->
                            showParticipantDialog(member, line.num)
                        }
                    }
                }
            }, Consumer {
                // On failure the previous adapter and its items stay in place; only the spinner is
                // stopped.
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

            }))
    }

    override fun onDestroy() {
        // clear disposes any pending request, so its callbacks cannot touch views after the
        // activity is destroyed.
        disposables.clear()
        super.onDestroy()
    }
}
