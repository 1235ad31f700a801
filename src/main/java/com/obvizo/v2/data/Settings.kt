/*
 * Loads the app's JSON settings once and answers typed lookups per section. load must run before
 * any getter, because mJson is lateinit. Every getter goes through section(), which throws when
 * "sections" or the id is absent. The private helpers turn missing keys into defaults: false for
 * flags, transparent for colours, and a 14 dp black font. The shape and enum getters read strictly
 * and throw on missing or unknown values.
 */
package com.obvizo.v2.data

import android.content.Context
import android.graphics.Color
import org.json.JSONObject

import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.data.SettingsConstants.ThumbFormat
import com.obvizo.v2.data.SettingsConstants.ThumbPosition

/**
 * The app's settings, read from assets/settings.json. Each section getter reads the section's key
 * named after the getter's tail; colours are "#AARRGGBB".
 */
object Settings {

    /**
     * Getters read through this object on every call, so edits made to its section objects show up
     * in later results.
     */
    lateinit var mJson: JSONObject

    fun load(context: Context) {
        // Reads the whole asset as text. A missing file or invalid JSON throws here and leaves
        // mJson unset.
        mJson = JSONObject(context.assets.open("settings.json").bufferedReader().readText())
    }

    /**
     * Returns the stored object itself, so a put on it changes what later getters return for that
     * section.
     */
    fun section(sectionId: String): JSONObject = mJson.getJSONObject("sections").getJSONObject(sectionId)

    /**
     * Throws NoSuchElementException when the sections object has no keys.
     */
    fun getFirstSectionId(): String = mJson.getJSONObject("sections").keys().next()

    private fun bool(sectionId: String, key: String) = section(sectionId).optBoolean(key)

    private fun string(sectionId: String, key: String) = section(sectionId).optString(key)

    /**
     * A missing key gives transparent, while a present value that Color.parseColor cannot read
     * throws IllegalArgumentException.
     */
    private fun color(sectionId: String, key: String) = Color.parseColor(section(sectionId).optString(key, "#00000000"))

    /**
     * A missing font object gives the all-default font. Inside a font object, a missing size
     * becomes 14 and a missing colour opaque black.
     */
    private fun font(sectionId: String, key: String) = section(sectionId).optJSONObject(key)?.let {
        GBSettingsFont(it.optInt("size", 14), it.optString("urlFont"), Color.parseColor(it.optString("color", "#FF000000")))
    } ?: GBSettingsFont()

