/*
 * Navigator backed by a weak reference to an activity, so holding it does not keep the activity
 * alive. After cleanUp clears the reference, both properties return null and navigation does
 * nothing.
 */
package com.belderex.race.ui.navigator

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

class ActivityViewNavigator(var activityReference: WeakReference<AppCompatActivity>) : AbstractViewNavigator() {

    override fun cleanUp() { activityReference.clear() }

    override val fragmentManager: FragmentManager?
        get() {
            val activity = activityReference.get()
            return activity?.supportFragmentManager
        }

    override val currentActivity: FragmentActivity?
        get() = activityReference.get()
}
