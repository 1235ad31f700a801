package com.obvizo.v2

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import com.obvizo.v2.core.sounds.detail.activities.SoundDetailActivity

/** Lets the loads that background threads hand back to the main thread finish. */
fun settle() = repeat(10) {
    // The sleep gives background threads time to post, and idle then runs what they posted. Ten
    // rounds allow about 300 ms in total.
    Thread.sleep(30)
    shadowOf(Looper.getMainLooper()).idle()
}

fun <T : Activity> start(type: Class<T>, vararg extras: Pair<String, String>): T {
    val intent = Intent(RuntimeEnvironment.getApplication(), type)
    extras.forEach { intent.putExtra(it.first, it.second) }
    // Settles after setup so that loads started in onCreate have reached the screen before the
    // activity is returned.
    return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
}

fun startSound(soundId: String = "s1") = start(SoundDetailActivity::class.java, "section_id" to "podcast", "sound_id" to soundId)

/** The view that the activity set as its content. */
@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.contentView() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as T

/** The texts of the shown text views under view. */
fun texts(view: View): List<String> = when {
    // A hidden view adds nothing, and neither do its children.
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> emptyList()
}
