package com.obvizo.v2.core.data.content

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.net.URL
import kotlin.concurrent.thread

import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.data.Settings

class DataManager private constructor(val context: Context) {

    /**
     * Filled by loadSection on the main thread; a repeated id replaces the older item.
     */
    private val mCache = HashMap<String, GBItem>()
    /**
     * Maps each favourite's item id to its section id.
     */
    private val mFavorites = context.getSharedPreferences("favorites", Context.MODE_PRIVATE)
    private val mHandler = Handler(Looper.getMainLooper())

    /** Reads the JSON array at url off the main thread and hands its entries back on it. */
    fun <T> load(url: String, parse: (JSONObject) -> T, callback: (List<T>) -> Unit) {
        thread {
            // A network or parse error throws on this thread, and the callback then does not run.
            val array = JSONArray(URL(url).readText())
            val items = List(array.length()) { parse(array.getJSONObject(it)) }
            // Posted to the main thread, so callbacks may touch views.
            mHandler.post { callback(items) }
        }
    }

    /** Loads the section's feed from its settings url and caches its items by id. */
    fun <T : GBItem> loadSection(sectionId: String, parse: (JSONObject) -> T, callback: (List<T>) -> Unit) =
        load(Settings.getGbsettingsSectionsUrl(sectionId), parse) { items ->
            items.forEach { mCache[it.id] = it }
            callback(items)
        }

    fun getItemFromCacheForDetails(id: String?) = mCache[id]

    /**
     * Adding an item again overwrites its stored section id.
     */
    fun addFavorite(item: GBItem, sectionId: String) = mFavorites.edit().putString(item.id, sectionId).apply()

    fun deleteFavorite(item: GBItem) = mFavorites.edit().remove(item.id).apply()

    fun isFavorite(item: GBItem) = mFavorites.contains(item.id)

    /** The typeface of the font file at urlFont, Typeface.DEFAULT when empty or unreadable. */
    fun getTypeface(urlFont: String): Typeface =
        runCatching { Typeface.createFromFile(Uri.parse(urlFont).path) }.getOrDefault(Typeface.DEFAULT)

    companion object {
        private lateinit var sInstance: DataManager

        fun init(context: Context) {
            // Keeps the given context for the process; GBApplication passes the Application.
            sInstance = DataManager(context)
        }

        fun instance() = sInstance
    }
}
