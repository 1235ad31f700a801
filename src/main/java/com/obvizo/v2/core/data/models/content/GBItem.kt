package com.obvizo.v2.core.data.models.content

import org.json.JSONObject

/** An item of a section's feed; absent text fields are "" (the title null). */
open class GBItem(val json: JSONObject) {

    /**
     * An absent id is "", so such items share one cache and favourites key.
     */
    val id: String = json.optString("id")
    val title: String? = json.optString("title", null)
    val url: String = json.optString("url")
    val author: String = json.optString("author")
    val authorAvatarUrl: String = json.optString("authorAvatarUrl")
    val thumbnail: String = json.optString("thumbnail")
    val isAvailableForSubscription = json.optBoolean("isAvailableForSubscription")
    /**
     * Absent means full version, unlike the other flags, which default to false.
     */
    val isFullVersion = json.optBoolean("isFullVersion", true)

    /** Replaces each [field] of the template by that feed field, "" when the item has none. */
    fun replaceTagsInString(template: String): String =
        Regex("\\[(\\w+)]").replace(template) { json.optString(it.groupValues[1]) }
}

class GBArticle(json: JSONObject) : GBItem(json) {

    val largeThumbnailByDensity: String = json.optString("largeThumbnail")
    val isCommentsEnabled = json.optBoolean("isCommentsEnabled")
    val nbComments = json.optInt("nbComments")
    val commentsUrl: String = json.optString("commentsUrl")
    val commentsPostUrl: String = json.optString("commentsPostUrl")
    val disqusUrl: String = json.optString("disqusUrl")
    val disqusIdentifier: String = json.optString("disqusIdentifier")
}

class GBSound(json: JSONObject) : GBItem(json) {

    /**
     * Null when absent, unlike the other text fields.
     */
    val originalThumbnail: String? = json.optString("originalThumbnail", null)
    val soundUrl: String = json.optString("soundUrl")

    /** Set by the player once the audio is prepared. */
    var durationMillis = 0
}
