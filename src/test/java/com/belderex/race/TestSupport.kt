package com.belderex.race

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belderex.race.stubs.RaceServer

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.time.Duration

/**
 * One stand-in server for the whole run: the app's API client is built once, with its URL.
 */
val standIn: RaceServer by lazy {
    RaceServer.fromFile().start().also { System.setProperty("race.api.url", it.baseUrl) }
}

fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)

/**
 * Runs the main looper until the condition holds, while the app's requests go to the stand-in;
 * each round moves the looper's clock on by step.
 */
fun waitUntil(step: Duration = Duration.ZERO, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        idle(step)
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

inline fun <reified T : Activity> launch(intent: Intent? = null): T {
    standIn
    return Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }
}

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun Activity.list(): RecyclerView = findViewById(R.id.recyclerView)

/** The list once the stand-in's answer is in, laid out. */
fun Activity.loadedList(): RecyclerView {
    val list = list()
    waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
    list.measure(0, 0)
    list.layout(0, 0, 1080, 4000)
    return list
}

/** What a view and its children show. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The user pulls the list down. */
fun Activity.pull() {
    val layout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

fun Activity.startedActivity(): Intent = shadowOf(this).nextStartedActivity
