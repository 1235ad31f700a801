/*
 * A vertical article list cell that inflates its layout into itself and styles its views from
 * per-section settings. ArticleClassicEnrichedGrenadineCellUIParameters reads the section flags
 * and fonts from Settings, and initUI applies them: RTL alignment, fonts, thumb shape, shadows,
 * background, and which subviews are hidden. findViews runs in the constructor, so every lateinit
 * view field is set before initUI, showSeparator or applyCellSpacing can touch it. A cell with
 * horizontal margins gets one shadow, border and clipped outline around the whole cell. Without
 * margins, the shadows go on the thumbs and the background and separator colours are set directly.
 */
package com.obvizo.v2.core.articles.list.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.mapaaqa.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ItemTitleView
import com.obvizo.v2.core.common.views.grenadine.toolbars.CommonGrenadineListToolbar
import com.obvizo.v2.core.common.views.shadow.GBExternalShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.ThumbFormat
import com.obvizo.v2.data.SettingsConstants.ThumbPosition

class ArticleListClassicEnrichedGrenadineCell : LinearLayout {

    /**
     * The layout resource that the constructor inflates; every view ID looked up in findViews must
     * exist in it.
     */
    private val ID = R.layout.article_list_classic_enriched_grenadine_cell
    lateinit var mCellContent: GBLinearLayout
    lateinit var mRightThumbView: GBImageView
    lateinit var mRightThumbShadow: GBExternalShadow
    lateinit var mRightThumbShadowContainer: FrameLayout
    lateinit var mLeftThumbShadowContainer: FrameLayout
    lateinit var mLeftThumbShadow: GBExternalShadow
    lateinit var mLeftThumbView: GBImageView
    lateinit var mTitleView: ItemTitleView
    lateinit var mCellShadow: GBExternalShadow
    lateinit var mInfosBottomView: GBTextView
    lateinit var mAuthorNameAndInfosBottom2View: GBTextView
    lateinit var mAvatarView: AuthorDefaultAvatarView
    lateinit var mInfosTopView: GBTextView
    lateinit var mCellSeparator: View
    lateinit var mBottomInfosContainer: View
    lateinit var mToolbarView: CommonGrenadineListToolbar

    /**
     * Its setters are private, so its values change only through generateParameters.
     */
    open class ArticleClassicEnrichedGrenadineCellUIParameters : CommonListCellBaseUIParameters() {

        var mShowInfosTop = true
            private set
        var mShowInfosBottom = true
            private set
        var mShowInfosBottom2 = true
            private set
        var mShowToolbar = true
            private set

        var mTextFont = GBSettingsFont()
            private set
        var mInfosFont = GBSettingsFont()
            private set

        var mShowAuthor = true
            private set
        var mAuthorFont = GBSettingsFont()
            private set
        var mAuthorAvatarEnabled = true
            private set

        /**
         * The base generateParameters call runs before the section settings below are read, and
         * its result is not used. The method returns this instance, so the call can be chained
         * right after construction.
         */
        override fun generateParameters(sectionId: String): ArticleClassicEnrichedGrenadineCellUIParameters {
            super.generateParameters(sectionId)
            mShowInfosTop = Settings.getGbsettingsSectionsInfostopEnabled(sectionId)
            mShowInfosBottom = Settings.getGbsettingsSectionsInfosBottomenabled(sectionId)
            mShowInfosBottom2 = Settings.getGbsettingsSectionsInfosBottom2enabled(sectionId)
            mShowToolbar = Settings.getGbsettingsSectionsShowToolbar(sectionId)
            mTextFont = Settings.getGbsettingsSectionsTextfont(sectionId)
            mInfosFont = Settings.getGbsettingsSectionsInfosfont(sectionId)
            mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId)

