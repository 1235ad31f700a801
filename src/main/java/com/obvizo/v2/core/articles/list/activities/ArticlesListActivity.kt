/*
 * Shows one section's articles in a vertical list. The section id chooses the adapter, the
 * horizontal padding and the feed. The list stays empty until DataManager returns the parsed
 * articles on the main thread.
 */
package com.obvizo.v2.core.articles.list.activities

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvizo.v2.core.articles.list.adapters.ArticlesListClassicEnrichedGrenadineAdapter
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicEnrichedGrenadineIndicator
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.data.Settings

/** The articles of the section of extra "section_id", else of the first section. */
class ArticlesListActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the first section in the settings is used.
        val sectionId = intent.getStringExtra("section_id") ?: Settings.getFirstSectionId()
        val adapter = ArticlesListClassicEnrichedGrenadineAdapter(this, sectionId)
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            val margins = CommonListCellBaseUIParameters().generateParameters(sectionId)
            setPadding(margins.mMarginLeft, 0, margins.mMarginRight, 0)
            // With clipToPadding off, cells scroll through the side padding instead of being cut
            // off at its edge.
            clipToPadding = false
            this.adapter = adapter
        })
        // The feed is read off the main thread, and loadSection also caches each article by id.
        // Until this callback sets the items, the list shows nothing.
        DataManager.instance().loadSection(sectionId, ::GBArticle) { articles ->
            adapter.items = articles.map { ArticleListClassicEnrichedGrenadineIndicator(it) }
        }
    }
}
