/*
 * Entry screen for the tutorial: skipping, or a stored flag that is already cleared, leads to the
 * splash screen, while start closes this screen and opens the tutorial pages.
 */
package com.belderex.race.ui.activities.tutorial

import android.os.Bundle
import android.widget.TextView

import com.belderex.race.R
import com.belderex.race.data.Preferences
import com.belderex.race.provider.PreferencesProvider
import com.belderex.race.ui.base.BaseActivity

class TutorialLaunchActivity : BaseActivity() {
  override val layoutRes: Int = R.layout.activity_tutorial_start

  private val preferences: Preferences by PreferencesProvider()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // onCreate keeps running after this call, so the listeners below are still set.
    if (!preferences.needToShowTutorial) finishTutorial()

    findViewById<TextView>(R.id.skipTextView).setOnClickListener {
      preferences.needToShowTutorial = false
      finishTutorial()
    }

    findViewById<TextView>(R.id.startTextView).setOnClickListener {
      finish()

      viewNavigator?.showTutorialActivity()
    }

  }

  private fun finishTutorial() {
    viewNavigator?.showSplash()
  }

}
