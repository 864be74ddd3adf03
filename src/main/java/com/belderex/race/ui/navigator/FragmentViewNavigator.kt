/*
 * Navigator that reaches the activity and fragment manager through a weakly held fragment, so both
 * resolve to null when the fragment is detached or collected.
 */
package com.belderex.race.ui.navigator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

class FragmentViewNavigator(fragment: Fragment) : AbstractViewNavigator() {

    private var fragmentReference: WeakReference<Fragment>? = WeakReference(fragment)

    override fun cleanUp() { fragmentReference?.clear() }

    override val fragmentManager: FragmentManager?
        get() {
            val fragment = fragmentReference?.get()
            // This is the manager the fragment was added to, not its child manager.
            return fragment?.fragmentManager
        }

    override val currentActivity: FragmentActivity?
        get() {
            val fragment = fragmentReference?.get()
            return fragment?.activity
        }
}
