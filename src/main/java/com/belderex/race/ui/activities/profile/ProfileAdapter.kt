/*
 * Binds each LineData history row to a list_item_history view, showing its date, id, time, speed,
 * clear time and reaction. Video and info clicks are passed out through callbacks. onVideoClick is
 * fixed at construction, while member and onInfoClick are set later and passed to the info
 * callback together. member must be set before an info icon on a row whose num is not "0" is
 * tapped, because that click dereferences it with !!.
 */
package com.belderex.race.ui.activities.profile

import androidx.core.view.isVisible
import com.belderex.race.R
import com.belderex.race.data.models.LineData
import com.belderex.race.data.models.Participant
import com.belderex.race.ext.ui.visible
import com.belderex.race.ui.base.BaseAdapter
import kotlinx.android.synthetic.main.list_item_history.view.*

class ProfileAdapter(private val onVideoClick: ((it: String) -> Unit)) : BaseAdapter<LineData>() {

    var member: Participant? = null
    var onInfoClick: ((it: LineData, member: Participant) -> Unit)? = null

    override fun getLayoutRes(viewType: Int) = R.layout.list_item_history

    override fun ViewHolder.bind(item: LineData, position: Int, viewType: Int) {
        with(itemView) {
            descriptionLayout1.visible(false)

            // The date must contain at least one "-": the first two parts fill date_in, so "12-05"
            // gives "12" and "05", while a date without "-" throws at split[1].
            val split = item.date.split("-")

            dateTextView.text = context.getString(R.string.date_in, split[0], split[1])
            numberTextView.text = item.id.toString()
            timeTextView2.text = item.time
            speedTextView2.text = item.speed
            clearTextView2.text = item.ctime
            reactionTextView2.text = item.react

            divider3.visible(false)
            // The icon is visible only for a non-empty videoSrc, and the click passes the source
            // to onVideoClick only when it is non-null.
            videoImageView.isVisible = !item.videoSrc.isNullOrEmpty()
            videoImageView.setOnClickListener {
                item.videoSrc?.let { it1 -> onVideoClick.invoke(it1) }
            }
            // Rows with num "0" get the plain icon and no click listener; clearing it stops a
            // reused holder from keeping another row's listener.
            if (item.num=="0") {
                infoImageView2.setImageResource(R.drawable.ic_info)
                infoImageView2.setOnClickListener(null)
            } else {
                infoImageView2.setImageResource(R.drawable.ic_info_yellow)
                infoImageView2.setOnClickListener {
                    onInfoClick?.invoke(item, member!!)
                }
            }
        }
    }
}
