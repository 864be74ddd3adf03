/*
 * Binds each Participant to a member row: text comes straight from the model, and the info and
 * photo icons switch between an active, clickable look and an inactive one. Clicks are reported
 * through three optional callbacks set by the owner; while one is unset, that click does nothing.
 */
package com.belderex.race.ui.activities.members

import android.widget.ImageView

import com.belderex.race.R
import com.belderex.race.data.models.Participant
import com.belderex.race.ext.ui.isEmptyString
import com.belderex.race.ui.base.BaseAdapter
import kotlinx.android.synthetic.main.list_item_member.view.*

class MembersAdapter : BaseAdapter<Participant>() {
    override fun getLayoutRes(viewType: Int) = R.layout.list_item_member

    // Receives the adapter position captured at bind time, not the Participant.
    var onHeaderClick : ((Int) -> Unit)? = null
    var onInfoClick : ((Participant) -> Unit)? = null
    var onPhotoClick : ((Participant) -> Unit)? = null

    override fun ViewHolder.bind(item: Participant, position: Int, viewType: Int) {
        with(itemView) {
            findViewById<ImageView>(R.id.gridImageView).setOnClickListener {
                onHeaderClick?.invoke(position)
            }

            markTextView.text = item.car
            cityTextView.text = item.city
            classTextView.text = item.rank
            engineTextView.text = item.size
            nameTextView.text = item.name
            numberTextView.text = String.format(context.getString(R.string.number_s), item.num)

            arrayOf(markTextView.text.toString(), cityTextView.text.toString(),
                    classTextView.text.toString(), engineTextView.text.toString(),
                    nameTextView.text.toString(), numberTextView.text.toString()).isEmptyString()
            // A start number of "0" gets the plain info icon with no click action; any other
            // number gets the yellow icon that reports this item.
            if (item.num=="0"){
                infoImageView1.setImageResource(R.drawable.ic_info)
                // If this row view was bound before, this drops the listener left from that
                // earlier item, so a stale participant is never reported.
                infoImageView1.setOnClickListener(null)
            } else {
                infoImageView1.setImageResource(R.drawable.ic_info_yellow)
                infoImageView1.setOnClickListener {
                    onInfoClick?.invoke(item)
                }
            }

            // The photo icon is gray and inert only when photo_src equals exactly this fixed URL;
            // any other value shows the yellow clickable icon.
            if (item.photo_src=="https://rally-site.example/images/no_avatar.jpg"){
                photoImageView1.setImageResource(R.drawable.ic_photo_gray)
                photoImageView1.setOnClickListener(null)
            } else{
                photoImageView1.setImageResource(R.drawable.ic_photo_yellow)
                photoImageView1.setOnClickListener {
                    onPhotoClick?.invoke(item)
                }
            }
        }
    }

}
