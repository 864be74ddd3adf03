/*
 * Shows the menu screen and sends taps to other screens through viewNavigator, while content comes
 * from the presenter. On each resume the presenter fetches info and calls back showInfo, which
 * loads the picture and enables registration only when the reg field parses to 1. Registration
 * opens with a request code, but onActivityResult only passes the result on to super.
 */
package com.belderex.race.ui.activities.menu

import android.content.Intent
import android.os.Bundle
import com.belderex.race.R
import com.belderex.race.data.Preferences
import com.belderex.race.data.models.InfoMenu
import com.belderex.race.ext.ui.load
import com.belderex.race.provider.PreferencesProvider
import com.belderex.race.ui.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_menu.*

private const val REQUEST_REFRESH = 3111

class MenuActivity : BaseMvpActivity<MenuMvp.Presenter, MenuMvp.View>(),
    MenuMvp.View {

    override val layoutRes: Int = R.layout.activity_menu

    private val preferences: Preferences by PreferencesProvider()

    override fun createPresenter(): MenuMvp.Presenter {
        return MenuPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registrationTextView.setOnClickListener {
            viewNavigator?.showRegistrationView(REQUEST_REFRESH)
        }
        allRacesTextView.setOnClickListener {
            viewNavigator?.showTutorialActivity()
        }
        aboutTextView.setOnClickListener {
            viewNavigator?.showAboutView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Info is fetched again on every resume, so coming back from another screen re-applies the
        // registration state.
        presenter?.getInfo()
    }

    override fun showInfo(info: InfoMenu) {
        imageView.load(info.pic)
        // Registration stays disabled unless reg parses to exactly 1. For example, "1" and "01"
        // enable it, while "0", "2", "" or "yes" leave it disabled.
        var enabled = false
        info.reg.toIntOrNull()?.let {
            if (it == 1)
                enabled = true
        }
        registrationTextView.isEnabled = enabled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }
}
