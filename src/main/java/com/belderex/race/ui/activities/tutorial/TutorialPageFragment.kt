/*
 * Shows one tutorial page whose content travels as JSON in the fragment arguments. newInstance
 * serializes a TutorialEntity with Gson, and tutorialEntity parses it back on every read. The
 * image and text properties read that entity, and onViewCreated binds them to the page's views,
 * skipping null images.
 */
package com.belderex.race.ui.activities.tutorial

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belderex.race.R
import com.belderex.race.data.TutorialEntity
import com.belderex.race.provider.ObjectMapperProvider
import com.belderex.race.ui.base.BaseFragment

/**
 * Фрагмент для отображения страницы гайда
 */
class TutorialPageFragment : BaseFragment() {

  override fun getLayout() = R.layout.fragment_guide_page

  private val objectMapper: Gson by ObjectMapperProvider()

  /**
   * Nothing is cached, so each property below repeats this parse, and
   * TutorialActivity.updatePageInfo triggers it again through the adapter's fragment.
   */
  val tutorialEntity: TutorialEntity
    get() {
      return objectMapper.fromJson(
        arguments?.getString(GUIDE_ENTITY) ?: "",
        object : TypeToken<TutorialEntity>() {}.type
      )
    }

  private val backgroundImageResId: Int?
    get() = tutorialEntity.backgroundImage

  private val firstImageResId: Int?
    get() = tutorialEntity.firstImage

  private val secondImageResId: Int?
    get() = tutorialEntity.secondImage

  private val headerTextResId: Int
    get() = tutorialEntity.title

  private val subTitleResId: Int
    get() = tutorialEntity.subTitle

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    backgroundImageResId?.let { requireView().findViewById<ImageView>(R.id.backgroundImageView).setImageResource(it) }
    firstImageResId?.let { requireView().findViewById<ImageView>(R.id.mainImageView).setImageResource(it) }

    secondImageResId?.let {
      // Only positive ids are applied; otherwise the second-image view keeps the visibility set in
      // its layout.
      if (it > 0) {
        requireView().findViewById<TextView>(R.id.secondImageView).setCompoundDrawablesWithIntrinsicBounds(0, it, 0, 0)
        requireView().findViewById<TextView>(R.id.secondImageView).visibility = View.VISIBLE
      }
    }

    // Title and subtitle are non-null resource ids, so both texts are always set, unlike the
    // images.
    requireView().findViewById<TextView>(R.id.titleTextView).text = getString(headerTextResId)
    requireView().findViewById<TextView>(R.id.subTitleTextView).text = getString(subTitleResId)
  }

  companion object {
    private const val GUIDE_ENTITY = "ShopsFragment.GUIDE_ENTITY"
    /**
     * The entity is stored as a JSON string under GUIDE_ENTITY, so it must be something Gson can
     * serialize and parse back into TutorialEntity.
     */
    fun newInstance(tutorialEntity: TutorialEntity): TutorialPageFragment {
      val fragment = TutorialPageFragment()
      val bundle = Bundle()
      bundle.putString(
        GUIDE_ENTITY,
        fragment.objectMapper.toJson(tutorialEntity)
      )
      fragment.arguments = bundle

      return fragment
    }
  }
}
