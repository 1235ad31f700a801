/*
 * Shows the detail page of a podcast sound and keeps its player controls in step with the app-wide
 * sound player. onCreate reads the fragment arguments and the cached sound; onViewCreated then
 * builds the page from that state and from per-section settings: scroll padding around the navbar,
 * the rounded content background, the thumbnail and background image, premium overlays, the title
 * and subtitle, the player and the web view. initObservers then subscribes to the shared player
 * LiveData, and each update is applied to the play button, seek bar and progress bar. onCreate
 * must run before onViewCreated, because mSound and mBackgroundShape are read while the views are
 * built.
 */
package com.obvizo.v2.core.sounds.detail.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.mapaaqa.R
import com.obvizo.v2.InsetsManager
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.music.PlayerState
import com.obvizo.v2.core.common.music.PlayerStatus
import com.obvizo.v2.core.common.music.SoundEventData
import com.obvizo.v2.core.common.music.SoundEventType
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView
import com.obvizo.v2.core.common.views.ContentCornerBackgroundView
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.common.views.PluginWebView
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout
import com.obvizo.v2.core.common.views.shadow.GBExternalShadow
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.images.ImageFileListener
import com.obvizo.v2.core.data.images.models.GBImageResponse
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper
import com.obvizo.v2.core.restricted.premiumstickers.PremiumStickerView
import com.obvizo.v2.core.restricted.views.RestrictedObstrusiveView
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastPlayer
import com.obvizo.v2.core.sounds.detail.views.SoundPodcastDetailGrenadineBackground
import com.obvizo.v2.data.Settings

/**
 * Most shared state (mSound, mPlayer, mWebView, mPlayButton, mSeekBar and others) lives in
 * BaseSoundDetailFragment; this class fills it in and reads it.
 */
class SoundPodcastDetailToolbarSlideGrenadineFragment : BaseSoundDetailFragment() {

