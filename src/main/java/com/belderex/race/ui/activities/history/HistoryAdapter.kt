/*
 * Binds History items into list_item_history rows. A row shows a double result from mode0, with
 * two lanes side by side, or else a single result from mode1 or, if that is null, mode2, using
 * only the first lane. Clicks leave the adapter through three callbacks. onVideoClick, set at
 * construction, gets a video source, onInfoClick gets a num string and onHeaderClick gets the
 * bound position. Rows are recycled, so most checks set the view state for both outcomes rather
 * than only when a condition holds.
 */
package com.belderex.race.ui.activities.history

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.belderex.race.R
import com.belderex.race.data.models.History
import com.belderex.race.ext.ui.visible
import com.belderex.race.ui.base.BaseAdapter
import kotlinx.android.synthetic.main.list_item_history.view.*

class HistoryAdapter(
    val onVideoClick: (name: String) -> Unit
) : BaseAdapter<History>() {

    // Every viewType uses the same layout, and the choice between mode0, mode1 and mode2 is made
    // in bind.
    override fun getLayoutRes(viewType: Int): Int = R.layout.list_item_history

    // mode0 takes precedence: when it is non-null, mode1 and mode2 are ignored for this row.
    override fun ViewHolder.bind(item: History, position: Int, viewType: Int) {
        with(itemView) {

            // отправляем позицию
            gridImageView.setOnClickListener {
                // position is the value captured when this row was bound, not looked up at click
                // time.
                onHeaderClick?.invoke(position)
            }

            // если результат двойной
            if (item.mode0 != null) {
                // включаем показ
                divider3.visible(true)
                // Both description blocks and divider3 are turned back on because the
                // single-result branch hides the second block and divider3 on a row that may be
                // reused.
                descriptionLayout1.visible(true)
                descriptionLayout2.visible(true)

                // показываем иконку видео если оно есть и обрабатываем нажатие
                videoImageView.visibility =
                    if (item.mode0.videoSrc.isNullOrEmpty()) View.GONE else View.VISIBLE
                // The source is read again at click time, and a null videoSrc makes the click do
                // nothing.
                videoImageView.setOnClickListener {
                    item.mode0.videoSrc?.let {
                        onVideoClick(it)
                    }
                }

                // указываем победителя
                if (item.mode0.win == "line1")
                    // The two win checks are independent. "line1" turns lane 1 green and "line2"
                    // turns lane 2 green, while any other value leaves both lanes in colorAccent.
                    timeTextView1.setTextColor(ResourcesCompat.getColor(resources, R.color.colorGreen, null))
                else
                    timeTextView1.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
                if (item.mode0.win == "line2")
                    timeTextView2.setTextColor(ResourcesCompat.getColor(resources, R.color.colorGreen, null))
                else
                    timeTextView2.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))

                // разбиваем дату и время
                val dateTime = item.mode0.date.split("-")

                // For a date like "12.05-14:30" the split gives ["12.05", "14:30"] and the text
                // becomes "12.05в14:30". Any parts after a second '-' are dropped, and a date with
                // no '-' throws IndexOutOfBoundsException on dateTime[1].
                dateTextView.text = "${dateTime[0]}в${dateTime[1]}"

                // записываем значения
                numberTextView.text = item.mode0.id
                timeTextView1.text = item.mode0.time1
                timeTextView2.text = item.mode0.time2
                speedTextView1.text = item.mode0.speed1
                speedTextView2.text = item.mode0.speed2
                clearTextView1.text = item.mode0.ctime1
                clearTextView2.text = item.mode0.ctime2
                reactionTextView1.text = item.mode0.react1
                reactionTextView2.text = item.mode0.react2

                // A num1 of "0" shows the plain icon and clears the listener, so a recycled row
                // cannot keep the previous item's handler. Any other value shows the yellow icon
                // and passes num1 to onInfoClick.
                when (item.mode0.num1) {
                    "0" -> {
                        infoImageView1.setImageResource(R.drawable.ic_info)
                        infoImageView1.setOnClickListener(null)
                    }
                    else -> {
                        infoImageView1.setImageResource(R.drawable.ic_info_yellow)
                        infoImageView1.setOnClickListener {
                            onInfoClick?.invoke(item.mode0.num1)
                        }
                    }
                }

                // Same rule for the second lane, using num2.
                when (item.mode0.num2) {
                    "0" -> {
                        infoImageView2.setImageResource(R.drawable.ic_info)
                        infoImageView2.setOnClickListener(null)
                    }
                    else -> {
                        infoImageView2.setImageResource(R.drawable.ic_info_yellow)
                        infoImageView2.setOnClickListener {
                            onInfoClick?.invoke(item.mode0.num2)
                        }
                    }
                }
            }
            // результат одинарный
            else {
                // Only the first lane is filled for a single result; the video icon follows this
                // row's own videoSrc.
                descriptionLayout2.visible(false)
                divider3.visible(false)
                // mode1 is preferred over mode2, matching which one fills the fields below. When
                // both are null, videoSrc is null and the icon is hidden.
                val videoSrc = if (item.mode1 != null) item.mode1.videoSrc else item.mode2?.videoSrc
                videoImageView.visibility = if (videoSrc.isNullOrEmpty()) View.GONE else View.VISIBLE
                videoImageView.setOnClickListener { videoSrc?.let { onVideoClick(it) } }

                // заполняем результат для mode1
                if (item.mode1 != null) {
                    // Unlike mode0, the single-result date is shown as given, without splitting.
                    dateTextView.text = item.mode1.date
                    numberTextView.text = item.mode1.id
                    timeTextView1.text = item.mode1.time
                    speedTextView1.text = item.mode1.speed
                    clearTextView1.text = item.mode1.ctime
                    reactionTextView1.text = item.mode1.react

                    // Same "0" rule as the double result, applied to the first lane only.
                    when (item.mode1.num) {
                        "0" -> {
                            infoImageView1.setImageResource(R.drawable.ic_info)
                            infoImageView1.setOnClickListener(null)
                        }
                        else -> {
                            infoImageView1.setImageResource(R.drawable.ic_info_yellow)
                            infoImageView1.setOnClickListener {
                                onInfoClick?.invoke(item.mode1.num)
                            }
                        }
                    }

                    // Only lane 1 is colored here, and any win other than "line1" gives
                    // colorAccent.
                    if (item.mode1.win == "line1")
                        timeTextView1.setTextColor(ResourcesCompat.getColor(resources,
                            R.color.colorGreen, null))
                    else
                        timeTextView1.setTextColor(ResourcesCompat.getColor(resources,
                            R.color.colorAccent, null))
                }
                // заполняем результат для mode2
                else if (item.mode2 != null) {
                    // Reached only when mode1 is null. If mode2 is null as well, the text fields
                    // keep whatever an earlier bind put in them.
                    dateTextView.text = item.mode2.date
                    numberTextView.text = item.mode2.id
                    timeTextView1.text = item.mode2.time
                    speedTextView1.text = item.mode2.speed
                    clearTextView1.text = item.mode2.ctime
                    reactionTextView1.text = item.mode2.react
                    when (item.mode2.num) {
                        "0" -> {
                            infoImageView1.setOnClickListener(null)
                            infoImageView1.setImageResource(R.drawable.ic_info)
                        }
                        else -> {
                            infoImageView1.setImageResource(R.drawable.ic_info_yellow)
                            infoImageView1.setOnClickListener {
                                onInfoClick?.invoke(item.mode2.num)
                            }
                        }
                    }

                    // Same lane-1 coloring rule as for mode1.
                    if (item.mode2.win == "line1")
                        timeTextView1.setTextColor(ResourcesCompat.getColor(resources,
                            R.color.colorGreen, null))
                    else
                        timeTextView1.setTextColor(ResourcesCompat.getColor(resources,
                            R.color.colorAccent, null))
                }

            }
        }
    }

    // обработчик нажатий на иконку информации
    var onInfoClick: ((num: String) -> Unit)? = null

    // обработчик нажатий на заголовок
    var onHeaderClick: ((position: Int) -> Unit)? = null
}
