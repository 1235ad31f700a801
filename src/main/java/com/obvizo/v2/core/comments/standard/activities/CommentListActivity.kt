/*
 * Lists an item's comments. startActivity passes the feed urls, the item id and the title as
 * extras. onCreate loads the comments url through DataManager and shows each entry as one text
 * row.
 */
package com.obvizo.v2.core.comments.standard.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import com.obvizo.v2.core.data.content.DataManager

/** The comments read from extra "comments_url", each as its author and text. */
class CommentListActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        val listView = ListView(this)
        setContentView(listView)
        // The extra must be present, or !! throws. Each JSON entry becomes its author and its text
        // on two lines, and an absent field gives an empty line.
        DataManager.instance().load(intent.getStringExtra("comments_url")!!, { "${it.optString("author")}\n${it.optString("text")}" }) {
            // The adapter is set only once the parsed list arrives on the main thread.
            listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, it)
        }
    }

    companion object {
        fun startActivity(activity: Activity?, sectionId: String, commentsUrl: String, commentsPostUrl: String, itemId: String, title: String?) {
            activity?.startActivity(Intent(activity, CommentListActivity::class.java).putExtra("section_id", sectionId)
                .putExtra("comments_url", commentsUrl).putExtra("comments_post_url", commentsPostUrl)
                .putExtra("item_id", itemId).putExtra("title", title))
        }
    }
}
