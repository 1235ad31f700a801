package com.obvizo.v2.core.common.photo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.widget.ImageView

import com.obvizo.v2.core.data.images.GBImageLoader

/** Shows the image of extra "image_url" on the whole screen. */
class PhotoActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this).apply { setBackgroundColor(Color.BLACK) }
        setContentView(imageView)
        // noResize keeps the full resolution; at onCreate the view has no width yet.
        GBImageLoader.init().url(intent.getStringExtra("image_url")).displayInto(imageView).noResize().loadImage()
    }
}

/** Opens the detail's images in PhotoActivity, from the app or from the page's script. */
class OpenPhotoJavascriptInterface(private val context: Context) {

    /** Opens the image of imageId; top and height tell where the image stands on the screen, in dp. */
    @Suppress("UNUSED_PARAMETER")
    @JavascriptInterface
    fun showDetailGalleryImage(imageId: String?, isHeader: Boolean, top: Int, height: Int, left: Int, width: Int) {
        // Called from the page's script on a WebView thread, not the main thread; imageId is
        // passed on as the image url.
        context.startActivity(Intent(context, PhotoActivity::class.java).putExtra("image_url", imageId))
    }
}
