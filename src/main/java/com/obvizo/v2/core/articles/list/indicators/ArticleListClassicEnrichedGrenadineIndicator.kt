/*
 * Fills one row of an article list with a GBArticle: the thumbnail, the title, up to three
 * templated info lines, the author with an avatar, and a toolbar for comments and bookmarks.
 * getViewCell creates the cell, getUIParameters builds per-section display options, initCell
 * applies those options to the view, and refreshCell writes the bound article (objectData) into
 * it. refreshCell sets visibility on both branches of each optional part, so nothing from an
 * earlier article is left showing in a reused view. Favorite state is read and written through
 * DataManager. Row clicks are wired through ArticlesListClassicEnrichedGrenadineAdapter, so the
 * adapter passed to refreshCell must be of that type.
 */
package com.obvizo.v2.core.articles.list.indicators

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import com.obvizo.gbuikit.utils.Utils.isStringNonNull
import com.obvizo.gbuikit.utils.Utils.isStringValid
import com.obvizo.mapaaqa.R
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.articles.list.adapters.ArticlesListClassicEnrichedGrenadineAdapter
import com.obvizo.v2.core.articles.list.views.ArticleListClassicEnrichedGrenadineCell
import com.obvizo.v2.core.articles.list.views.ArticleListClassicEnrichedGrenadineCell.ArticleClassicEnrichedGrenadineCellUIParameters
import com.obvizo.v2.core.common.utils.ui.CustomTypefaceSpan
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.ThumbPosition
import kotlin.math.max

/**
 * Binds a GBArticle model to an ArticleListClassicEnrichedGrenadineCell view, configured by
 * ArticleClassicEnrichedGrenadineCellUIParameters.
 */