    private lateinit var backgroundView: SoundPodcastDetailGrenadineBackground
    private lateinit var contentCornerBackgroundView: ContentCornerBackgroundView
    /**
     * Assigned only when the sound is available for subscription, so reading it in any other case
     * throws an UninitializedPropertyAccessException.
     */
    private lateinit var premiumStickerView: PremiumStickerView
    private lateinit var scrollViewContent: LinearLayout
    private lateinit var thumbShadowContainer: RelativeLayout
    private lateinit var thumbShadowView: GBExternalShadow
    private lateinit var thumbView: GBImageView

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty section id and to -1 for the subsection index
        // and text size.
        mSectionId = arguments?.getString("section_id") ?: ""
        mSubsectionIndex = arguments?.getInt("subsection_index") ?: -1
        mSoundId = arguments?.getString("sound_id")
        mTextFontSize = arguments?.getInt("text_size") ?: -1
        // The result is cast to GBSound without a check, so the sound id must already be in the
        // details cache and refer to a sound when the fragment is created.
        mSound = DataManager.instance().getItemFromCacheForDetails(mSoundId) as GBSound
        mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId)

        // Horizontal padding in dp, stored in base-class fields.
        mPaddingLeftDp = 26
        mPaddingRightDp = 26

        // This sets up mOpenPhotoJavascriptInterface, which the thumbnail click listener
        // dereferences with !!.
        configureOpenPhotoInterface()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sound_podcast_detail_toolbar_slide_grenadine_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ObservableScrollView>(R.id.scrollView).let { scrollView ->
            scrollView.setDisallowChildFocus()
            mScrollView = scrollView
        }

        scrollViewContent = view.findViewById(R.id.scrollViewContent)
        // When the navbar is transparent it draws over the content, so its collapsed height is
        // added to the 35 dp top padding. For example, with getPx(35) = 105 px and a 168 px
        // navbar, the top padding is 273 px.
        scrollViewContent.setPadding(
            0,
            getPx(35) + if (NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) NavbarUtils.getCollapsedNavbarHeight(mSectionId) else 0,
            0,
            0)


        val backgroundContainer = view.findViewById<FrameLayout>(R.id.backgroundContainer)

        // With an opaque navbar, the background is pushed below the navbar by a top margin rather
        // than by padding.
        if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
            val backgroundContainerLayoutParams = backgroundContainer.layoutParams as FrameLayout.LayoutParams
            backgroundContainerLayoutParams.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId)
        }

        contentCornerBackgroundView = view.findViewById<ContentCornerBackgroundView>(R.id.contentCornerView)
        // The corner background is used only for a non-sharp shape on a background that is not
        // transparent and has opacity exactly 1f. Any partial opacity skips it.
        if (mBackgroundShape.type != GBUIShape.ShapeType.SHARP && Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != Color.TRANSPARENT && Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1f) {
            contentCornerBackgroundView.initUI(mSectionId)
            contentCornerBackgroundView.displayBackground()

            // Only for an opaque navbar: the view is moved to the navbar's bottom edge, and the
            // container is clipped to the section shape with every corner rounded except the
            // bottom-right one.
            if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
                contentCornerBackgroundView.y = NavbarUtils.getCollapsedNavbarHeight(mSectionId).toFloat()
                val background =
                    GBUiUtils.createShapeOutlineProvider(
                        requireContext(),
                        GBUISettingsHelper.buildGBUIShape(mBackgroundShape),
                        clipContentToTopLeft = true,
                        clipContentToTopRight = true,
                        clipContentToBottomleft = true,
                        clipContentToBottomRight = false
                    )

                backgroundContainer.clipToOutline = true
                backgroundContainer.outlineProvider = background
            }
        }


        thumbShadowContainer = view.findViewById(R.id.thumbShadowContainer)
        thumbShadowView = view.findViewById(R.id.thumbShadowView)
        thumbView = view.findViewById(R.id.thumbView)

        backgroundView = view.findViewById<SoundPodcastDetailGrenadineBackground>(R.id.backgroundView)
        backgroundView.initUI(mSectionId)
        // Must come after the thumb views and backgroundView are assigned, because
        // configureSoundImageDisplay uses all of them.
        configureSoundImageDisplay()

        // takeIf passes only a true flag, so a null sound or a false flag skips the whole block.
        mSound?.isAvailableForSubscription?.takeIf { it }?.let {
            premiumStickerView = view.findViewById(R.id.premiumSticker)
            configurePremiumSticker()

            // A sound that is not the full version also gets the restricted overlay, with extra
            // top padding equal to the navbar height so its content stays visible below the
            // navbar.
            if (!mSound!!.isFullVersion) {
                view.findViewById<RestrictedObstrusiveView>(R.id.obstrusiveView).apply {
                    initUI(mSectionId)
                    setPadding(
                        paddingLeft, paddingTop + NavbarUtils.getCollapsedNavbarHeight(mSectionId),
                        paddingRight, paddingBottom
                    )
                    visibility = View.VISIBLE
                }
            }
        }

        view.findViewById<GBTextView>(R.id.titleView).let { titleView ->
            titleView.setGBSettingsFont(Settings.getGbsettingsSectionDetailTitlefont(mSectionId))
            titleView.text = mSound?.title
        }


        val isAuthorInfoDisplayed = Settings.getGbsettingsSectionsDetailShowauthor(mSectionId)
        view.findViewById<AuthorDefaultAvatarView>(R.id.authorAvatarView).let { authorAvatarView ->
            if (isAuthorInfoDisplayed) {
                // The avatar URL is passed only when avatars are enabled; with null, the view gets
                // only the author name.
                val avatarUrl = if (Settings.getGbsettingsSectionsDetailAuthorAvatarEnabled(mSectionId)) mSound?.authorAvatarUrl else null

                authorAvatarView.setTextSize(12)
                authorAvatarView.setAvatarUI(avatarUrl, mSound?.author)
            }

            authorAvatarView.visibility = if (isAuthorInfoDisplayed) View.VISIBLE else View.GONE
        }

        view.findViewById<GBTextView>(R.id.subtitleView).let { subtitleView ->
            subtitleView.setGBSettingsFont(Settings.getGbsettingsSectionDetailSubtitlefont(mSectionId))

            // The subtitle is the author name, if shown, followed directly by the filled-in info
            // template with no separator added. When both parts are empty the view is hidden.
            var subtitle = ""

            mSound?.let {
                if (isAuthorInfoDisplayed) {
                    subtitle = it.author
                }

                val subtitleTextTemplate = Settings.getGbsettingsSectionsDetailInfosTemplate(mSectionId)

                if (Settings.getGbsettingsSectionsDetailInfosEnabled(mSectionId) && Utils.isStringValid(subtitleTextTemplate)) {
                    subtitle = (subtitle + it.replaceTagsInString(subtitleTextTemplate))
                }
            }

            subtitleView.text = subtitle
            subtitleView.visibility = if (subtitle.isNotEmpty()) View.VISIBLE else View.GONE
        }

        mPlayer = view.findViewById<SoundPodcastPlayer>(R.id.soundPlayerView)
        configureSoundPlayerView()

        // mSound!! throws here if the cached sound was missing. The page params come from the
        // fragment, which is why the qualified this is needed inside apply.
        mWebView = view.findViewById<PluginWebView>(R.id.webView).apply {
            init(PluginWebView.PluginSettings(mSectionId, mSubsectionIndex))
            gbHref = mSound!!.url
            pageParams = this@SoundPodcastDetailToolbarSlideGrenadineFragment.getPageParams()
        }
        configureWebView()

        // Scroll callbacks and clip padding are set only after the web view and player exist.
        setOnScrollCallListener()
        setScrollViewClipPadding()

        initObservers()

        // Scoped to the activity, so the drag state is shared with the activity and with any other
        // fragment that uses the same ViewModel.
        mViewModel = ViewModelProviders.of(requireActivity()).get(DetailsViewModel::class.java)

        // The corner background is hidden while the page is dragged away from rest (translationY
        // not 0) and shown again when it returns to 0.
        mViewModel.dragType.observe(viewLifecycleOwner, Observer(fun(it: VerticalDragLayout.DragType) {
            if (it.translationY != 0f) {
                contentCornerBackgroundView.hideBackground()
            } else {
                contentCornerBackgroundView.displayBackground()
            }
        }))


        // On each screen-state change, only the bottom padding is replaced with the current inset.
        // The top padding set above is kept.
        InsetsManager.getScreenState(insetsId).observe(viewLifecycleOwner, { insetState ->
            val insetValue = InsetsManager.getInsetValue(insetsId)
            scrollViewContent.setPadding(scrollViewContent.paddingLeft, scrollViewContent.paddingTop, scrollViewContent.paddingRight, insetValue)
        })
    }

    /**
     * Both settings off, or a missing thumbnail, hides the thumb and turns off the background
     * effect before any load. Otherwise the image still loads into thumbView even when only the
     * background image is wanted, because the load result feeds the background.
     */
    private fun configureSoundImageDisplay() {
        val isSoundThumbDisplayed = Settings.getGbsettingsSectionDetailShowThumb(mSectionId)
        val isBackgroundImageDisplayed = Settings.getGbsettingsSectionDetailShowBackgroundThumb(mSectionId)

        if (!(isSoundThumbDisplayed || isBackgroundImageDisplayed) || mSound?.originalThumbnail.isNullOrEmpty()) {
            thumbShadowContainer.visibility = View.GONE
            backgroundView.setBackgroundImageEffectEnabled(false)
            return
        }

        thumbShadowContainer.visibility = if (isSoundThumbDisplayed) View.VISIBLE else View.GONE

        if (isSoundThumbDisplayed) {
            thumbShadowView.setViewLayoutParams(thumbShadowContainer.layoutParams)
            thumbShadowView.setGBSettingsShadow(Settings.getGbsettingsSectionsShadowWithFallback(mSectionId), mBackgroundShape)

            mSound?.let {
                it.originalThumbnail?.takeIf { it.isNotEmpty() }?.let {
                    thumbView.contentDescription = Languages.getAccessibilitySoundZoomImageButton()
                    // The slideshow setting is read at click time. The image's top in dp is the
                    // sum of the tops of the view and its three nearest ancestors, divided by
                    // density. For example, tops 10, 20, 300 and 0 at density 2 give 165. This
                    // assumes at least three ViewGroup ancestors.
                    thumbView.setOnClickListener { view ->
                        if (!Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)) {
                            val density = thumbView.resources.displayMetrics.density
                            mOpenPhotoJavascriptInterface!!.showDetailGalleryImage(
                                mHeaderImageId, true, Math.round((view.top + (view.parent as ViewGroup).top + (view.parent.parent as ViewGroup).top + (view.parent.parent.parent as ViewGroup).top).toFloat() / density),
                                Math.round(view.height.toFloat() / density), 0, 0
                            )
                        }
                    }
                }
            }
        }


        // The background effect is turned on only after a successful load, and only when the
        // background image is enabled. A failed load turns it off.
        GBImageLoader.init().url(mSound?.originalThumbnail).displayInto(thumbView).useCache().listener(object : ImageFileListener {
            override fun onImageFileLoadStarted() {}

            override fun onImageFileLoadSuccess(response: GBImageResponse) {
                backgroundView.setBackgroundImageEffectEnabled(isBackgroundImageDisplayed)
                if (isBackgroundImageDisplayed) {
                    backgroundView.setBackgroundImage(response.imageData?.mBitmap)
                }
            }

            override fun onImageFileLoadFailed(response: GBImageResponse) {
                backgroundView.setBackgroundImageEffectEnabled(false)
            }
        }).loadImage()
    }

    /**
     * Shown with common_padding on both sides and centered; its background color comes from the
     * section list background opacity.
     */
    private fun configurePremiumSticker() {
        premiumStickerView.visibility = View.VISIBLE
        premiumStickerView.setBackgroundColor(UiUtils.addOpacity(Color.TRANSPARENT, Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)))
        premiumStickerView.setPadding(premiumStickerView.resources.getDimensionPixelSize(R.dimen.common_padding), 0, premiumStickerView.resources.getDimensionPixelSize(R.dimen.common_padding), 0)
        premiumStickerView.setAlignment("center")
    }

    /**
     * All three observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun initObservers() {
        GBSoundPlayerManager.let {
            // A full state update happens only when this page's sound is the one playing. For any
            // other sound, only a STOPPED status resets these controls.
            it.playerStateLiveData.observe(viewLifecycleOwner, Observer(fun(playerState: PlayerState) {
                if (isSongCurrentlyPlayed()) {
                    updatePlayerState(playerState)
                } else if (playerState.status == PlayerStatus.STOPPED) {
                    updatePlayerStatus(playerState.status) //do we need to display progress here ?
                }
            }))

            it.currentSoundPositionMillis.observe(viewLifecycleOwner, Observer(fun(currentSoundPositionMillis: Long?) {
                if (isSongCurrentlyPlayed()) {
                    // The !! assumes the manager never posts null while this sound is playing.
                    updateProgress(currentSoundPositionMillis!!)
                }
            }))

            it.soundEventDispatcherLiveData.observe(viewLifecycleOwner, Observer(fun(soundEventData: SoundEventData?) {
                // The finished event is not checked against this page's sound, so any sound
                // finishing resets these controls to STOPPED.
                if (soundEventData?.eventType == SoundEventType.SOUND_FINISHED) {
                    updatePlayerStatus(PlayerStatus.STOPPED)
                }
            }))
        }
    }

    /**
     * Nothing changes for a null state or while the manager has no current sound. Otherwise the
     * duration comes from the playing sound, not from mSound.
     */
    private fun updatePlayerState(playerState: PlayerState?) {
        playerState?.let {
            GBSoundPlayerManager.currentSoundPlaying?.let { currentPlayingSound ->
                updateDuration(currentPlayingSound)
                updatePlayerStatus(playerState.status)
            }
        }
    }

    /**
     * isSelected marks the pause look. The seek bar is enabled only while PLAYING or PAUSED.
     */
    private fun updatePlayerStatus(status: PlayerStatus) {
        when (status) {
            PlayerStatus.PLAYING -> {
                mPlayButton.isSelected = true
                mPlayButton.isEnabled = true
                mSeekBar.isEnabled = true
                mProgressBar.visibility = View.GONE
                mPlayButton.contentDescription = Languages.getAccessibilitySoundPauseButton()
            }

            PlayerStatus.PAUSED -> {
                mPlayButton.isSelected = false
                mPlayButton.isEnabled = true
                mSeekBar.isEnabled = true
                mProgressBar.visibility = View.GONE
                mPlayButton.contentDescription = Languages.getAccessibilitySoundPlayButton()
            }

            // LOADING disables input and shows the spinner, and it leaves the content description
            // as it was.
            PlayerStatus.LOADING -> {
                mPlayButton.isEnabled = false
                mPlayButton.isSelected = false
                mSeekBar.isEnabled = false
                mProgressBar.visibility = View.VISIBLE
            }

            // STOPPED also rewinds the seek bar to 0, while the play button stays enabled so
            // playback can restart.
            PlayerStatus.STOPPED -> {
                mPlayButton.isSelected = false
                mPlayButton.isEnabled = true
                mSeekBar.isEnabled = false
                mProgressBar.visibility = View.GONE
                mSeekBar.progress = 0
                mPlayButton.contentDescription = Languages.getAccessibilitySoundPlayButton()
            }
        }
    }

    /**
     * For this layout the web view never gets a border.
     */
    override fun isWebViewBorderDisabled(): Boolean {
        return true
    }

    companion object {
        /**
         * The argument keys must match those read in onCreate. A null sectionId is later read back
         * as null and replaced with the empty-string fallback.
         */
        fun newInstance(sectionId: String?, sound: GBSound, textSize: Int, subsectionIndex: Int, soundIndex: Int) =
            SoundPodcastDetailToolbarSlideGrenadineFragment().apply {
                arguments = Bundle().apply {
                    putString("section_id", sectionId)
                    putInt("subsection_index", subsectionIndex)
                    putString("sound_id", sound.id)
                    putInt("text_size", textSize)
                    putInt("sound_index", soundIndex)
                }
            }

    }

}
