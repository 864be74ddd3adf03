package com.belderex.race.ui.activities.tutorial

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.belderex.race.R
import com.belderex.race.data.Preferences
import com.belderex.race.provider.PreferencesProvider
import com.belderex.race.ui.base.BaseActivity

/**
 * Активити отображающее всплывающие подсказки
 */
class TutorialActivity : BaseActivity() {

  override val layoutRes: Int = R.layout.activity_tutorial

  /**
   * Created once on first use and shared by the pager and updatePageInfo, so both see the same
   * page list.
   */
  private val guidePagerAdapter: TutorialPagerAdapter by lazy { TutorialPagerAdapter(supportFragmentManager) }
  private val preferences: Preferences by PreferencesProvider()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

      //кнопка пропуска всех этапов туториала
    findViewById<TextView>(R.id.skipTextView).setOnClickListener {
      //при нажатии пользователь более не будет видеть эту активити
      preferences.needToShowTutorial = false
      finishTutorial()
    }

    val viewPager = findViewById<ViewPager>(R.id.viewPager)
    viewPager.adapter = guidePagerAdapter

      //обновление инфы на текущей вкладке
    updatePageInfo(0)

      //изначально кнопка "вернуться назад" неактивна, так как пользоавтель в самом начале инструкции
    findViewById<View>(R.id.prevView).isEnabled = false

      //кнопка "вернуться на предыдущее окно"
    findViewById<View>(R.id.prevView).setOnClickListener { viewPager.currentItem-- }

      //кнопка "перейти на следующее окно"
    findViewById<View>(R.id.nextView).setOnClickListener {
        //если пользователь на последней вкладке инструкции, то при нажатии кнопки "вперед", он закончит отображение окон инструкции
      if (viewPager.currentItem + 1 == guidePagerAdapter.fragments.size) {
        // The last page is reached when currentItem + 1 equals the page count, for example index 2
        // of 3 pages; "next" then ends the tutorial instead of paging.
        preferences.needToShowTutorial = false//пользователь более не будет видеть окна подсказки при запуске
        finishTutorial()
      } else {
          //переход на следующую вкладку
        viewPager.currentItem++
      }
    }

      //обработка переключений между разными вкладками
    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

      // Empty bodies are required by the interface; only page selection matters here.
      override fun onPageScrollStateChanged(state: Int) { }

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

      override fun onPageSelected(position: Int) {
          //если пользоавтель находится на первой вкладке, то кнопка назад неактивна
        if (position == 0) {
          // The first page turns back off and uses the active background; every other page uses
          // the plain one.
          findViewById<View>(R.id.prevView).isEnabled = false
          findViewById<LinearLayout>(R.id.buttonsLinearLayout).setBackgroundResource(R.drawable.prev_next_active_background)
        } else {
          findViewById<LinearLayout>(R.id.buttonsLinearLayout).setBackgroundResource(R.drawable.prev_next_background)
          findViewById<View>(R.id.prevView).isEnabled = true
        }

          //обновление информации вывода при перемещении пользователя между вкладками
        updatePageInfo(position)
      }

    })

  }

    //метод для обновления информации в окне инструкции
  private fun updatePageInfo(position: Int) {
    val fragment = guidePagerAdapter.getItem(position)
    val numberImage = fragment.tutorialEntity.numberImage
    // The number image is optional; when null, the image from the previous page stays shown.
    if (numberImage != null) findViewById<ImageView>(R.id.numberImageView).setImageResource(numberImage)

    val description = fragment.tutorialEntity.description
    findViewById<TextView>(R.id.tutorialTextView).setText(description)
  }

    //метод вызываемый при окончании инструкции
  internal fun finishTutorial() {
    // As the task root there is no screen below to go back to, so the splash opens instead; with
    // no navigator nothing happens.
    if (isTaskRoot) {
        //если данное активити startActivity
      viewNavigator?.showSplash()//показываем сплеш
    } else {
        //в любом другом случае завершаем вызов
      finish()
    }
  }

}
