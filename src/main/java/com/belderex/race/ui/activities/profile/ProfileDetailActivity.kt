package com.belderex.race.ui.activities.profile

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belderex.race.R
import com.belderex.race.data.models.Participant
import com.belderex.race.ext.rx.applySchedulersSingle
import com.belderex.race.ext.ui.get
import com.belderex.race.ext.ui.load
import com.belderex.race.ext.ui.visible
import com.belderex.race.provider.ApiClientProvider
import com.belderex.race.ui.base.BaseActivity
import com.belderex.race.ui.widgets.BottomMenuView
import com.belderex.race.ui.widgets.BottomMenuView.Position

import io.reactivex.functions.Consumer

class ProfileDetailActivity : BaseActivity() {

    override val layoutRes: Int
        get() = R.layout.activity_profile_detail

    lateinit var participant: Participant

    lateinit var position: Position

    /**
     * Tracks the dialog overlay so back can close it first.
     */
    private var isShownDialog: Boolean = false

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        participant = intent.get("participant", Participant::class.java)!!
        // Both extras must be present; a missing "participant" or "fromWhat" extra throws at the
        // !! and the screen never opens.
        position = intent.get("fromWhat", Position::class.java)!!

        findViewById<BottomMenuView>(R.id.bottomMenu).setPositionType(position)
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
     * Called once from onCreate and again on every swipe; the returned subscription is not kept,
     * so a request still running when the activity closes is not cancelled.
     */
    @SuppressLint("CheckResult")
    fun getLines() {
        ApiClientProvider.invoke().value.getLinesParticipant(participant.num)
            .applySchedulersSingle()
            .subscribe(Consumer { list ->
                findViewById<RecyclerView>(R.id.recyclerView).apply {
                    // Each successful load builds a fresh adapter, so scroll position is reset on
                    // every refresh.
                    adapter = ProfileAdapter { url -> viewNavigator?.showVideoPlayerView(url) }.apply {
                        member = participant
                        items = list
                        // The spinner is cleared only after the adapter is set, so a
                        // pull-to-refresh stays visible until the new list is bound.
                        this@ProfileDetailActivity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

                        setOnInfoClick { line, member ->
                            showParticipantDialog(member, line.num)
                        }
                    }
                }
            }, Consumer {
                // On a failed request the previous adapter and list stay on screen; only the
                // refresh spinner is stopped.
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

            })
    }

    /**
     * The background, the all-races label and the close label all hide the dialog and clear
     * isShownDialog, keeping the flag in step with visibility.
     */
    internal fun showParticipantDialog(member: Participant, num: String) {
        findViewById<View>(R.id.dialog).visible(true)
        isShownDialog = true

        findViewById<View>(R.id.backgroundView).setOnClickListener {
            findViewById<View>(R.id.dialog).visible(false)
            isShownDialog = false
        }

        findViewById<TextView>(kz.race.app.R.id.nameTextView).text = member.name
        findViewById<TextView>(R.id.carMarkTextView).text = member.car
        findViewById<TextView>(R.id.volumeTextView).text = member.size
        findViewById<TextView>(kz.race.app.R.id.cityTextView).text = member.city
        findViewById<TextView>(kz.race.app.R.id.classTextView).text = member.rank
        findViewById<TextView>(kz.race.app.R.id.numberTextView2)
            .text = String.format(getString(R.string.number_s), member.num)

        findViewById<TextView>(R.id.allRacesTextView).setOnClickListener {
            findViewById<View>(R.id.dialog).visible(false)
            isShownDialog = false
        }

        findViewById<TextView>(R.id.closeTextView).setOnClickListener {
            findViewById<View>(R.id.dialog).visible(false)
            isShownDialog = false
        }
    }

    /**
     * While the dialog is open, back closes only the dialog; the activity finishes on the next
     * press.
     */
    override fun onBackPressed() {
        if (isShownDialog) {
            findViewById<View>(R.id.dialog).visible(false)
            isShownDialog = false

        } else super.onBackPressed()
    }
}
