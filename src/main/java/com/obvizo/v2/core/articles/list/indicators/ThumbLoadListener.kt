package com.obvizo.v2.core.articles.list.indicators

import android.view.View

import com.obvizo.v2.core.data.images.ImageFileListener
import com.obvizo.v2.core.data.images.models.GBImageResponse

/** Shows the thumb's container once its image is loaded, hides it when the load fails. */
class ThumbLoadListener(private val container: View) : ImageFileListener {

    /**
     * Nothing to do at start; the container keeps its visibility until the load ends.
     */
    override fun onImageFileLoadStarted() {}

    override fun onImageFileLoadSuccess(response: GBImageResponse) {
        container.visibility = View.VISIBLE
    }

    override fun onImageFileLoadFailed(response: GBImageResponse) {
        container.visibility = View.GONE
    }
}
