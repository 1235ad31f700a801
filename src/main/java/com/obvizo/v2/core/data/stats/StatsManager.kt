// Stand-in for the stats service: each tracked event is only written to the log.
package com.obvizo.v2.core.data.stats

import android.util.Log

import com.obvizo.v2.core.data.models.content.GBItem

class StatsManager {

    fun trackItemFavorite(item: GBItem, sectionId: String, thumbnail: String) {
        // ArticlesTest counts log lines under this tag that contain "<id> section=<sectionId>", so
        // keep both forms.
        Log.i("StatsManager", "favorite ${item.id} section=$sectionId thumbnail=$thumbnail")
    }

    companion object {
        /**
         * Created once, when the companion is first used; getInstance always returns this same
         * instance.
         */
        private val sInstance = StatsManager()

        fun getInstance() = sInstance
    }
}
