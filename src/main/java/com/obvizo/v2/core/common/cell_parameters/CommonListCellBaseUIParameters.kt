package com.obvizo.v2.core.common.cell_parameters

import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.ThumbFormat
import com.obvizo.v2.data.SettingsConstants.ThumbPosition

/** The list cell settings that every cell type shares; margins are in px. */
open class CommonListCellBaseUIParameters {

    lateinit var mSectionId: String
        private set
    var mIsRtl = false
        private set
    var mTitleFont = GBSettingsFont()
        private set
    var mSubtitleFont = GBSettingsFont()
        private set
    lateinit var mShadow: GBSettingsShadow
        private set
    lateinit var mBackgroundShape: GBSettingsShape
        private set
    var mCellBackgroundColor = 0
        private set
    var mDividerColor = 0
        private set
    var mBorderColor = 0
        private set
    var mShowThumb = true
        private set
    var mThumbPosition = ThumbPosition.LEFT
        private set
    var mThumbFormat = ThumbFormat.SQUARE
        private set
    var mMarginLeft = 0
        private set
    var mMarginRight = 0
        private set

    open fun generateParameters(sectionId: String): CommonListCellBaseUIParameters {
        mSectionId = sectionId
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId)
        mTitleFont = Settings.getGbsettingsSectionsTitlefont(sectionId)
        mSubtitleFont = Settings.getGbsettingsSectionsSubtitlefont(sectionId)
        mShadow = Settings.getGbsettingsSectionsShadowWithFallback(sectionId)
        mBackgroundShape = Settings.getGbsettingsSectionsShape(sectionId)
        mCellBackgroundColor = Settings.getGbsettingsSectionsCellbackgroundcolor(sectionId)
        mDividerColor = Settings.getGbsettingsSectionsDividercolor(sectionId)
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId)
        mShowThumb = Settings.getGbsettingsSectionsShowthumb(sectionId)
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionId)
        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionId)
        mMarginLeft = getPx(Settings.getGbsettingsSectionsMarginleft(sectionId))
        mMarginRight = getPx(Settings.getGbsettingsSectionsMarginright(sectionId))
        return this
    }

    fun hasHorizontalMargins() = mMarginLeft > 0 || mMarginRight > 0
}
