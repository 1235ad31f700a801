/*
 * Drives the articles list under Robolectric with the news section's settings. Each test checks
 * what a cell shows, what its clicks start, and how setting edits change the layout. Each test
 * edits Settings.section("news") in place before calling cells(). cells() starts a new
 * ArticlesListActivity, so the cells are built from the edited values.
 */
package com.obvizo.v2

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

import com.obvizo.v2.core.articles.list.activities.ArticlesListActivity
import com.obvizo.v2.core.articles.list.views.ArticleListClassicEnrichedGrenadineCell
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.data.Settings

@RunWith(RobolectricTestRunner::class)
class ArticlesTest {

    /**
     * A getter, so each use reads the section object Settings currently holds.
     */
    private val news get() = Settings.section("news")

    private val authorColor = Color.parseColor("#FF1F4E8C")
    private val textColor = Color.parseColor("#FF555555")

    /**
     * Reads one character's colour: the spans covering index to index+1, taking the last one
     * getSpans returns.
     */
    private fun colorAt(cell: ArticleListClassicEnrichedGrenadineCell, index: Int) =
        (cell.mAuthorNameAndInfosBottom2View.text as Spanned).getSpans(index, index + 1, ForegroundColorSpan::class.java).last().foregroundColor

    /**
     * Casts every child to the cell class, so any other kind of child fails the test.
     */
    private fun cells(): List<ArticleListClassicEnrichedGrenadineCell> {
        val list = start(ArticlesListActivity::class.java).contentView<RecyclerView>()
        return List(list.childCount) { list.getChildAt(it) as ArticleListClassicEnrichedGrenadineCell }
    }

