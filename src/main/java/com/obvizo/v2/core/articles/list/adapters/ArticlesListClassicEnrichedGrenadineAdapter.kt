/*
 * A list adapter for a section's articles whose cells can open the article's url with ACTION_VIEW.
 */
package com.obvizo.v2.core.articles.list.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicEnrichedGrenadineIndicator

class ArticlesListClassicEnrichedGrenadineAdapter(context: Context, sectionId: String) :
    GBBaseRecyclerAdapter<ArticleListClassicEnrichedGrenadineIndicator>(context, sectionId) {

    /** Opens the article of that position at its url. */
    fun getOnCellClickListener(position: Int) = View.OnClickListener {
        // The item is looked up when the cell is tapped, so the position must still be valid at
        // that moment.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(items[position].objectData.url)))
    }
}
