/*
 * A four-tab bottom bar that reads its starting tab from the menuPosition styled attribute,
 * inflates the bar layout and opens the matching activity when a tab is tapped. Position ties each
 * tab to an array index: each tab layout is tagged with the Position whose id equals its index,
 * and updateMenu compares those tags with the current position to set selected and enabled states.
 * Assigning positionType reruns updateMenu, so the highlight follows the property. Tapping the
 * members or history tab while it is already current posts a sticky EventBus event instead of
 * starting an activity.
 */
package com.belderex.race.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belderex.race.R
import com.belderex.race.ext.ui.inflate
import com.belderex.race.ext.ui.startActivityWithFlagReorder
import com.belderex.race.ui.activities.history.HistoryActivity
import com.belderex.race.ui.activities.members.MembersActivity
import com.belderex.race.ui.activities.menu.MenuActivity
import com.belderex.race.ui.activities.online.OnlineActivity
import com.belderex.race.ui.navigator.AbstractViewNavigator
import org.greenrobot.eventbus.EventBus

class BottomMenuView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

  /**
   * The setter stores the field before updateMenu, which enables the tabs by it.
   */
  var positionType = Position.UNKNOWN
    set(position) {
      field = position
      updateMenu(position)
    }

  enum class Position(val id: Int) {
    UNKNOWN(-1), ONLINE(0), MEMBERS(1), HISTORY(2), MENU(3);

    /**
     * The companion implements List by delegating to the values in declaration order, so the enum
     * type itself can be iterated or indexed.
     */
    companion object : List<Position> by values().toList()
  }

  init {
    context.obtainStyledAttributes(attrs, R.styleable.BottomMenuView, 0, 0).apply {
      // With no attribute set, getInt returns 0 and ONLINE is chosen; a value matching no id makes
      // first throw NoSuchElementException.
      val styledPosition = Position.values().first {
        it.id == getInt(R.styleable.BottomMenuView_menuPosition, 0)
      }
      recycle()
      // This setter call runs before initAll inflates the bar, so updateMenu finds no views yet
      // and skips every tab.
      positionType = styledPosition
    }
    initAll()
  }

  private var viewNavigator: AbstractViewNavigator? = null

  private fun initAll() {
    setBackgroundResource(R.color.background)
    // The inflated bar is searched directly through it here, because it is added to this layout
    // only at addView below.
    inflate(R.layout.bottom_bar, false).also {
      val onlineTextView = it.findViewById<TextView>(R.id.onlineTextView)
      val membersTextView = it.findViewById<TextView>(R.id.membersTextView)
      val historyTextView = it.findViewById<TextView>(R.id.historyTextView)
      val menuTextView = it.findViewById<TextView>(R.id.menuTextView)
      val buttonsArray = arrayOf(onlineTextView, membersTextView, historyTextView, menuTextView)

      val onlineLayout = it.findViewById<ConstraintLayout>(R.id.onlineLayout)
      val membersLayout = it.findViewById<ConstraintLayout>(R.id.membersLayout)
      val historyLayout = it.findViewById<ConstraintLayout>(R.id.historyLayout)
      val menuLayout = it.findViewById<ConstraintLayout>(R.id.menuLayout)
      val layoutsArray = arrayOf(onlineLayout, membersLayout, historyLayout, menuLayout)

      // Each tab layout is tagged with the Position whose id matches its index
      layoutsArray.forEachIndexed { index, layout ->
        layout.tag = Position.values().first { position -> position.id == index }
        // Online and menu always start their activity; members and history do so only when they
        // are not the current position.
        layout.setOnClickListener { item ->
          when {
            item.tag == Position.ONLINE ->
              it.context.startActivityWithFlagReorder(OnlineActivity::class)
            item.tag == Position.MEMBERS ->
              if (positionType == Position.MEMBERS) {
                EventBus.getDefault().postSticky(positionType)
              } else {
                it.context.startActivityWithFlagReorder(MembersActivity::class)
              }
            item.tag == Position.HISTORY ->
              if (positionType == Position.HISTORY) {
                EventBus.getDefault().postSticky(positionType)
              } else {
                it.context.startActivityWithFlagReorder(HistoryActivity::class)
              }
            item.tag == Position.MENU  -> it.context.startActivityWithFlagReorder(MenuActivity::class)
          }
        }
      }

      addView(it)
    }
    // Needed because the earlier call from the setter ran before the views existed.
    updateMenu(positionType)
  }

  private fun updateMenu(currentPosition: Position) {
    val onlineTextView = findViewById<TextView>(R.id.onlineTextView)
    val membersTextView = findViewById<TextView>(R.id.membersTextView)
    val historyTextView = findViewById<TextView>(R.id.historyTextView)
    val menuTextView = findViewById<TextView>(R.id.menuTextView)
    val textViewsArray = arrayOf(onlineTextView, membersTextView, historyTextView, menuTextView)

    val onlineImageView = findViewById<ImageView>(R.id.onlineImageView)
    val membersImageView = findViewById<ImageView>(R.id.membersImageView)
    val historyImageView = findViewById<ImageView>(R.id.historyImageView)
    val menuImageView = findViewById<ImageView>(R.id.menuImageView)
    val imagesArray = arrayOf(onlineImageView, membersImageView, historyImageView, menuImageView)

    val onlineLayout = findViewById<ConstraintLayout>(R.id.onlineLayout)
    val membersLayout = findViewById<ConstraintLayout>(R.id.membersLayout)
    val historyLayout = findViewById<ConstraintLayout>(R.id.historyLayout)
    val menuLayout = findViewById<ConstraintLayout>(R.id.menuLayout)
    val layoutsArray = arrayOf(onlineLayout, membersLayout, historyLayout, menuLayout)
    layoutsArray.forEachIndexed { index, layout ->
      layout?.let {
        // For example, HISTORY selects the image and text at index 2 and clears the other three.
        imagesArray[index].isSelected = currentPosition == it.tag
        textViewsArray[index].isSelected = currentPosition == it.tag
        // Members and history stay enabled so a tap on the current tab still reaches the listener
        // that posts the event. Online and menu are disabled while current, so with ONLINE only
        // the online layout is disabled, and with UNKNOWN every tab is enabled.
        it.isEnabled = when (it.id) {
          historyLayout.id, membersLayout.id -> true
          else -> positionType != it.tag
        }
      }
    }
  }
}