    @Test
    fun launcherListsTheArticlesAndACellOpensItsArticle() {
        val cells = cells()
        assertEquals(3, cells.size)
        with(cells[0]) {
            assertEquals(listOf("City", "Harbour reopens after the storm", "12 Dec 2026", "A", "Ann Lee · 5 min", "2 comments", "Bookmark"), texts(this))
            assertTrue(mLeftThumbView.drawable != null && mLeftThumbShadowContainer.isShown && !mRightThumbShadowContainer.isShown)
            // Wide thumbnails are 1.33 times as wide as they are high, with the width compared
            // after truncating to Int.
            assertEquals((mLeftThumbView.layoutParams.height * 1.33).toInt(), mLeftThumbView.layoutParams.width)
            assertTrue(mCellSeparator.isShown)
            // The author keeps the author font and the bottom-2 infos take the text font.
            assertEquals(listOf(authorColor, textColor), listOf(0, 8).map { colorAt(this, it) })
            mCellContent.performClick()
        }
        // The cell's context is the list activity, whose shadow records the intent it started.
        val opened = shadowOf(cells[0].context as android.app.Activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/articles/a1", opened.action to opened.dataString)
        assertTrue(cells[1].mTitleView.titleView.text.startsWith("★ "))
        // No thumbnail url hides the thumb; the last cell has no separator.
        assertFalse(cells[2].mLeftThumbShadowContainer.isShown || cells[2].mCellSeparator.isShown || cells[2].mAvatarView.isShown)
    }

    @Test
    fun templatesAndSwitchesHideTheirLines() {
        // put returns the same JSONObject, so the edits chain. The "[missing]" template is what
        // leaves the top infos hidden.
        news.put("infostopTemplate", "[missing]").put("infosBottomenabled", false).put("infosBottom2template", "")
            .put("authoravatarenabled", false).put("isrtl", true)
        with(cells()[0]) {
            assertFalse(mInfosTopView.isShown || mInfosBottomView.isShown || mAvatarView.isShown)
            assertEquals("Ann Lee", mAuthorNameAndInfosBottom2View.text.toString())
            assertEquals(View.LAYOUT_DIRECTION_RTL, mCellContent.layoutDirection)
        }
        // These switches add to the earlier edits, because the same section object is changed
        // again.
        news.put("showauthor", false).put("showToolbar", false).put("infosBottom2enabled", false)
        assertFalse(cells()[0].mBottomInfosContainer.isShown)
    }

    @Test
    fun marginsGiveSpacedShadowedCellsWithoutSeparators() {
        news.put("marginleft", 12).put("thumbposition", "RIGHT").put("thumbformat", "SQUARE").put("infosBottom2template", "Lee")
        val cells = cells()
        // "Ann Lee" + "Lee": the text font starts at the suffix, not inside the author.
        assertEquals(listOf(authorColor, textColor), listOf(4, 7).map { colorAt(cells[0], it) })
        // With marginleft 12, the first cell keeps top padding 0 and the second gets 12.
        assertEquals(0, cells[0].paddingTop)
        assertEquals(12, cells[1].paddingTop)
        with(cells[1]) {
            assertFalse(mCellSeparator.isShown || mLeftThumbShadowContainer.isShown)
            assertTrue(mCellShadow.isShown && mRightThumbView.drawable != null && clipToOutline)
            assertEquals(mRightThumbView.layoutParams.height, mRightThumbView.layoutParams.width)
            assertEquals(Color.TRANSPARENT, (background as ColorDrawable).color)
        }
    }

    @Test
    fun commentButtonOpensTheCommentListOrDisqus() {
        var cells = cells()
        // The second article shows no comment button, so only the first one is clicked here.
        assertFalse(cells[1].mToolbarView.mCommentButton.isShown)
        cells[0].mToolbarView.mCommentButton.performClick()
        val activity = cells[0].context as android.app.Activity
        val comments = shadowOf(activity).nextStartedActivity
        assertEquals(CommentListActivity::class.java.name, comments.component!!.className)
        assertEquals("https://example.com/comments/a1", comments.getStringExtra("comments_post_url"))
        val listView = Robolectric.buildActivity(CommentListActivity::class.java, comments).setup().get().contentView<ListView>()
        // The comment list loads away from the main thread, and settle lets the result reach the
        // adapter.
        settle()
        assertEquals("Raj\nThe quay still looks damaged.", listView.adapter.getItem(1))

        // With Disqus on, the second article passes its discussion url and the shortname. The
        // first is checked through the page its DisqusCommentsActivity loads against the article
        // url.
        news.put("disqusenabled", true)
        cells = cells()
        cells[1].mToolbarView.mCommentButton.performClick()
        val disqus = shadowOf(cells[1].context as android.app.Activity).nextStartedActivity
        assertEquals("https://example.com/discuss/a2" to "mapaaqa", disqus.getStringExtra("url") to disqus.getStringExtra("shortname"))
        cells[0].mToolbarView.mCommentButton.performClick()
        val fallback = shadowOf(cells[0].context as android.app.Activity).nextStartedActivity
        val webView = Robolectric.buildActivity(DisqusCommentsActivity::class.java, fallback).setup().get().contentView<WebView>()
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals("https://example.com/articles/a1", page.baseUrl)
        assertTrue("article-a1" in page.data && "mapaaqa.disqus.com" in page.data)
    }

    @Test
    fun bookmarkAddsAndRemovesTheFavorite() {
        val bookmark = cells()[0].mToolbarView.mBookmarkButton
        bookmark.performClick()
        assertTrue(bookmark.isSelected)
        // Adding the favourite logs exactly once for a1 in the news section.
        assertEquals(1, ShadowLog.getLogsForTag("StatsManager").count { "a1 section=news" in it.msg })
        // A freshly built list still shows the bookmark selected, so the favourite outlives the
        // activity.
        val again = cells()[0].mToolbarView.mBookmarkButton
        assertTrue(again.isSelected)
        again.performClick()
        assertFalse(again.isSelected)
        assertFalse(DataManager.instance().getItemFromCacheForDetails("a1")!!.let { DataManager.instance().isFavorite(it) })
        // Removing the favourite logs nothing, so the total stays at one.
        assertEquals(1, ShadowLog.getLogsForTag("StatsManager").size)
    }
}