            mAuthorFont = Settings.getGbsettingsSectionsAuthorfont(sectionId)
            mAuthorAvatarEnabled = Settings.getGbsettingsSectionsAuthoravatarenabled(sectionId)
            return this
        }
    }

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true, the layout's root children become children of this LinearLayout.
        // findViews below depends on that to find them.
        inflater.inflate(ID, this, true)
        orientation = VERTICAL

        findViews()
    }

    /**
     * Must run after inflation, or the lookups return null and assigning null to a non-null
     * lateinit field fails.
     */
    fun findViews() {
        mCellShadow = findViewById(R.id.article_grenadine_cell_shadow)
        mCellContent = findViewById(R.id.article_grenadine_cell_layout)

        mLeftThumbShadowContainer = findViewById(R.id.article_grenadine_cell_left_thumb_shadow_container)
        mLeftThumbShadow = findViewById(R.id.article_grenadine_cell_left_thumb_shadow)
        mLeftThumbView = findViewById(R.id.article_grenadine_cell_left_thumb)
        mRightThumbShadowContainer = findViewById(R.id.article_grenadine_cell_right_thumb_shadow_container)
        mRightThumbShadow = findViewById(R.id.article_grenadine_cell_right_thumb_shadow)
        mRightThumbView = findViewById(R.id.article_grenadine_cell_right_thumb)
        mTitleView = findViewById(R.id.article_grenadine_cell_title)
        mInfosTopView = findViewById(R.id.article_grenadine_cell_infosTop)
        mInfosBottomView = findViewById(R.id.article_grenadine_cell_infosBottom)
        mAuthorNameAndInfosBottom2View = findViewById(R.id.article_grenadine_cell_author_name_and_infosBottom2)
        mAvatarView = findViewById(R.id.article_grenadine_cell_author_avatar)
        mToolbarView = findViewById(R.id.article_grenadine_cell_toolbar)
        mCellSeparator = findViewById(R.id.article_grenadine_cell_separator)
        mBottomInfosContainer = findViewById(R.id.bottom_infos_container)
    }

    /**
     * Views are only ever set to GONE here and never back to VISIBLE, so each call assumes the
     * views are still visible as inflated.
     */
    fun initUI(uiParams: ArticleClassicEnrichedGrenadineCellUIParameters) {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Turning off clipping lets the external shadow views draw outside the cell's own bounds.
        clipChildren = false
        clipToPadding = false
        mToolbarView.initUI(uiParams.mSectionId)
        mCellContent.setIsRtl(uiParams.mIsRtl)
        mTitleView.initUI(uiParams.mSectionId)

        // Align to the right when rtl is activated
        if (uiParams.mIsRtl) {
            mInfosBottomView.gravity = Gravity.RIGHT
            mAuthorNameAndInfosBottom2View.gravity = Gravity.RIGHT
            mInfosTopView.gravity = Gravity.RIGHT
        }

        // The title view takes the title font and the bottom infos view takes the subtitle font,
        // while the top infos view uses the section's infos font.
        mTitleView.titleView.setGBSettingsFont(uiParams.mTitleFont)
        mInfosTopView.setGBSettingsFont(uiParams.mInfosFont)

        mInfosBottomView.setGBSettingsFont(uiParams.mSubtitleFont)

        mRightThumbView.setGBSettingsShape(Settings.getGbsettingsSectionsShape(uiParams.mSectionId))
        mLeftThumbView.setGBSettingsShape(Settings.getGbsettingsSectionsShape(uiParams.mSectionId))
        if (uiParams.hasHorizontalMargins()) {
            // The cell's own layout params, assigned at the start of initUI, are handed to the
            // shadow view, so that assignment has to stay ahead of this one.
            mCellShadow.setViewLayoutParams(layoutParams)
            mCellShadow.setGBSettingsShadow(uiParams.mShadow, uiParams.mBackgroundShape)
            // The outer cell stays transparent so the shadow shows around it; applyBorderColor
            // paints the visible background on mCellContent instead.
            setBackgroundColor(Color.TRANSPARENT)
            applyBorderColor(uiParams)
            applyComponentShape(uiParams)
        } else {
            // Each thumb shadow is sized from its container's layout params, so the shadow matches
            // the thumb's frame.
            mRightThumbShadow.setViewLayoutParams(mRightThumbShadowContainer.layoutParams)
            mRightThumbShadow.setGBSettingsShadow(uiParams.mShadow, uiParams.mBackgroundShape)
            mLeftThumbShadow.setViewLayoutParams(mLeftThumbShadowContainer.layoutParams)
            mLeftThumbShadow.setGBSettingsShadow(uiParams.mShadow, uiParams.mBackgroundShape)

            setBackgroundColor(uiParams.mCellBackgroundColor)
            mCellSeparator.setBackgroundColor(uiParams.mDividerColor)
        }

        // Show/hide avatar view
        if (!uiParams.mAuthorAvatarEnabled || !uiParams.mShowAuthor) {
            // The avatar is hidden when either the avatar setting or the author setting is off.
            mAvatarView.visibility = View.GONE
        }

        // Thumb
        if (uiParams.mShowThumb) {
            // Any position other than LEFT falls through to the right thumb. Only the container on
            // the other side is hidden, and only the visible thumb is resized.
            if (uiParams.mThumbPosition == ThumbPosition.LEFT) {
                mRightThumbShadowContainer.visibility = GONE
                applyThumbFormat(uiParams, mLeftThumbView)
            } else {
                mLeftThumbShadowContainer.visibility = GONE
                applyThumbFormat(uiParams, mRightThumbView)
            }
        } else {
            mRightThumbShadowContainer.visibility = GONE
            mLeftThumbShadowContainer.visibility = GONE
        }

        // Toolbar
        if (!uiParams.mShowToolbar) mToolbarView.visibility = View.GONE

        // Hide the bottom section container if both the author and infos bottom sections are hidden and toolbar hidden
        if (!uiParams.mShowAuthor && !uiParams.mShowInfosBottom2 && !uiParams.mShowToolbar) mBottomInfosContainer.visibility = View.GONE
    }

    /**
     * The height is a third of the screen width left after both margins. WIDE makes the width 1.33
     * times that height, and any other format makes it square. For example, a 1080 px screen with
     * 20 px margins gives (1080 − 40) × 0.33 = 343.2, so the height is 343, and WIDE gives 343 ×
     * 1.33 = 456.19, so the width is 456.
     */
    private fun applyThumbFormat(parameters: ArticleClassicEnrichedGrenadineCellUIParameters, view: ImageView) {
        val layoutParams= view.layoutParams
        layoutParams.height = ((UiUtils.getScreenWidth(context) - parameters.mMarginLeft - parameters.mMarginRight) * 0.33).toInt()

        if (parameters.mThumbFormat == ThumbFormat.WIDE){
            layoutParams.width = (layoutParams.height * 1.33).toInt()
        }
        else{
            layoutParams.width = layoutParams.height
        }
        // Assigning the params back to the view, rather than only changing the shared object,
        // makes the view pick up the new size.
        view.layoutParams = layoutParams
    }

    private fun applyBorderColor(parameters: ArticleClassicEnrichedGrenadineCellUIParameters){
        // We don't draw the border if the background is transparent
        if(parameters.mCellBackgroundColor != Color.TRANSPARENT) {
            // The corner radius comes from the section's background shape, so the border's corners
            // follow the same shape as the outline set in applyComponentShape.
            val radius = GBUiUtils.getRadiusForShape(context, GBUISettingsHelper.buildGBUIShape(parameters.mBackgroundShape))
            mCellContent.background = UiUtils.createRectangleBackground(parameters.mCellBackgroundColor, UiUtils.convertPixelsToDp(radius).toInt(), parameters.mBorderColor)
        }
    }

    private fun applyComponentShape(parameters: ArticleClassicEnrichedGrenadineCellUIParameters){
        // With clipToOutline on, children such as thumbnails are cut to the shape's outline
        // instead of spilling past the rounded corners.
        clipToOutline = true
        outlineProvider= GBUiUtils.createShapeOutlineProvider(context, GBUISettingsHelper.buildGBUIShape(parameters.mBackgroundShape))
    }

    /**
     * GONE, rather than INVISIBLE, lets the separator give up its space when hidden.
     */
    fun showSeparator(visible: Boolean) {
        mCellSeparator.visibility = if (visible) VISIBLE else GONE
    }

    fun applyCellSpacing(spacing: Int) {
        // The spacing goes into top padding only, so it opens a gap above each cell and leaves the
        // left, right and bottom padding at zero.
        setPadding(0, spacing, 0, 0)
    }
}