    fun getGbsettingsSectionsUrl(sectionId: String) = string(sectionId, "url")
    fun getGbsettingsSectionsNavbarTransparent(sectionId: String) = bool(sectionId, "navbarTransparent")
    fun getGbsettingsSectionsIsrtl(sectionId: String) = bool(sectionId, "isrtl")
    fun getGbsettingsSectionsMarginleft(sectionId: String) = section(sectionId).optInt("marginleft")
    fun getGbsettingsSectionsMarginright(sectionId: String) = section(sectionId).optInt("marginright")
    fun getGbsettingsSectionsShowthumb(sectionId: String) = bool(sectionId, "showthumb")
    /**
     * valueOf needs an exact constant name such as "LEFT" or "RIGHT", so a missing or misspelt
     * value throws.
     */
    fun getGbsettingsSectionsThumbposition(sectionId: String) = ThumbPosition.valueOf(string(sectionId, "thumbposition"))
    fun getGbsettingsSectionsThumbformat(sectionId: String) = ThumbFormat.valueOf(string(sectionId, "thumbformat"))
    fun getGbsettingsSectionsCellbackgroundcolor(sectionId: String) = color(sectionId, "cellbackgroundcolor")
    fun getGbsettingsSectionsDividercolor(sectionId: String) = color(sectionId, "dividercolor")
    fun getGbsettingsSectionsBordercolor(sectionId: String) = color(sectionId, "bordercolor")
    /**
     * Read as a double and narrowed to Float, with 1.0 when the key is absent.
     */
    fun getGbsettingsSectionsListbackgroundopacity(sectionId: String) = section(sectionId).optDouble("listbackgroundopacity", 1.0).toFloat()
    fun getGbsettingsSectionsTitlefont(sectionId: String) = font(sectionId, "titlefont")
    fun getGbsettingsSectionsSubtitlefont(sectionId: String) = font(sectionId, "subtitlefont")
    fun getGbsettingsSectionsTextfont(sectionId: String) = font(sectionId, "textfont")
    fun getGbsettingsSectionsInfosfont(sectionId: String) = font(sectionId, "infosfont")
    fun getGbsettingsSectionsAuthorfont(sectionId: String) = font(sectionId, "authorfont")
    fun getGbsettingsSectionsInfostopEnabled(sectionId: String) = bool(sectionId, "infostopEnabled")
    fun getGbsettingsSectionsInfostopTemplate(sectionId: String) = string(sectionId, "infostopTemplate")
    fun getGbsettingsSectionsInfosBottomenabled(sectionId: String) = bool(sectionId, "infosBottomenabled")
    fun getGbsettingsSectionsInfosBottomtemplate(sectionId: String) = string(sectionId, "infosBottomtemplate")
    fun getGbsettingsSectionsInfosBottom2enabled(sectionId: String) = bool(sectionId, "infosBottom2enabled")
    /**
     * Unlike the other string getters, the caller chooses the value returned when the key is
     * missing.
     */
    fun getGbsettingsSectionsInfosBottom2template(sectionId: String, defaultValue: String): String =
        section(sectionId).optString("infosBottom2template", defaultValue)
    fun getGbsettingsSectionsShowToolbar(sectionId: String) = bool(sectionId, "showToolbar")
    fun getGbsettingsSectionsShowauthor(sectionId: String) = bool(sectionId, "showauthor")
    fun getGbsettingsSectionsAuthoravatarenabled(sectionId: String) = bool(sectionId, "authoravatarenabled")
    fun getGbsettingsSectionsDisqusenabled(sectionId: String) = bool(sectionId, "disqusenabled")
    fun getGbsettingsSectionsDisqusshortname(sectionId: String) = string(sectionId, "disqusshortname")

    /**
     * Both the shape object and its type are required and throw when missing; only radius
     * defaults, to 0.
     */
    fun getGbsettingsSectionsShape(sectionId: String) = section(sectionId).getJSONObject("shape").let {
        GBSettingsShape(GBUIShape.ShapeType.valueOf(it.getString("type")), it.optInt("radius"))
    }

    /** The section's shadow, else the top-level one. */
    fun getGbsettingsSectionsShadowWithFallback(sectionId: String) =
        (section(sectionId).optJSONObject("shadow") ?: mJson.getJSONObject("shadow")).let {
            // Colour is required in whichever object is used, while enabled and size default to
            // false and 0.
            GBSettingsShadow(it.optBoolean("enabled"), Color.parseColor(it.getString("color")), it.optInt("size"))
        }

    fun getGbsettingsSectionDetailListbackgroundcolor(sectionId: String) = color(sectionId, "detailListbackgroundcolor")
    fun getGbsettingsSectionDetailListbackgroundopacity(sectionId: String) = section(sectionId).optDouble("detailListbackgroundopacity", 1.0).toFloat()
    fun getGbsettingsSectionDetailTitlefont(sectionId: String) = font(sectionId, "detailTitlefont")
    fun getGbsettingsSectionDetailSubtitlefont(sectionId: String) = font(sectionId, "detailSubtitlefont")
    fun getGbsettingsSectionDetailShowThumb(sectionId: String) = bool(sectionId, "detailShowThumb")
    fun getGbsettingsSectionDetailShowBackgroundThumb(sectionId: String) = bool(sectionId, "detailShowBackgroundThumb")
    fun getGbsettingsSectionDetailDisableDiaporama(sectionId: String) = bool(sectionId, "detailDisableDiaporama")
    fun getGbsettingsSectionsDetailShowauthor(sectionId: String) = bool(sectionId, "detailShowauthor")
    fun getGbsettingsSectionsDetailAuthorAvatarEnabled(sectionId: String) = bool(sectionId, "detailAuthorAvatarEnabled")
    fun getGbsettingsSectionsDetailInfosEnabled(sectionId: String) = bool(sectionId, "detailInfosEnabled")
    fun getGbsettingsSectionsDetailInfosTemplate(sectionId: String) = string(sectionId, "detailInfosTemplate")
}
