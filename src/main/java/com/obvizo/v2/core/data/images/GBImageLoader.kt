package com.obvizo.v2.core.data.images

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import java.net.URL
import kotlin.concurrent.thread

import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.models.GBImageResponse

/**
 * Loads an image url off the main thread, then on it sets the bitmap into the view and shows it,
 * or hides the view when the load fails and hideViewIfFails was asked.
 */
class GBImageLoader private constructor() {

    private var mUrl: String? = null
    private var mView: ImageView? = null
    private var mUseCache = false
    private var mHideViewIfFails = false
    private var mNoResize = false
    private var mListener: ImageFileListener? = null

    fun url(url: String?) = apply { mUrl = url }

    fun displayInto(view: ImageView) = apply { mView = view }

    fun useCache() = apply { mUseCache = true }

    fun hideViewIfFails() = apply { mHideViewIfFails = true }

    fun noResize() = apply { mNoResize = true }

    fun listener(listener: ImageFileListener) = apply { mListener = listener }

    fun loadImage() {
        mListener?.onImageFileLoadStarted()
        val url = mUrl
        // Read now, on the main thread; 0 when the view is not laid out, and then no scaling is
        // done.
        val width = mView?.width ?: 0
        // The cache is only touched on the main thread.
        val cached = if (mUseCache) sCache[url] else null
        // A cached bitmap still goes through the thread and the post, so the result always comes
        // later.
        thread {
            // Any open or decode error gives null, which takes the failure path.
            val bitmap = cached ?: runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            sHandler.post { onLoaded(bitmap, width) }
        }
    }

    private fun onLoaded(loaded: Bitmap?, width: Int) {
        if (loaded == null) {
            if (mHideViewIfFails) mView?.visibility = View.GONE
            mListener?.onImageFileLoadFailed(GBImageResponse(null))
            return
        }
        // The unscaled bitmap is cached; for example 1200x800 into a 600 px view gives 600x400,
        // and maxOf keeps the height at least 1.
        if (mUseCache) sCache[mUrl] = loaded
        // Scaled to the view's width unless noResize, keeping the aspect ratio.
        val bitmap = if (mNoResize || width <= 0) loaded else
            Bitmap.createScaledBitmap(loaded, width, maxOf(1, loaded.height * width / loaded.width), true)
        mView?.setImageBitmap(bitmap)
        mView?.visibility = View.VISIBLE
        mListener?.onImageFileLoadSuccess(GBImageResponse(GBImageData(bitmap)))
    }

    companion object {
        /**
         * Keyed by url, null included; entries are never removed.
         */
        private val sCache = HashMap<String?, Bitmap>()
        private val sHandler = Handler(Looper.getMainLooper())

        /**
         * A fresh builder per load, so each call starts from the default options.
         */
        fun init() = GBImageLoader()
    }
}
