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
        fun dump(v: android.view.View, d: String) { println("$d${v.javaClass.simpleName} ${v.id} ${v.left},${v.top} ${v.width}x${v.height} ${v.visibility}"); if (v is android.view.ViewGroup) (0 until v.childCount).forEach { dump(v.getChildAt(it), "$d  ") } }
        dump(root, "")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream("target/$name.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
