/*
 * Binds race-result rows for the online list, and each row takes one of three shapes. When mode0
 * is set, two lanes are shown side by side. Otherwise mode1 or, failing that, mode2 fills the
 * first lane only while the second lane is hidden. The winning lane gets highlight drawables and a
 * green time. Taps on info labels pass a participant number to onInfoClick or onInfoClick2, which
 * the owner sets.
 */
package com.belderex.race.ui.activities.online

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.belderex.race.R
import com.belderex.race.data.models.Online
import com.belderex.race.ext.ui.visible
import com.belderex.race.ui.base.BaseAdapter
import kotlinx.android.synthetic.main.list_item_online.view.*

class OnlineAdapter : BaseAdapter<Online>() {

    // Set by the owner and left null by default, in which case taps do nothing. Each one receives
    // the tapped participant's number.
    var onInfoClick : ((String) -> Unit)? = null
    var onInfoClick2 : ((String) -> Unit)? = null

    override fun getLayoutRes(viewType: Int) = R.layout.list_item_online

    override fun BaseAdapter.ViewHolder.bind(item: Online, position: Int, viewType: Int) {
        itemView.apply {
            // A recycled row is cleared of the last race's winner marks first.
            topHeaderImageView1.setBackgroundResource(0)
            topHeaderImageView2.setBackgroundResource(0)
            bottomImageView1.setBackgroundResource(0)
            bottomImageView2.setBackgroundResource(0)
            // Both times go back to the accent color because only winner branches paint green, so
            // a reused row would otherwise keep an earlier green.
            timeTextView1.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
            timeTextView2.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
            item.mode0?.let {
                descriptionLayout2.visible(true)
                topHeaderImageView2.visible(true)
                bottomImageView2.visible(true)
                // win must equal "line1" or "line2" exactly; any other value leaves both lanes
                // without highlight drawables.
                if (it.win == "line1") {
                    topHeaderImageView1.setBackgroundResource(R.drawable.top_green)
                    bottomImageView1.setBackgroundResource(R.drawable.layer_953)
                } else if(it.win=="line2"){
                    topHeaderImageView2.setBackgroundResource(R.drawable.top_green)
                    bottomImageView2.setBackgroundResource(R.drawable.layer_953)
                }
                // A label is hidden only when its number is the string "0", so an empty number
                // still shows it.
                infoLabel1.visibility = if(it.num1!="0") View.VISIBLE else View.GONE
                infoLabel2.visibility = if(it.num2!="0") View.VISIBLE else View.GONE
                infoLabel1.setOnClickListener {
                    onInfoClick?.invoke(item.mode0.num1)
                }
                infoLabel2.setOnClickListener {
                    onInfoClick2?.invoke(item.mode0.num2)
                }
                timeTextView1.text = it.time1
                timeTextView2.text = it.time2
                // Unlike the drawables above, any win other than "line1", including empty or
                // unknown values, makes the second time green.
                if(it.win == "line1"){
                    timeTextView1.setTextColor(ResourcesCompat.getColor(resources, R.color.colorGreen, null))
                }else{
                    timeTextView2.setTextColor(ResourcesCompat.getColor(resources, R.color.colorGreen, null))
                }
                speedTextView1.text = it.speed1
                speedTextView2.text = it.speed2
                clearTextView1.text = it.ctime1
                clearTextView2.text = it.ctime2
                reactionTextView1.text = it.react1
                reactionTextView2.text = it.react2

            } ?: run {
                // Single-lane items hide the whole second lane and fill only the first.
                descriptionLayout2.visible(false)
                topHeaderImageView2.visible(false)
                bottomImageView2.visible(false)
                item.mode1?.let {
                    // A mode1 number goes to onInfoClick2, the same callback as a mode0 second
                    // lane, and its time turns green only when win is "line1".
                    infoLabel1.setOnClickListener {
                        onInfoClick2?.invoke(item.mode1.num)
                    }
                    timeTextView1.text = it.time
                    if(it.win == "line1"){
                        timeTextView1.setTextColor(ResourcesCompat.getColor(resources, R.color.colorGreen, null))
                    }
                    speedTextView1.text = it.speed
                    clearTextView1.text = it.ctime
                    reactionTextView1.text = it.react
                } ?: run {
                    item.mode2?.let {
                        // A mode2 number goes to onInfoClick, and its time turns green only when
                        // win is "line2".
                        infoLabel1.setOnClickListener {
                            onInfoClick?.invoke(item.mode2.num)
                        }
                        timeTextView1.text = it.time
                        speedTextView1.text = it.speed
                        if(it.win == "line2"){
                            timeTextView1.setTextColor(ResourcesCompat.getColor(resources, R.color.colorGreen, null))
                        }
                        clearTextView1.text = it.ctime
                        reactionTextView1.text = it.react
                    }
                    Unit
                }
                Unit
            }
        }
    }
}
