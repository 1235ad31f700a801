/*
 * Reads a section's list cell settings on demand. generateParameters stores the section id, and
 * every other property asks Settings for that section each time it is read. Values therefore
 * reflect the settings at the moment of reading, not at creation.
 */
package com.obvizo.v2.core.common.cell_parameters

import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.data.Settings

/** The list cell settings of the section that every cell type shares; margins are in px. */
open class CommonListCellBaseUIParameters {

    /**
     * Reading any getter before generateParameters has run throws, because this id is lateinit.
     */
    lateinit var mSectionId: String
        private set
    val mIsRtl get() = Settings.getGbsettingsSectionsIsrtl(mSectionId)
    val mTitleFont get() = Settings.getGbsettingsSectionsTitlefont(mSectionId)
    val mSubtitleFont get() = Settings.getGbsettingsSectionsSubtitlefont(mSectionId)
    val mShadow get() = Settings.getGbsettingsSectionsShadowWithFallback(mSectionId)
    val mBackgroundShape get() = Settings.getGbsettingsSectionsShape(mSectionId)
    val mCellBackgroundColor get() = Settings.getGbsettingsSectionsCellbackgroundcolor(mSectionId)
    val mDividerColor get() = Settings.getGbsettingsSectionsDividercolor(mSectionId)
    val mBorderColor get() = Settings.getGbsettingsSectionsBordercolor(mSectionId)
    val mShowThumb get() = Settings.getGbsettingsSectionsShowthumb(mSectionId)
    val mThumbPosition get() = Settings.getGbsettingsSectionsThumbposition(mSectionId)
    val mThumbFormat get() = Settings.getGbsettingsSectionsThumbformat(mSectionId)
    /**
     * The settings give margins in dp, and they are converted to px on each read. For example, 8
     * dp at density 2 gives 16 px.
     */
    val mMarginLeft get() = getPx(Settings.getGbsettingsSectionsMarginleft(mSectionId))
    val mMarginRight get() = getPx(Settings.getGbsettingsSectionsMarginright(mSectionId))

    /**
     * Open so subclasses can read more settings. It returns the same instance so the call can be
     * chained.
     */
    open fun generateParameters(sectionId: String): CommonListCellBaseUIParameters {
        mSectionId = sectionId
        return this
    }

    /**
     * True when either side has a positive margin.
     */
    fun hasHorizontalMargins() = mMarginLeft > 0 || mMarginRight > 0
}
