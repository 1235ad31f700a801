/*
 * Runs under Robolectric with native graphics, so drawing yields real pixels; each started
 * activity goes to show, which reads texts from its decor view and renders it, articles screen
 * first.
 */
package com.obvizo.v2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

import com.obvizo.v2.core.articles.list.activities.ArticlesListActivity

/** Starts the two screens as Android would, prints their texts and saves target/<screen>.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {

    @Test
    fun start() {
        show("articles", start(ArticlesListActivity::class.java))
        show("sound", startSound())
    }

    private fun show(name: String, activity: Activity) {
        val root = activity.window.decorView
        println("$name: " + texts(root).joinToString(" | "))
        // A zero width or height makes createBitmap throw, so the decor view must already be laid
        // out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, the target folder must exist, and PNG
        // ignores the quality value.
        FileOutputStream("target/$name.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
