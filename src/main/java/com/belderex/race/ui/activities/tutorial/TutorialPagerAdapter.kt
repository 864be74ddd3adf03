/*
 * Builds a tutorial pager of nine pages from a fixed list of page fragments, each made from string
 * and drawable resource ids. The pager reads the page count and pages from that list. The list
 * order is the on-screen order, so the numbers in the resource names do not set the order. Every
 * item position is reported as changed, so after notifyDataSetChanged the pager rebuilds every
 * page.
 */
package com.belderex.race.ui.activities.tutorial

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.belderex.race.R
import com.belderex.race.data.TutorialEntity

class TutorialPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Every fragment is created up front when the adapter is built, and getItem hands back these
     * same instances. Most entries pass six resource ids; the third to seventh entries pass a
     * seventh drawable. To reorder, add or remove pages, edit this list; the count follows it.
     */
    val fragments: ArrayList<TutorialPageFragment> = arrayListOf(
            TutorialPageFragment.newInstance(TutorialEntity(R.string.tutorial_2_title, R.string.tutorial_2_sub_title,
                    R.string.tutorial_2, R.drawable.tutorial_2, R.drawable.tutorial_2_bg, R.drawable.number_1)),
            TutorialPageFragment.newInstance(TutorialEntity(R.string.tutorial_6_title, R.string.tutorial_6_sub_title,
                    R.string.tutorial_6, R.drawable.tutorial_6, R.drawable.layer_5, R.drawable.number_2)),
            TutorialPageFragment.newInstance(TutorialEntity(R.string.tutorial_7_title, R.string.tutorial_7_sub_title,
                    R.string.tutorial_7, R.drawable.tutorial_7, R.drawable.layer_1, R.drawable.number_1,
                    R.drawable.scroll_lists)),
            TutorialPageFragment.newInstance(TutorialEntity(R.string.tutorial_3_title, R.string.tutorial_3_sub_title,
                    R.string.tutorial_3, R.drawable.tutorial_3, R.drawable.layer_25, R.drawable.number_2,
                    R.drawable.scroll_lists)),
            TutorialPageFragment.newInstance(TutorialEntity(R.string.tutorial_4_title, R.string.tutorial_4_sub_title,
                    R.string.tutorial_4, R.drawable.tutorial_4, R.drawable.layer_26, R.drawable.number_1,
                    R.drawable.scroll_lists_red)),
            TutorialPageFragment.newInstance(TutorialEntity(R.string.tutorial_8_title, R.string.tutorial_8_sub_title,
                    R.string.tutorial_8, R.drawable.tutorial_8, R.drawable.layer_10, R.drawable.number_2,
                    R.drawable.scroll_lists_red)),
            TutorialPageFragment.newInstance(TutorialEntity(R.string.tutorial_10_title, R.string.tutorial_10_sub_title,
                    R.string.tutorial_10, R.drawable.tutorial_10, R.drawable.layer_29, R.drawable.number_3,
                    R.drawable.scroll_lists_red)),
            TutorialPageFragment.newInstance(TutorialEntity(R.string.tutorial_5_title, R.string.tutorial_5_sub_title,
                    R.string.tutorial_5, R.drawable.tutorial_5, R.drawable.layer_2, R.drawable.number_1)),
            TutorialPageFragment.newInstance(TutorialEntity(R.string.tutorial_9_title, R.string.tutorial_9_sub_title,
                    R.string.tutorial_9, R.drawable.tutorial_9, R.drawable.layer_28, R.drawable.number_2))
    )

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * The pager only asks for positions from 0 to getCount() - 1. Any other index throws from the
     * list lookup.
     */
    override fun getItem(position: Int): TutorialPageFragment {
        return fragments[position]
    }

    /**
     * POSITION_NONE makes the pager treat each existing page as gone on a data change, so it calls
     * getItem again for every position.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
