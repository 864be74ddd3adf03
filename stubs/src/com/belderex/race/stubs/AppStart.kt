/*
 * The app's start here: the stand-in race server (RaceServer) on 127.0.0.1, and the app in
 * Robolectric, its host, going on as a first-time user would. Not a test: the README's start
 * command runs it, with the tests' helpers on its class path.
 */
package com.belderex.race.stubs

import android.app.Activity
import android.content.Intent

import com.belderex.race.R
import com.belderex.race.click
import com.belderex.race.idle
import com.belderex.race.texts
import com.belderex.race.waitUntil

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

import kotlin.system.exitProcess

object AppStart {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = RaceServer.fromFile().start()
        System.setProperty("race.api.url", server.baseUrl)
        println("Race server stand-in on ${server.baseUrl}")
        val result = JUnitCore().run(FirstRun::class.java)
        result.failures.forEach { println(it.trace) }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
class FirstRun {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(main, 0).first().activityInfo.name
        var activity = open(main.setClassName(app, launcher))

        println("The user skips the tutorial")
        activity.click(R.id.skipTextView)
        activity = open(shadowOf(activity).nextStartedActivity)

        idle(Duration.ofSeconds(2))
        activity = open(shadowOf(activity).nextStartedActivity)
        waitUntil { texts(activity.window.decorView).any { it.matches(Regex("[0-9.]+")) } }
        show(activity)
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        show(activity)
        return activity
    }

    private fun show(activity: Activity) {
        println("Screen: ${activity.javaClass.simpleName}")
        println("  " + texts(activity.window.decorView).joinToString(" | "))
    }
}