class ArticleListClassicEnrichedGrenadineIndicator(item: GBArticle) :
    GBRecyclerViewIndicator<ArticleListClassicEnrichedGrenadineCell, GBArticle, ArticleClassicEnrichedGrenadineCellUIParameters>(
        item
    ) {
    /**
     * Returns a new cell on every call; parent is not used.
     */
    override fun getViewCell(context: Context, parent: ViewGroup): ArticleListClassicEnrichedGrenadineCell {
        return ArticleListClassicEnrichedGrenadineCell(context)
    }

    /**
     * Builds a fresh parameter object for the section on every call, so changed section settings
     * are picked up the next time this runs.
     */
    override fun getUIParameters(sectionId: String): ArticleClassicEnrichedGrenadineCellUIParameters {
        return ArticleClassicEnrichedGrenadineCellUIParameters().generateParameters(sectionId)
    }

    override fun initCell(
        gbRecyclerViewHolder: GBRecyclerViewHolder<ArticleListClassicEnrichedGrenadineCell>,
        uiParameters: ArticleClassicEnrichedGrenadineCellUIParameters
    ) {
        gbRecyclerViewHolder.view.initUI(uiParameters)
    }

    /**
     * The section settings are read by mUIParameters.mSectionId, not by sectionLayoutType, which
     * this method does not use.
     */
    override fun refreshCell(
        viewHolder: GBRecyclerViewHolder<ArticleListClassicEnrichedGrenadineCell>,
        adapter: GBBaseRecyclerAdapter<*>,
        uiParameters: ArticleClassicEnrichedGrenadineCellUIParameters,
        position: Int,
        sectionLayoutType: Int
    ) {
        val view = viewHolder.view

        if (uiParameters.mShowThumb) {
            // The thumbnail goes on the left only when mThumbPosition is identical to
            // ThumbPosition.LEFT; any other value uses the right-hand view and its shadow
            // container.
            val thumbView =
                if (uiParameters.mThumbPosition === ThumbPosition.LEFT) view.mLeftThumbView else view.mRightThumbView
            val shadowContainer =
                if (uiParameters.mThumbPosition === ThumbPosition.LEFT) view.mLeftThumbShadowContainer else view.mRightThumbShadowContainer

            // The image loader hides the view if loading fails and passes the matching shadow
            // container to the load listener. Without a valid URL, only the shadow container is
            // hidden here.
            if (isStringValid(objectData.largeThumbnailByDensity)) {
                GBImageLoader.init()
                    .url(objectData.largeThumbnailByDensity)
                    .displayInto(thumbView)
                    .useCache()
                    .hideViewIfFails()
                    .noResize()
                    .listener(ThumbLoadListener(shadowContainer))
                    .loadImage()
            } else {
                shadowContainer.visibility = View.GONE
            }
        }

        val titleView = view.mTitleView
        if (isStringNonNull(objectData.title)) {
            titleView.visibility = View.VISIBLE
            // Subscription articles use the overload that also takes the title font size.
            if (objectData.isAvailableForSubscription) {
                titleView.configurePremiumItem(uiParameters.mTitleFont.size, objectData.title)
            } else {
                titleView.configurePremiumItem(objectData.title)
            }
        } else {
            titleView.visibility = View.GONE
        }

        val infosTopTemplate = Settings.getGbsettingsSectionsInfostopTemplate(uiParameters.mSectionId)
        val infosTopView = view.mInfosTopView
        // The top info line appears only when it is enabled, the section template is valid and the
        // text after tag substitution is still valid. Otherwise it is hidden.
        if (uiParameters.mShowInfosTop && isStringValid(infosTopTemplate)) {
            val formattedInfos = objectData.replaceTagsInString(infosTopTemplate)
            if (isStringValid(formattedInfos)) {
                infosTopView.visibility = View.VISIBLE
                infosTopView.text = formattedInfos
            } else {
                infosTopView.visibility = View.GONE
            }
        } else {
            infosTopView.visibility = View.GONE
        }
        val infosBottomTemplate =
            Settings.getGbsettingsSectionsInfosBottomtemplate(uiParameters.mSectionId)
        val infosBottomView = view.mInfosBottomView
        // Uses the same three checks as the top line, with the bottom template.
        if (uiParameters.mShowInfosBottom && isStringValid(infosBottomTemplate)) {
            val formattedInfos = objectData.replaceTagsInString(infosBottomTemplate)
            if (isStringValid(formattedInfos)) {
                infosBottomView.visibility = View.VISIBLE
                infosBottomView.text = formattedInfos
            } else {
                infosBottomView.visibility = View.GONE
            }
        } else {
            infosBottomView.visibility = View.GONE
        }

        // Both parts start as empty strings, so a disabled author or second info line adds nothing
        // when the two are joined below.
        var author: String? = ""
        val infosBottom2Template =
            Settings.getGbsettingsSectionsInfosBottom2template(uiParameters.mSectionId, "")
        var infosBottom2: String? = ""
        // The second bottom line is only computed here; it is shown together with the author in
        // one text view.
        if (uiParameters.mShowInfosBottom2 && isStringValid(infosBottom2Template)) {
            infosBottom2 = objectData.replaceTagsInString(infosBottom2Template)
        }

        if (uiParameters.mShowAuthor) {
            author = objectData.author
        }

        val authorAvatarView = view.mAvatarView
        // The avatar also needs avatar display enabled and a valid author name. Showing the author
        // name alone does not show the avatar.
        if (uiParameters.mShowAuthor && uiParameters.mAuthorAvatarEnabled && isStringValid(author)) {
            authorAvatarView.setAvatarUI(objectData.authorAvatarUrl, author)
            authorAvatarView.visibility = View.VISIBLE
        } else {
            authorAvatarView.visibility = View.GONE
        }

        val authorAndInfosBottom2View = view.mAuthorNameAndInfosBottom2View
        // The joined view is shown if either part has text. For example, author "Ann" with no
        // second info line gives "Ann", all in the author style.
        if (isStringValid(author + infosBottom2)) {
            authorAndInfosBottom2View.visibility = View.VISIBLE
            authorAndInfosBottom2View.text =
                formatAuthorAndInfosBottom2Font(author, infosBottom2, uiParameters)
        } else {
            authorAndInfosBottom2View.visibility = View.GONE
        }
        val toolbar = view.mToolbarView

        if (uiParameters.mShowToolbar) {
            // Comments open only when the toolbar sits in an Activity context. Disqus is used when
            // the section enables it, with the article URL as the thread URL if the article has no
            // valid Disqus URL. Otherwise the built-in comment list opens, using the article's
            // comment URLs.
            toolbar.setCommentListener {
                val context = toolbar.context
                if (context is Activity) {
                    if (Settings.getGbsettingsSectionsDisqusenabled(uiParameters.mSectionId)) {
                        val disqusUrl =
                            if (isStringValid(objectData.disqusUrl)) objectData.disqusUrl else objectData.url
                        DisqusCommentsActivity.startActivity(
                            context,
                            uiParameters.mSectionId,
                            Settings.getGbsettingsSectionsDisqusshortname(uiParameters.mSectionId),
                            disqusUrl,
                            objectData.title,
                            objectData.disqusIdentifier
                        )
                    } else {
                        CommentListActivity.startActivity(
                            context,
                            uiParameters.mSectionId,
                            objectData.commentsUrl,
                            objectData.commentsPostUrl,
                            objectData.id,
                            objectData.title
                        )
                    }
                }
            }

            toolbar.setBookmarkListener {
                // The selected state stands for "currently a favorite", so a click on a selected
                // button removes the article and a click on an unselected one adds it. Only adding
                // is tracked in stats.
                if (it.isSelected) {
                    DataManager.instance().deleteFavorite(objectData)
                } else {
                    DataManager.instance().addFavorite(objectData, uiParameters.mSectionId)
                    StatsManager.getInstance().trackItemFavorite(
                        objectData,
                        uiParameters.mSectionId,
                        objectData.thumbnail
                    )
                }
                // Reads the state back from DataManager instead of simply flipping it, so the
                // button shows what was actually stored.
                val isFavorite = DataManager.instance().isFavorite(objectData)
                it.isSelected = isFavorite
            }

            // Sets the initial bookmark state. The comment button needs a full version, comments
            // enabled and a valid comments URL, and it is given nbComments.
            toolbar.setFavoriteSelected(DataManager.instance().isFavorite(objectData))
            toolbar.showCommentButton(
                objectData.isFullVersion && objectData.isCommentsEnabled
                        && isStringValid(objectData.commentsUrl),
                objectData.nbComments
            )
        }

        // Clears the root's click handling so that taps are handled only by mCellContent. The cast
        // below throws ClassCastException if the adapter is of another type.
        view.setOnClickListener(null)
        view.isClickable = false

        val cellContentView = view.mCellContent
        cellContentView.setOnClickListener((adapter as ArticlesListClassicEnrichedGrenadineAdapter).getOnCellClickListener(position))

        // With horizontal margins, the first row gets no spacing and each later row gets the
        // larger of the minimum dimension and mMarginLeft. For example, a minimum of 8 with a
        // margin of 12 gives 12, and with a margin of 4 gives 8. Separators are then hidden.
        // Without margins, every row except the last (gbItemsCount - 1) shows a separator.
        if (uiParameters.hasHorizontalMargins()) {
            view.applyCellSpacing(if (position == 0) 0 else max(view.resources.getDimensionPixelSize(R.dimen.article_list_classic_enriched_grenadine_cell_spacing_minimum), uiParameters.mMarginLeft))
            view.showSeparator(false)
        } else {
            view.showSeparator(position != adapter.gbItemsCount - 1)
        }
    }

    /**
     * Builds the author and second-info text as one spannable string. The whole string first gets
     * the author font, size and color. The suffix that starts at infoBegin is then given the text
     * font's size, typeface and color.
     */
    private fun formatAuthorAndInfosBottom2Font(
        author: String?,
        infosBottom2: String?,
        parameters: ArticleClassicEnrichedGrenadineCellUIParameters
    ): SpannableStringBuilder {
        var authorAndInfos: String = author + infosBottom2
        // The last occurrence of infosBottom2 is the suffix, even when the author text contains
        // that string too (author "Ann news", infos "news" gives 8).
        val infoBegin = if (isStringValid(infosBottom2)) {
            authorAndInfos.lastIndexOf(infosBottom2!!)
        } else {
            -1
        }

        // Author font
        val authorFontSizeSpan = AbsoluteSizeSpan(parameters.mAuthorFont.size, true)
        // Each typeface is looked up in DataManager from the font's urlFont.
        val authorFontSpan = CustomTypefaceSpan(
            DataManager.instance()
                .getTypeface(parameters.mAuthorFont.urlFont)
        )
        val authorFontForegroundSpan = ForegroundColorSpan(parameters.mAuthorFont.color)

        // Text font
        val infosBottom2FontSizeSpan = AbsoluteSizeSpan(parameters.mTextFont.size, true)
        val infosBottom2FontSpan = CustomTypefaceSpan(
            DataManager.instance()
                .getTypeface(parameters.mTextFont.urlFont)
        )
        val infosBottom2FontForegroundSpan = ForegroundColorSpan(parameters.mTextFont.color)

        val stringBuilder = SpannableStringBuilder(authorAndInfos)

        // by default Author font
        stringBuilder.setSpan(
            authorFontSizeSpan,
            0,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        stringBuilder.setSpan(
            authorFontSpan,
            0,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        stringBuilder.setSpan(
            authorFontForegroundSpan,
            0,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The info spans are added after the author spans over the same range, so the info style
        // applies to the suffix. For example, author "Ann" with info " · 3 min" starts the info
        // style at index 3.
        if (infoBegin != -1) {
            // Infos font
            stringBuilder.setSpan(
                infosBottom2FontSizeSpan,
                infoBegin,
                stringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            stringBuilder.setSpan(
                infosBottom2FontSpan,
                infoBegin,
                stringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            stringBuilder.setSpan(
                infosBottom2FontForegroundSpan,
                infoBegin,
                stringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return stringBuilder
    }
}
