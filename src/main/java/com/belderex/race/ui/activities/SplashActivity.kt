/*
 * Shows the splash layout, then asks the navigator for the main view two seconds after each
 * resume.
 */
package com.belderex.race.ui.activities

import com.belderex.race.R
import com.belderex.race.ext.ui.postView
import com.belderex.race.ui.base.BaseActivity

private const val SPLASH_TIME_OUT = 2000L

class SplashActivity : BaseActivity() {
    private val TAG: String = SplashActivity::class.java.name
    override val layoutRes = R.layout.activity_splash

    override fun onResume() {
        super.onResume()
        postView(SPLASH_TIME_OUT) { closeSplash() }
    }

    private fun closeSplash() {
        // When viewNavigator is null nothing happens, and the splash stays on screen.
        viewNavigator?.showMainView()
    }

}
